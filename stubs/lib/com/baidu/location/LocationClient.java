/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, played by the device:
 * start() reports Android's last known location (GPS, then network) to the registered listeners
 * on the main thread, or a TypeCriteriaException result when there is none. It stays started (and
 * reports nothing more) until stop().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private boolean started;
    /** Counts starts, so that a report posted before a stop() is dropped. */
    private int run;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int thisRun = ++run;
        final BDLocation location = locate();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (started && thisRun == run) {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public boolean isStarted() {
        return started;
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
        if (gps != null) {
            return new BDLocation(BDLocation.TypeGpsLocation, gps);
        }
        Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
        if (network != null) {
            return new BDLocation(BDLocation.TypeNetWorkLocation, network);
        }
        return new BDLocation(BDLocation.TypeCriteriaException, null);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        if (manager == null) {
            return null;
        }
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
