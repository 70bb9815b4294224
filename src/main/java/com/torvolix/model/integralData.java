/*
 * Seven read-only strings for one entry, including orderId and struts; there are no setters, so
 * all values stay null unless written from outside the class's methods.
 */
package com.torvolix.model;

public class integralData {

    private String pic,niceName,gral,name,orderId,struts,time;

    public String getPic() {
        return pic;
    }

    public String getNiceName() {
        return niceName;
    }

    public String getGral() {
        return gral;
    }

    public String getName() {
        return name;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getStruts() {
        return struts;
    }

    public String getTime() {
        return time;
    }
}
