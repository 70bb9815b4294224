/*
 * Read-only tour order record of thirteen strings plus a payInfo, each returned by its getter;
 * with no setters or constructor, fields stay null unless filled from outside.
 */
package com.torvolix.model;

public class tourOrderInfo {
	private String orderId;
	private String goType;
	private String goDate;
	private String manNum;
	private String childNum;
	private String orderTotal;
	private String struts;
	private String route;//路线名称
	private String goTime;
	private String collePlace;
	private String brestDesc;
	private String anOrderDate;
	private String stay;
	/**
	 * tourOrderDetail also holds a payInfo of its own beside this one, and nothing here keeps the
	 * two the same.
	 */
	private payInfo pay;
	public payInfo getPay() {
		return pay;
	}
	public String getGoType() {
		return goType;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getAnOrderDate() {
		return anOrderDate;
	}
	public String getOrderTotal() {
		return orderTotal;
	}
	public String getStruts() {
		return struts;
	}
	public String getGoDate() {
		return goDate;
	}
	public String getRoute() {
		return route;
	}
	public String getManNum() {
		return manNum;
	}
	public String getChildNum() {
		return childNum;
	}
	public String getGoTime() {
		return goTime;
	}
	public String getCollePlace() {
		return collePlace;
	}
	public String getBrestDesc() {
		return brestDesc;
	}
	public String getStay() {
		return stay;
	}

}
