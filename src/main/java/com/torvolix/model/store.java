/*
 * Read-only pair of prodId and name strings, with no setters.
 */
package com.torvolix.model;

public class store {

    private String prodId,name;

    public String getProdId() {
        return prodId;
    }

    public String getName() {
        return name;
    }
}
