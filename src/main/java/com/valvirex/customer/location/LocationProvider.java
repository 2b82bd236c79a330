/*
 * Contract for a one-shot location source that reports its coordinate through the given callback.
 */
package com.valvirex.customer.location;

public interface LocationProvider {

    void start(ShopLocationManager.LocationCallback locationCallback);

    boolean isStarted();
}
