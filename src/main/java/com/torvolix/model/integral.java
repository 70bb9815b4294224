/*
 * Read-only record of time, name, gral and day strings, used as the element type of the lists in
 * myIntegral.
 */
package com.torvolix.model;

public class integral {

    private String time,name,gral,day;

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getGral() {
        return gral;
    }

    public String getDay() {
        return day;
    }
}
