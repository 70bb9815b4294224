/*
 * Read-only record of an id, image, title and date; getId and getImageUrl return strategyId and
 * img under different names.
 */
package com.torvolix.model;

public class cityIntro {

    private String strategyId,img,title,date;

    public String getId() {
        return strategyId;
    }

    public String getImageUrl() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }
}
