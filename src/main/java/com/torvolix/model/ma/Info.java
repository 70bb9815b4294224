/*
 * Serializable record of fourteen string fields: goods id and name, contact name, tel and email,
 * counts, jifen, xianjin, chunjifen, priceType, order id, status id, order time and url. Each
 * getter returns its field unchanged, and no setter exists.
 */
package com.torvolix.model.ma;

import java.io.Serializable;

public class Info implements Serializable{
	private String goodsname,name,tel,email,counts;
	private String jifen,xianjin,chunjifen,orderStatuId,chOrderTime;
	/**
	 * JfDetail keeps a list of these records, so each Info is one entry of such a detail.
	 */
	private String orderId,goodsid,priceType,url;
	
	
	public String getGoodsid() {
		return goodsid;
	}
	public String getPriceType() {
		return priceType;
	}
	public String getOrderId() {
		return orderId;
	}
	public String getGoodsname() {
		return goodsname;
	}
	public String getName() {
		return name;
	}
	public String getTel() {
		return tel;
	}
	public String getEmail() {
		return email;
	}
	public String getCounts() {
		return counts;
	}
	public String getJifen() {
		return jifen;
	}
	public String getXianjin() {
		return xianjin;
	}
	public String getChunjifen() {
		return chunjifen;
	}
	public String getOrderStatuId() {
		return orderStatuId;
	}
	public String getChOrderTime() {
		return chOrderTime;
	}
	public String getUrl() {
		return url;
	}


	
}
