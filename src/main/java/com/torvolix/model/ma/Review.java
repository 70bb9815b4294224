/*
 * Review with four string fields, each set and read through plain accessors. Unlike Reply it is
 * not Serializable, so Java serialization of it on its own would fail.
 */
package com.torvolix.model.ma;

public class Review {
	private String sReviewId,userId,userName,review;

	public void setsReviewId(String sReviewId) {
		this.sReviewId = sReviewId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setReview(String review) {
		this.review = review;
	}

	public String getsReviewId() {
		return sReviewId;
	}

	public String getUserId() {
		return userId;
	}
	public String getUserName() {
		return userName;
	}
	public String getReview() {
		return review;
	}

	/**
	 * Lists all four fields, and nulls print as null.
	 */
	@Override
	public String toString() {
		return "Review [sReviewId=" + sReviewId + ", userId=" + userId
				+ ", userName=" + userName + ", review=" + review + "]";
	}
	
	
}
