/*
 * Serializable hotel order summary, so an instance can be passed whole wherever Java serialization
 * is used. getNumber, getServiceSet, getDateIn and getDateOut read num, servicet, inTime and
 * outTime.
 */
package com.torvolix.model;

import java.io.Serializable;

public class hotelOrder implements Serializable {

    private static final long serialVersionUID = 1L;
    private String price,orderId,type,num,inTime,outTime,servicet,tn;

    public String getPrice() {
        return price;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getType() {
        return type;
    }

    public String getNumber() {
        return num;
    }

    public String getServiceSet() {
        return servicet;
    }

    public String getDateIn() {
        return inTime;
    }

    public String getTn() {
        return tn;

    }

    public String getDateOut() {
        return outTime;
    }
}
