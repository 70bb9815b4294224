/*
 * Groups twelve string fields with three child lists of Feeling, Reply and Review entries. Every
 * field, including the counts and both publication dates, is a string returned unchanged. The
 * getters hand out the very list objects held here, so a caller's changes to them show up in this
 * record.
 */
package com.torvolix.model.ma;

import java.util.List;

public class Gonglue {
	private String strategyId,userId,titel,collectCount,reviewCount,praiseCount,shareCount,minPubDate,maxPubDate,totalday,userName,headUrl;//提供名字，头像
	private List<Feeling>feeling;                                                                                                                                    
	/**
	 * Reply and Review both carry an sReviewId, but nothing in this class pairs replies with their
	 * reviews.
	 */
	private List<Reply>reply;
	private List<Review>review;
	public List<Review> getReview() {
		return review;
	}
	public String getStrategyId() {
		return strategyId;
	}
	public String getUserId() {
		return userId;
	}
	public String getTitel() {
		return titel;
	}
	public String getCollectCount() {
		return collectCount;
	}
	public String getReviewCount() {
		return reviewCount;
	}
	public String getPraiseCount() {
		return praiseCount;
	}
	public String getShareCount() {
		return shareCount;
	}
	public String getMinPubDate() {
		return minPubDate;
	}
	public String getMaxPubDate() {
		return maxPubDate;
	}
	public String getTotalday() {
		return totalday;
	}
	public String getUserName() {
		return userName;
	}
	public String getHeadUrl() {
		return headUrl;
	}
	public List<Feeling> getFeeling() {
		return feeling;
	}
	public List<Reply> getReply() {
		return reply;
	}
	
	


}
