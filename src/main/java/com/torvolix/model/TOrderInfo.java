package com.torvolix.model;

/**
 * Read-only order summary: ids, line name, status text and status id, post time, amount, counts,
 * prices, contact and invoice fields, all as Strings.
 */
public class TOrderInfo {
	private String begindate;
	private String orderid;
	private String linename;
	private String orderstatu;
	private String orderstatuid;
	private String postTime; //下单日期
	private String amount;
	private String adultNum;
	private String childNum;
	private String ocName;
	private String ocTel;
	private String lookUpName;
	private String adultPrice;
	private String childPrice;
	private String fpamuont;
	
	
	
	
	/**
	 * The getter is spelled getBeginDate, while the field is begindate.
	 */
	public String getBeginDate() {
		return begindate;
	}
	public String getChildPrice() {
		return childPrice;
	}
	public String getAdultPrice() {
		return adultPrice;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getLinename() {
		return linename;
	}
	public String getOrderstatu() {
		return orderstatu;
	}
	public String getOrderstatuid() {
		return orderstatuid;
	}
	public String getPostTime() {
		return postTime;
	}
	public String getAmount() {
		return amount;
	}
	public String getAdultNum() {
		return adultNum;
	}
	public String getChildNum() {
		return childNum;
	}
	public String getOcName() {
		return ocName;
	}
	public String getOcTel() {
		return ocTel;
	}
	public String getLookUpName() {
		return lookUpName;
	}
	/**
	 * Returns the fpamuont field unchanged, with no parsing.
	 */
	public String getFpamuont() {
		return fpamuont;
	}
	
	
}
