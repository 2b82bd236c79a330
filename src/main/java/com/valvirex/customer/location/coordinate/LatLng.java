/*
 * Mutable latitude/longitude pair; the no-argument constructor leaves both at zero.
 */
package com.valvirex.customer.location.coordinate;

public class LatLng{
    public double latitude;
    public double longitude;

    public LatLng() {
    }

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
