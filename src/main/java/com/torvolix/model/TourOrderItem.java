/*
 * Read-only record for one order line: ids, name, price, adult and child counts, booking time,
 * status and begin date, all as Strings.
 */
package com.torvolix.model;

/**
 * 具体的订单
 */
public class TourOrderItem {
	private String id;
	private String orderId;
	private String name;
	private String price;
	private String manN;
	private String childN;
	/**
	 * Separate from beginDate; each has its own getter.
	 */
	private String btime; //预约时间
	private String orderStatu;
	private String beginDate;
	public String getId() {
		return id;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getName() {
		return name;
	}
	public String getPrice() {
		return price;
	}
	public String getManN() {
		return manN;
	}
	public String getChildN() {
		return childN;
	}
	public String getBtime() {
		return btime;
	}
	public String getOrderStatu() {
		return orderStatu;
	}
	public String getBeginDate() {
		return beginDate;
	}
	
}
