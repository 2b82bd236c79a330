/*
 * Creates the map tab and passes the current location from ShopLocationManager to it as one string
 * argument. The location is read once, when the fragment is created.
 */
package com.valvirex.customer.location;

import android.os.Bundle;

import com.valvirex.customer.location.coordinate.LatLng;

/**
 * The delivery-map tab: the map page centred on the current location.
 */
public class DeliveryMapFragment extends MapFragment {

    public static DeliveryMapFragment newInstance() {
        LatLng location = ShopLocationManager.getInstance().getCurrentLocation();
        Bundle bundle = new Bundle();
        // With no known location the argument is null; a location of 1.5, 103.8 is stored as
        // "1.5,103.8".
        bundle.putString("location_get_from_google", location == null ? null : location.latitude + "," + location.longitude);
        DeliveryMapFragment fragment = new DeliveryMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
}
