/*
 * Read-only reply record with no setters or constructor, so each field stays null unless it is
 * assigned by reflection.
 */
package com.torvolix.model;

public class Reply {
	private String reviewId;
	private String reply;
	private String replyTime;
	private String userId;
	private String nickName;
	private String headUrl;
	
	public String getReviewId() {
		return reviewId;
	}
	public String getReply() {
		return reply;
	}
	public String getReplyTime() {
		return replyTime;
	}
	public String getUserId() {
		return userId;
	}
	public String getNickName() {
		return nickName;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	
}
