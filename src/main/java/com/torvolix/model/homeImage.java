/*
 * Wraps a single image URL string, with a getter and no setter.
 */
package com.torvolix.model;

public class homeImage {

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
