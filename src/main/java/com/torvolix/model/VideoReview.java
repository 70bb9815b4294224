/*
 * Carries one review of a video as seven read-only strings tied to a videoid and userid; there are
 * no setters, so every field stays null unless it is assigned from outside the class's methods.
 */
package com.torvolix.model;

public class VideoReview {

    private String videoid,userid,countData,headUrl,nickName,reviewTime,reviewContent;

    public String getCountData() {
        return countData;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getReviewContent() {
        return reviewContent;
    }

    public String getUserid() {
        return userid;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReviewTime() {
        return reviewTime;
    }
}
