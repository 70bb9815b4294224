/*
 * Serializable bean for a tour order with ten string fields, each with a plain getter and setter
 * that return and store values as given.
 */
package com.torvolix.model;

import java.io.Serializable;

public class tourOrder implements Serializable{

	/**
	 * A fixed version id keeps serialized forms readable across compatible changes to the class,
	 * instead of relying on a computed default.
	 */
	private static final long serialVersionUID = 1L;
	private String ocName;
	private String ocTel;
	private String orderId;
	private String goType;
	private String traListName;
	private String goDate;
	/**
	 * manNum, childNum and orderTotal are strings, so no numeric check happens here and callers
	 * must parse them.
	 */
	private String manNum;
	private String childNum;
	private String orderTotal;
	private String tn;
	public String getOcName() {
		return ocName;
	}
	public void setOcName(String ocName) {
		this.ocName = ocName;
	}
	public void setOcTel(String ocTel) {
		this.ocTel = ocTel;
	}
	public String getOcTel() {
		return ocTel;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public void setTraListName(String traListName) {
		this.traListName = traListName;
	}
	public void setGoType(String goType) {
		this.goType = goType;
	}

	public void setGoDate(String goDate) {
		this.goDate = goDate;
	}
	public void setManNum(String manNum) {
		this.manNum = manNum;
	}
	public void setChildNum(String childNum) {
		this.childNum = childNum;
	}
	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}
	public void setTn(String tn) {
		this.tn = tn;
	}

	public String getOrderId() {
		return orderId;
	}
	public String getGoType() {
		return goType;
	}
	public String getGoDate() {
		return goDate;
	}
	public String getManNum() {
		return manNum;
	}
	public String getChildNum() {
		return childNum;
	}
	public String getOrderTotal() {
		return orderTotal;
	}
	public String getTn() {
		return tn;
	}
	public String getTraListName() {
		return traListName;
	}


}
