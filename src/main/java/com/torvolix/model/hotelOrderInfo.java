/*
 * Full details of one hotel order: twelve read-only strings plus a list of contact entries held in
 * inNameAdnTel. Several getters rename their fields, for example getOrderTime for placeOederTime,
 * getOrderNo for orderNumber and getPrice for totalPrice.
 */
package com.torvolix.model;

import java.util.List;

public class hotelOrderInfo {

    private String hotelAddress,hotelId,hotelLeaveTime,hotelName,hotelPhone,hotelStartTime,orderNumber,orderState,otherService,placeOederTime,roomType,totalPrice;
    private List<contact> inNameAdnTel;

    public String getHotelId() {
        return hotelId;
    }

    public String getOrderTime() {
        return placeOederTime;
    }

    public String getOrderNo() {
        return orderNumber;
    }

    public String getOrderState() {
        return orderState;
    }

    public String getPrice() {
        return totalPrice;
    }

    public String getName() {
        return hotelName;
    }

    public String getType() {
        return roomType;
    }

    public String getDateIn() {
        return hotelStartTime;
    }

    public String getDateOut() {
        return hotelLeaveTime;
    }

    /**
     * Returns the stored list itself, so it may be null, and any change a caller makes to it is
     * seen by this order.
     */
    public List<contact> getContacts() {
        return inNameAdnTel;
    }

    public String getService() {
        return otherService;
    }

    public String getAddress() {
        return hotelAddress;
    }

    public String getTel() {
        return hotelPhone;
    }
}
