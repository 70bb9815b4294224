/*
 * Holds aPrice, cPrice and groupdate as strings; only groupdate has a setter, so the two prices
 * keep whatever values they were first given.
 */
package com.torvolix.model;

public class goDate {

    private String aPrice,cPrice,groupdate;

    public String getaPrice() {
        return aPrice;
    }

    public String getcPrice() {
        return cPrice;
    }

    public String getGroupdate() {
        return groupdate;
    }

    public void setGroupdate(String groupdate) {
        this.groupdate = groupdate;
    }
}
