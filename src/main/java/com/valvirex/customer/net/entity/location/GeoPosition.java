/*
 * Plain holder for a place description, a more detailed description and a latitude/longitude pair,
 * with no Parcel support. Its only behavior beyond getters and setters is a toString that renders
 * the four fields as JSON-like text.
 */
package com.valvirex.customer.net.entity.location;

public class GeoPosition {

    private String position;
    private String detailPosition;
    /**
     * Primitive doubles, so an unset coordinate reads as 0.0 rather than null.
     */
    private double latitude;
    private double longitude;

    public GeoPosition() {
    }

    public String getDetailPosition() {
        return detailPosition;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPosition() {
        return position;
    }

    public void setDetailPosition(String detailPosition) {
        this.detailPosition = detailPosition;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Keys are bare and only the two strings are quoted; for position "A", unset
        // detailPosition, latitude 1.5 and longitude 2.0 the result is {position:"A",
        // detailPosition:"null", latitude:1.5, longitude:2.0}.
        return "{" +
                "position:" + "\"" + position +"\""+
                ", detailPosition:" + "\""+ detailPosition +"\""+
                ", latitude:" + latitude +
                ", longitude:" + longitude +
                '}';
    }

}
