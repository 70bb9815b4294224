/*
 * Holds sixteen string fields for one order: the ids chOrderId, chOrderId1, orderId, goodsId and
 * userId, the goods name and counts, the order time and status name, a contact name and tel, and
 * jifen, xianjin, chunjifen, sendtype and priceType. No setter or constructor exists, so unfilled
 * fields read as null.
 */
package com.torvolix.model.ma;

public class OrderDetail {
	private String chOrderId,userId,orderId,goodsId,goodsname,counts,chOrderTime,orderStatuName,name,tel,chOrderId1;
	private String jifen,xianjin,chunjifen,sendtype,priceType;
	
	
	public String getGoodsId() {
		return goodsId;
	}
	public String getPriceType() {
		return priceType;
	}
	public String getUserId() {
		return userId;
	}
	public String getName() {
		return name;
	}
	public String getTel() {
		return tel;
	}
	public String getChOrderId() {
		return chOrderId;
	}
	public String getOrderId() {
		return orderId;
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
	public String getSendtype() {
		return sendtype;
	}
	public String getChOrderId1() {
		return chOrderId1;
	}

	public String getChunjifen() {
		return chunjifen;
	}
	public String getJifen() {
		return jifen;
	}
	public String getXianjin() {
		return xianjin;
	}


	
}
