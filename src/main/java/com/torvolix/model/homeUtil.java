/*
 * Pairs a tourid with an image URL held in the public url field, which can be reached directly or
 * through getImageUrl and setImageUrl.
 */
package com.torvolix.model;

public class homeUtil {

    private String tourid;
    public String url;

    public String getTourid() {
        return tourid;
    }

    public String getImageUrl() {
        return url;
    }

    public void setImageUrl(String imageUrl) {
        this.url = imageUrl;
    }
}
