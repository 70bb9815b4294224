/*
 * Serializable record of ten string fields for one order line, plus a list of Info entries; the
 * getters return each value, and the list itself, without copying.
 */
package com.torvolix.model.ma;

import java.io.Serializable;
import java.util.List;

public class JfDetail implements Serializable {
	private String chOrderId,userId,orderId,goodsId,goodsname,counts,chOrderTime,orderStatuName,name,countData;
	/**
	 * Holds the nested Info entries; with no setter it stays null unless filled from outside.
	 */
	private List<Info>info;
	
	public String getCountData() {
		return countData;
	}
	public String getUserId() {
		return userId;
	}
	public String getName() {
		return name;
	}
	public String getChOrderId() {
		return chOrderId;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getGoodsId() {
		return goodsId;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getCounts() {
		return counts;
	}
	public String getChOrderTime() {
		return chOrderTime;
	}
	public String getOrderStatuName() {
		return orderStatuName;
	}
	public List<Info> getInfo() {
		return info;
	}
	

}
