/*
 * Read-only pair of paycode and paystyleid strings, with no setters.
 */
package com.torvolix.model;

public class payInfo {

    private String paycode,paystyleid;

    public String getPaystyleid() {
        return paystyleid;
    }

    public String getPaycode() {
        return paycode;
    }
}
