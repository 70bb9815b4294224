/*
 * Serializable description of one room entry, carrying price, guarantee, pay type and display
 * fields as strings. Only roomId, image, wifi, floor, smoke, bed, other, roomName and m2 have
 * setters. Those fields can therefore be overwritten on an existing instance, while the pricing
 * and guarantee fields keep whatever values they first received.
 */
package com.torvolix.model;

import java.io.Serializable;

/**
 * Unlike hotelOrder it declares no serialVersionUID, so the runtime computes one from the class
 * shape, and adding or removing members changes that value.
 */
public class room implements Serializable {

    private String amount,isTimeGuarantee,isAmountGuarantee,payType,roomId,roomTypeId,roomName,rpId,regu,m2,customerType,breakFast,price,type,image,wifi,floor,smoke,bed,other,stayTime,full;

    public String getAmount() {
        return amount;
    }

    /**
     * Guarantee flags are text, not booleans, so callers compare string values and must treat null
     * as unset.
     */
    public String getIsTimeGuarantee() {
        return isTimeGuarantee;
    }

    public String getIsAmountGuarantee() {
        return isAmountGuarantee;
    }

    public String getPayType() {
        return payType;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getM2() {
        return m2;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRegu() {
        return regu;
    }

    public String getCustomerType() {
        return customerType;
    }

    public String getFull() {
        return full;
    }

    public String getRpId() {
        return rpId;
    }

    public String getBreakFast() {
        return breakFast;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getImage() {
        return image;
    }

    public String getWifi() {
        return wifi;
    }

    public String getFloor() {
        return floor;
    }

    public String getSmoke() {
        return smoke;
    }

    public String getBed() {
        return bed;
    }

    public String getOther() {
        return other;
    }

    public String getStayTime() {
        return stayTime;
    }

    /**
     * These setters let a caller copy a hotelRoom's roomId and display fields onto this instance,
     * since both classes use the same names for them.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setSmoke(String smoke) {
        this.smoke = smoke;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getRoomTypeId() {
        return roomTypeId;
    }
}
