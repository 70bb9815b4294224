/*
 * Groups days, integral and loginTime with three lists of integral entries: tourGral, hotelGral
 * and otherGral. Each getter returns the stored list itself, which may be null.
 */
package com.torvolix.model;

import java.util.List;

public class myIntegral {

    private String days,integral,loginTime;

    private List<integral> hotelGral;
    private List<integral> otherGral;

    public List<integral> getTourGral() {
        return tourGral;
    }

    public List<integral> getHotelGral() {
        return hotelGral;
    }

    public List<integral> getOtherGral() {
        return otherGral;
    }

    private List<integral> tourGral;

    public String getLoginTime() {
        return loginTime;
    }

    public String getIntegral() {
        return integral;
    }

    public String getDays() {
        return days;
    }
}
