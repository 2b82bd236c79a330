/*
 * Checks where ShopLocationManager gets its location: the GPS fix read at launch, a new fix read
 * by startLocating, and the map tab centred on that location. Before each test launch() grants
 * storage and location permissions, sets a GPS fix, marks the first install as done and builds a
 * SplashActivity so start-up records that fix. The first test moves the fix and shows it is taken
 * only after startLocating; the second opens map tab 4 and compares the map's position string with
 * the current location.
 */
package com.valvirex.customer.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.valvirex.customer.MainActivity;
import com.valvirex.customer.SplashActivity;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.location.coordinate.LatLng;
import com.valvirex.customer.manager.FragmentNavigator;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * ShopLocationManager is made by the first launch and keeps that App's LocationClient, so the
 * launch test runs first (name order); the map test only compares with the current location.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LocationFixTest {

    @BeforeClass
    public static void startServer() {
        // The return value is unused; the call matters because it points the app's base URL at the
        // test server.
        TestBackend.server();
    }

    @Before
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Set before the splash is built, so start-up reads a latitude of -37.8105.
        setGps(-37.8105, 144.9625);
        // With first install saved as false, the splash skips the welcome screen.
        SplashActivity.saveFirstInstall(app, false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Runs the work the splash posted while starting, including the location read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setGps(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow now returns this fix as the GPS provider's last known location.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void launchTakesTheDeviceFixAndStartLocatingTakesANewOne() {
        // The new fix is set before the manager is read, yet it still holds the launch value
        // -37.8105 until startLocating runs.
        setGps(-37.8679, 144.974);
        ShopLocationManager manager = ShopLocationManager.getInstance();
        assertEquals(-37.8105, manager.getCurrentLocation().latitude, 1e-9);
        manager.startLocating();
        // The new reading is applied through the main looper, so both coordinates read -37.8679
        // and 144.974 only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-37.8679, manager.getCurrentLocation().latitude, 1e-9);
        assertEquals(144.974, manager.getCurrentLocation().longitude, 1e-9);
    }

    @Test
    public void mapTabShowsTheMapCentredOnTheCurrentLocation() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is found by its string tag from the content root.
        main.findViewById(android.R.id.content).findViewWithTag("4").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab 4 must leave a MapFragment as the navigator's current fragment, or this cast fails.
        MapFragment map = (MapFragment) FragmentNavigator.getInstance(main).getCurrentFragment();
        LatLng here = ShopLocationManager.getInstance().getCurrentLocation();
        assertEquals(View.VISIBLE, map.getView().getVisibility());
        // The map is drawn by a WebView loading a bundled asset page.
        assertEquals("file:///android_asset/restaurantAddr.html", shadowOf(map.getWebView()).getLastLoadedUrl());
        // The position string is built from the current location, e.g. latitude -37.8105 and
        // longitude 144.9625 give "{lat:-37.8105, lng: 144.9625}".
        assertEquals("{lat:" + here.latitude + ", lng: " + here.longitude + "}", map.getShopPosition());
    }
}
