/*
 * Describes one hotel listing with text fields, including longitude and latitude as strings, and a
 * numeric distance that is the only value set through a setter.
 */
package com.torvolix.model;

public class hotel {

    private String hotelListImage,hotelName,start,address,hotelLowestPrice,hotelIsTravel,hotelId,longitude,latitude,facilities,dist,busz;

    /**
     * Stays 0.0 until setDistance is called, so an instance read before that reports zero rather
     * than an unknown distance.
     */
    private double distance;

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public String getImageUrl() {
        return hotelListImage;
    }

    public String getName() {
        return hotelName;
    }

    public String getStart() {
        return start;
    }

    public String getAddress() {
        return address;
    }

    public String getPrice() {
        return hotelLowestPrice;
    }

    public String getTravel() {
        return hotelIsTravel;
    }

    public String getHotelId() {
        return hotelId;
    }

    /**
     * Coordinates come back as strings, so any distance calculation must parse them and handle
     * null first.
     */
    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getFacilities() {
        return facilities;
    }

    public String getDist() {
        return dist;
    }

    public String getBusz() {
        return busz;
    }
}
