/*
 * One nearby tour entry whose coordinates are strings and whose distance is a double set only
 * through setDistance.
 */
package com.torvolix.model;

public class mySideTour {

    private String dayTourId,img,desc,name,latitude,longitude,type;

    /**
     * Defaults to 0.0, so before setDistance runs every entry looks equally near.
     */
    private double distance;

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public String getId() {
        return dayTourId;
    }

    public String getImg() {
        return img;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getType() {
        return type;
    }
}
