/*
 * Serializable reply with four string fields, each with a plain setter and getter. It carries the
 * same sReviewId field that Review uses, and toString lists all four values.
 */
package com.torvolix.model.ma;

import java.io.Serializable;

public class Reply implements Serializable{
	private String sReplyId,userId,sReviewId,reply;

	public void setsReplyId(String sReplyId) {
		this.sReplyId = sReplyId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setsReviewId(String sReviewId) {
		this.sReviewId = sReviewId;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getsReplyId() {
		return sReplyId;
	}

	public String getUserId() {
		return userId;
	}

	public String getsReviewId() {
		return sReviewId;
	}

	public String getReply() {
		return reply;
	}

	/**
	 * Null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "Reply [sReplyId=" + sReplyId + ", userId=" + userId
				+ ", sReviewId=" + sReviewId + ", reply=" + reply + "]";
	}
	

}
