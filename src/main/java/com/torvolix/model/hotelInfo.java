/*
 * Read-only hotel detail text; getHotelInfo returns the desc field and getHotelService returns
 * service, so the getter names differ from the field names.
 */
package com.torvolix.model;

public class hotelInfo {

    private String desc,service,traffic,tel,adres;

    public String getHotelInfo() {
        return desc;
    }

    public String getHotelService() {
        return service;
    }

    public String getTraffic() {
        return traffic;
    }

    public String getTel() {
        return tel;
    }

    public String getAdres() {
        return adres;
    }
}
