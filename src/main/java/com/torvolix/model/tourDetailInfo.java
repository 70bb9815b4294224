/*
 * Flat record of one tour's details: twenty-two read-only strings covering ids, prices, schedule
 * text and lodging fields. Flags such as isGroup, haveLiving and haveBreakfast are strings rather
 * than booleans, so callers compare text values and treat null as unset.
 */
package com.torvolix.model;

public class tourDetailInfo {

    private String dayTourId,introduct,lineName,isGroup,dayTypeId,adultPrice,childPrice,remark,mealName,walkDetail,orderDetail,walkScenery,beginTime,addre,beginDate,haveLiving,livingId,livingName,hotelName,levels,haveBreakfast,walkDesc;

    public String getWalkDesc() {
        return walkDesc;
    }

    public String getDayTourId() {
        return dayTourId;
    }

    public String getIntroduct() {
        return introduct;
    }

    public String getLineName() {
        return lineName;
    }

    public String getIsGroup() {
        return isGroup;
    }

    public String getDayTypeId() {
        return dayTypeId;
    }

    /**
     * adultPrice and childPrice are text, so any total needs a parse, and a null or non-numeric
     * value makes that parse fail.
     */
    public String getAdultPrice() {
        return adultPrice;
    }

    public String getChildPrice() {
        return childPrice;
    }

    public String getMealName() {
        return mealName;
    }

    public String getWalkDetail() {
        return walkDetail;
    }

    public String getOrderDetail() {
        return orderDetail;
    }

    /**
     * Named getSceneryName, but it returns the walkScenery field.
     */
    public String getSceneryName() {
        return walkScenery;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getAddre() {
        return addre;
    }

    public String getBeginDate() {
        return beginDate;
    }

    /**
     * Returns only haveLiving; livingId, livingName, hotelName and levels are separate fields, and
     * this class never clears them based on it.
     */
    public String getHaveLiving() {
        return haveLiving;
    }

    public String getLivingId() {
        return livingId;
    }

    public String getLivingName() {
        return livingName;
    }

    public String getHotelName() {
        return hotelName;
    }

    public String getLevels() {
        return levels;
    }

    public String getHaveBreakfast() {
        return haveBreakfast;
    }

    public String getRemark() {
        return remark;
    }
}
