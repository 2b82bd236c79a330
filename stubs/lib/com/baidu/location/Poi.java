/*
 * Stand-in for the Baidu location SDK's com.baidu.location.Poi: a point of interest near a
 * location (the device stand-in reports none).
 */
package com.baidu.location;

public interface Poi {
    String getId();

    String getName();

    double getRank();
}
