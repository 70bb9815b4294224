/*
 * Wraps one tourImage string, exposed through getTourImage with no setter.
 */
package com.torvolix.model;

public class tourImageUrl {

    private String tourImage;

    public String getTourImage() {
        return tourImage;
    }
}
