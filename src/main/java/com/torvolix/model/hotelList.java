/*
 * One row of a hotel order list, made of nine read-only strings. inTime, outTime and btime are
 * kept as raw text, so any ordering or comparison of them must parse the text first.
 */
package com.torvolix.model;

public class hotelList {

    private String hoteName,proId,struts,orderId,price,type,inTime,outTime,btime;

    public String getHoteName() {
        return hoteName;
    }

    public String getBtime() {
        return btime;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getPrice() {
        return price;
    }

    public String getProId() {
        return proId;
    }

    public String getStruts() {
        return struts;
    }

    public String getType() {
        return type;
    }
}
