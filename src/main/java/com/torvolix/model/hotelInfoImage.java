/*
 * Holds one image URL whose getter is getImageUrl but whose setter is setImgUrl, both acting on
 * imgUrl.
 */
package com.torvolix.model;

public class hotelInfoImage {

    private String imgUrl;

    public String getImageUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
