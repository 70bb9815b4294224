package com.torvolix.model;

import java.util.List;

/**
 * Holds one posted review with its author's nickname and avatar URL, its time and like count as
 * text, and a list of Reply objects.
 */
public class Comment {
	private String reviewid;
	private String review;
	private String publicTime;
	private String greatnum;
	private String nickName;
	private String headUrl;
	/**
	 * setReply stores the caller's list itself and getReply returns that same instance, so changes
	 * to the list outside this object show up here.
	 */
	private List<Reply> reply;
	/**
	 * Separate from the reply list; setting one does not change the other.
	 */
	private String replyName;
	
	public String getReplyName() {
		return replyName;
	}
	public void setReviewid(String reviewid) {
		this.reviewid = reviewid;
	}
	public void setReview(String review) {
		this.review = review;
	}
	public void setPublicTime(String publicTime) {
		this.publicTime = publicTime;
	}
	public void setGreatnum(String greatnum) {
		this.greatnum = greatnum;
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setHeadUrl(String headUrl) {
		this.headUrl = headUrl;
	}
	
	
	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}
	public void setReply(List<Reply> reply) {
		this.reply = reply;
	}
	public List<Reply> getReply() {
		return reply;
	}
	public String getReviewid() {
		return reviewid;
	}
	public String getReview() {
		return review;
	}
	public String getPublicTime() {
		return publicTime;
	}
	public String getGreatnum() {
		return greatnum;
	}
	public String getNickName() {
		return nickName;
	}
	public String getHeadUrl() {
		return headUrl;
	}

}
