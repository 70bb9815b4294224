/*
 * Serializable holder for a tour's id, name, description and price, all kept as strings.
 */
package com.torvolix.model;

import java.io.Serializable;

/**
 * 酒店附近推荐的一日游
 */
public class hotelTour implements Serializable {

    /**
     * A fixed value keeps serialized instances readable while the fields stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String id,name,desc,price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getPrice() {
        return price;
    }
}
