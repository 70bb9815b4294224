/*
 * One row of a tour order list, made of nine read-only strings. childN, manN and price are text,
 * so any arithmetic on them needs a parse that handles null.
 */
package com.torvolix.model;

public class tourOlist {

    private String proId,name,price,type,struts,childN,manN,btime,orderId;

    public String getProId() {
        return proId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getType() {
        return type;
    }

    public String getStruts() {
        return struts;
    }

    public String getChildN() {
        return childN;
    }

    public String getManN() {
        return manN;
    }

    public String getBtime() {
        return btime;
    }

    public String getOrderId() {
        return orderId;
    }
}
