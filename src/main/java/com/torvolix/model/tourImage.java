/*
 * Read-only image url paired with its dayTourId, used as the element type of tourDetail's img
 * list.
 */
package com.torvolix.model;

public class tourImage {

    private String url,dayTourId;

    public String getUrl() {
        return url;
    }

    public String getDayTourId() {
        return dayTourId;
    }
}
