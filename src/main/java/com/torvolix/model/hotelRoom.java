/*
 * Describes a room type with display strings and an rt list of room entries; everything is
 * read-only and starts as null.
 */
package com.torvolix.model;

import java.util.List;

public class hotelRoom {

    private String roomId,image,bigImage,roomName,wifi,floor,smoke,bed,other,m2;

    public String getM2() {
        return m2;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getImage() {
        return image;
    }

    /**
     * Returns the live rt list declared below rather than a copy, so callers should check for null
     * before iterating.
     */
    public List<room> getRt() {
        return rt;
    }

    private List<room> rt;

    public String getRoomId() {
        return roomId;
    }

    public String getBigImage() {
        return bigImage;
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
}
