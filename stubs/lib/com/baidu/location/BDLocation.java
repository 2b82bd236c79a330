/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: a result type (the SDK's
 * documented Type* codes) and the values of an android.location.Location where it has them;
 * 0 or null otherwise (the device knows no address, operator or points of interest).
 */
package com.baidu.location;

import android.location.Location;
import android.os.Bundle;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkException = 63;
    public static final int TypeCacheLocation = 65;
    public static final int TypeOffLineLocation = 66;
    public static final int TypeOffLineLocationFail = 67;
    public static final int TypeNetWorkLocation = 161;
    public static final int TypeServerError = 167;

    private final int locType;
    private final Location location;

    public BDLocation(int locType, Location location) {
        this.locType = locType;
        this.location = location;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    /** "yyyy-MM-dd HH:mm:ss" in the device's time zone */
    public String getTime() {
        if (location == null) {
            return null;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime()));
    }

    /** accuracy radius in metres */
    public float getRadius() {
        return location != null && location.hasAccuracy() ? location.getAccuracy() : 0;
    }

    /** speed in km/h (Android gives m/s) */
    public float getSpeed() {
        return location != null && location.hasSpeed() ? location.getSpeed() * 3.6f : 0;
    }

    public int getSatelliteNumber() {
        Bundle extras = location != null ? location.getExtras() : null;
        return extras != null ? extras.getInt("satellites", 0) : 0;
    }

    public double getAltitude() {
        return location != null && location.hasAltitude() ? location.getAltitude() : 0;
    }

    public float getDirection() {
        return location != null && location.hasBearing() ? location.getBearing() : 0;
    }

    public String getAddrStr() {
        return null;
    }

    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return null;
    }

    public List<Poi> getPoiList() {
        return null;
    }
}
