/*
 * Read-only pair of time and addre strings, used as the element type of tourDetail's back list.
 */
package com.torvolix.model;

public class setAddress {
    private String time,addre;

    public String getTime() {
        return time;
    }

    public String getAddre() {
        return addre;
    }
}
