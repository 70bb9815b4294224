/*
 * Stores one tourImage string, which is read through getImageUrl and written through setTourImage.
 */
package com.torvolix.model;

public class tourInfoImage {

    private String tourImage;

    public String getImageUrl() {
        return tourImage;
    }

    public void setTourImage(String tourImage) {
        this.tourImage = tourImage;
    }
}
