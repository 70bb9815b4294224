/*
 * Holds one image URL in imgUrl, exposed through getImageUrl with no setter.
 */
package com.torvolix.model;

public class imageUrl {

    private String imgUrl;



    public String getImageUrl() {
        return imgUrl;
    }
}
