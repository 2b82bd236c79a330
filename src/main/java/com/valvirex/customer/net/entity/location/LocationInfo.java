/*
 * Holds a status code with location text fields and a last order delivery time, exposed through
 * getters and setters. Only the delivery time getter changes what it returns: it swaps null for an
 * empty string.
 */
package com.valvirex.customer.net.entity.location;

public class LocationInfo {

    private int code;
    private String location;
    private String unit_no;
    private String location_text;
    private String last_order_delivery_time;

    public int getCode() {
        return code;
    }

    public String getLast_order_delivery_time() {
        // Null becomes "" so callers can call string methods without a null check; the other
        // string getters can still return null.
        return last_order_delivery_time==null?"":last_order_delivery_time;
    }

    public String getLocation() {
        return location;
    }

    public String getLocation_text() {
        return location_text;
    }

    public String getUnit_no() {
        return unit_no;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLast_order_delivery_time(String last_order_delivery_time) {
        this.last_order_delivery_time = last_order_delivery_time;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocation_text(String location_text) {
        this.location_text = location_text;
    }

    public void setUnit_no(String unit_no) {
        this.unit_no = unit_no;
    }
}
