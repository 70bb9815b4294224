/*
 * Holds one video entry as plain strings plus a boolean hasLoaded flag. Most fields have no
 * setter, so this class never assigns them, and they stay null unless something outside its
 * methods writes them. Only url, greatNum, isgreat and hasLoaded can be changed through setters,
 * which lets a caller update those values on an existing instance.
 */
package com.torvolix.model;

public class Video {

    /**
     * Counts such as videoView and reviewNum are stored as text, so any arithmetic on them needs a
     * parse that also handles null.
     */
    private String videoid,userid,name,url,firstUrl,nickName,headUrl,countData,pubTime,
            videoView,greatNum,reviewNum,isgreat;
    private boolean hasLoaded;// 当前item是否已经加载

    public String getUserid() {
        return userid;
    }


    public void setHasLoaded(boolean hasLoaded) {
        this.hasLoaded = hasLoaded;
    }

    /**
     * Uses a get prefix rather than is for the boolean, and reads false until setHasLoaded is
     * called.
     */
    public boolean getHasLoaded() {
        return this.hasLoaded;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCountData() {
        return countData;
    }

    public String getVideoid() {
        return videoid;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getFirstUrl() {
        return firstUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getVideoView() {
        return videoView;
    }

    public String getGreatNum() {
        return greatNum;
    }

    public void setGreatNum(String greatNum) {
        this.greatNum = greatNum;
    }

    public String getReviewNum() {
        return reviewNum;
    }

    public String getIsgreat() {
        return isgreat;
    }

    public void setIsgreat(String isgreat) {
        this.isgreat = isgreat;
    }
}
