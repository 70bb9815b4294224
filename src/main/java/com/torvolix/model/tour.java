/*
 * Serializable tour listing with ten read-only strings, so it can be passed whole wherever Java
 * serialization is used. Most getters rename their fields: getName reads traListName, getPrice
 * reads tarListPrice, getIntroduc reads traListDesc and getImgUrl reads traListImg. getImage reads
 * the separate image field.
 */
package com.torvolix.model;

import java.io.Serializable;

public class tour implements Serializable {

    private String tag,traListImg,traListName,tarListPrice,traListId,traListDesc,type,latitude,longitude,image;

    public String getTag() {
        return tag;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return traListName;
    }

    public String getImage() {
        return image;
    }

    public String getPrice() {
        return tarListPrice;
    }

    public String getIntroduc() {
        return traListDesc;
    }

    public String getId() {
        return traListId;
    }

    public String getImgUrl() {
        return traListImg;
    }

    public String getType() {
        return type;
    }
}
