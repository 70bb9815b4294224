/*
 * Serializable holder for one list entry: image URL, name, description, price, id, type, tag, and
 * review, store and share counts. Every field is a String set and read through plain accessors, so
 * counts and price stay as text with no parsing. Instances can be written and read back with Java
 * serialization, for example to pass one entry between screens.
 */
package com.torvolix.model;

import java.io.Serializable;

//类型2 具体信息
public class Tour2 implements Serializable{
	/**
	 * Fixed at 1L, so streams written before a field change still deserialize against the changed
	 * class. The default id would be recomputed from the class shape and would reject them.
	 */
	private static final long serialVersionUID = 1L;
	private String traListImg;
	private String traListName;
	private String traListDesc;
	private String tarListPrice;
	private String traListId;
	private String type;
	private String tag;
	private String reviewNum;
	private String storeNum;
	private String shareNum;
	
	public String getTraListImg() {
		return traListImg;
	}

	public void setTraListImg(String traListImg) {
		this.traListImg = traListImg;
	}

	public String getTraListName() {
		return traListName;
	}

	public void setTraListName(String traListName) {
		this.traListName = traListName;
	}

	public String getTraListDesc() {
		return traListDesc;
	}

	public void setTraListDesc(String traListDesc) {
		this.traListDesc = traListDesc;
	}

	/**
	 * The accessors for the price use the tarListPrice spelling, unlike the traList prefix of the
	 * other fields.
	 */
	public String getTarListPrice() {
		return tarListPrice;
	}

	public void setTarListPrice(String tarListPrice) {
		this.tarListPrice = tarListPrice;
	}

	public String getTraListId() {
		return traListId;
	}

	public void setTraListId(String traListId) {
		this.traListId = traListId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * reviewNum, storeNum and shareNum are text, so callers parse them before doing any
	 * arithmetic.
	 */
	public String getReviewNum() {
		return reviewNum;
	}

	public void setReviewNum(String reviewNum) {
		this.reviewNum = reviewNum;
	}

	public String getStoreNum() {
		return storeNum;
	}

	public void setStoreNum(String storeNum) {
		this.storeNum = storeNum;
	}

	public String getShareNum() {
		return shareNum;
	}

	public void setShareNum(String shareNum) {
		this.shareNum = shareNum;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

}
