/*
 * Pairs a tourOrderInfo with a payInfo, read-only through two getters.
 */
package com.torvolix.model;

public class tourOrderDetail {
	private tourOrderInfo orderInfo;
	private payInfo pay;
	public payInfo getPay() {
		return pay;
	}
	public tourOrderInfo getOrderInfo() {
		return orderInfo;
	}


	
}
