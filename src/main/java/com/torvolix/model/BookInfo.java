/*
 * Plain holder for booking details: names, phones, adult and child prices and counts, order total,
 * account, invoice choice and title, ticket pickup place and time, and a document type, number and
 * sex. Every value is a String except the two counts, which are ints. The accessors only copy
 * fields, with no checks, parsing or arithmetic, so prices and totals stay exactly the text a
 * caller set.
 */
package com.torvolix.model;

public class BookInfo {
	private String goDate;
	private String manNames;
	private String manPrice;
	private String childPrice;
	private String names;
	/**
	 * telc and telC are separate fields that differ only in letter case, each with its own getter
	 * and setter. tels is a third, unrelated field.
	 */
	private String telc;
	private String tels;
	/**
	 * Set on its own and not derived here from manPrice, childPrice or the counts, so callers keep
	 * these values consistent.
	 */
	private String orderTotal;
	private String account;
	private String type;
	
	/**
	 * Primitive ints, so an unset count reads 0 rather than null. setChildCount and setAdultCount
	 * store any value, negatives included.
	 */
	private int childCount;	
	private int adultCount;
	private String address;
	private String nameC;
	private String telC;
	private String lookUpName;
	private String invoiceTypeId;      //是否发票
	private String invoiceOwner;       //发票抬头
	
	
	
	
	private String	outAddres	;	// 取票地点	
	private String	outTimes	;	// 出取票时间	
	private String	certificateStr	;	// 证件类型
	private String	numberStr;		// 证件号码	
	private String	sexStr	;	// 性别

	
	public int getChildCount() {
		return childCount;
	}
	public void setChildCount(int childCount) {
		this.childCount = childCount;
	}
	public int getAdultCount() {
		return adultCount;
	}
	public void setAdultCount(int adultCount) {
		this.adultCount = adultCount;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getNameC() {
		return nameC;
	}
	public void setNameC(String nameC) {
		this.nameC = nameC;
	}
	public String getTelC() {
		return telC;
	}
	public void setTelC(String telC) {
		this.telC = telC;
	}
	public String getLookUpName() {
		return lookUpName;
	}
	public void setLookUpName(String lookUpName) {
		this.lookUpName = lookUpName;
	}
	public String getInvoiceTypeId() {
		return invoiceTypeId;
	}
	public void setInvoiceTypeId(String invoiceTypeId) {
		this.invoiceTypeId = invoiceTypeId;
	}
	public String getInvoiceOwner() {
		return invoiceOwner;
	}
	public void setInvoiceOwner(String invoiceOwner) {
		this.invoiceOwner = invoiceOwner;
	}
	/**
	 * Builds name=value pairs for every String field in declaration order, and unset fields print
	 * as null. childCount and adultCount are left out. For example, after only setType("2") the
	 * text contains ", type=2," and every other pair shows null.
	 */
	@Override
	public String toString() {
		return "BookInfo [goDate=" + goDate + ", manNames=" + manNames
				+ ", manPrice=" + manPrice + ", childPrice=" + childPrice
				+ ", names=" + names + ", telc=" + telc + ", tels=" + tels
				+ ", orderTotal=" + orderTotal + ", account=" + account
				+ ", type=" + type + ", address=" + address + ", nameC="
				+ nameC + ", telC=" + telC + ", lookUpName=" + lookUpName
				+ ", invoiceTypeId=" + invoiceTypeId + ", invoiceOwner="
				+ invoiceOwner + ", outAddres=" + outAddres + ", outTimes="
				+ outTimes + ", certificateStr=" + certificateStr
				+ ", numberStr=" + numberStr + ", sexStr=" + sexStr + "]";
	}
	public String getGoDate() {
		return goDate;
	}
	public void setGoDate(String goDate) {
		this.goDate = goDate;
	}
	/**
	 * Both manNames and names are single Strings; nothing here splits them into a list or matches
	 * them against adultCount.
	 */
	public String getManNames() {
		return manNames;
	}
	public void setManNames(String manNames) {
		this.manNames = manNames;
	}
	public String getManPrice() {
		return manPrice;
	}
	public void setManPrice(String manPrice) {
		this.manPrice = manPrice;
	}
	public String getChildPrice() {
		return childPrice;
	}
	public void setChildPrice(String childPrice) {
		this.childPrice = childPrice;
	}
	public String getNames() {
		return names;
	}
	public void setNames(String names) {
		this.names = names;
	}
	public String getTelc() {
		return telc;
	}
	public void setTelc(String telc) {
		this.telc = telc;
	}
	public String getTels() {
		return tels;
	}
	public void setTels(String tels) {
		this.tels = tels;
	}
	public String getOrderTotal() {
		return orderTotal;
	}
	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getOutAddres() {
		return outAddres;
	}
	public void setOutAddres(String outAddres) {
		this.outAddres = outAddres;
	}
	public String getOutTimes() {
		return outTimes;
	}
	public void setOutTimes(String outTimes) {
		this.outTimes = outTimes;
	}
	public String getCertificateStr() {
		return certificateStr;
	}
	public void setCertificateStr(String certificateStr) {
		this.certificateStr = certificateStr;
	}
	public String getNumberStr() {
		return numberStr;
	}
	public void setNumberStr(String numberStr) {
		this.numberStr = numberStr;
	}
	public String getSexStr() {
		return sexStr;
	}
	public void setSexStr(String sexStr) {
		this.sexStr = sexStr;
	}
	

	
}
