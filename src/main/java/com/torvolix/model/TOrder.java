/*
 * Pairs one TOrderInfo with a list of TOrderAdultInfo entries; it has no setters.
 */
package com.torvolix.model;

import java.util.List;

public class TOrder {
	private TOrderInfo orderinfo;
	private List<TOrderAdultInfo> personInfo;
	public List<TOrderAdultInfo> getPersonInfo() {
		return personInfo;
	}
	public TOrderInfo getOrderinfo() {
		return orderinfo;
	}
	
}
