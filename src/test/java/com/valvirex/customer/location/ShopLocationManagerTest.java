/*
 * Checks location handling against the test backend, which is started once per class. Without its
 * own fix, the manager reports the last known device location, GPS ahead of network. The Baidu
 * listener ignores failed or null fixes and keeps running. geocode emits only for a lookup with
 * results and saves what it found in preferences. Cached addresses are stored once each.
 * fetchDistance returns the server's distance and fee rules. collect subscribes to an observable
 * and blocks until completion or an error, returning everything it received in arrival order.
 */
package com.valvirex.customer.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Pair;

import com.baidu.location.BDLocation;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.location.coordinate.LatLng;
import com.valvirex.customer.net.entity.location.Distance;
import com.valvirex.customer.net.entity.location.GeocodeResponse;
import com.valvirex.customer.util.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.Subscriber;

/** No method gives the device a location before the manager exists, so it never holds a fix here. */
@RunWith(RobolectricTestRunner.class)
public class ShopLocationManagerTest {
    /**
     * Application context that preferences and the location service are read through.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        // Started before any test so geocode and fetchDistance have a server to reach.
        TestBackend.server();
    }

    private static List<Object> collect(Observable<?> source) {
        // Copy-on-write list because the subscriber can add from another thread while waitFor
        // polls it.
        List<Object> got = new CopyOnWriteArrayList<>();
        source.subscribe(new Subscriber<Object>() {
            @Override
            public void onNext(Object value) {
                got.add(value);
            }

            @Override
            public void onError(Throwable error) {
                got.add(error);
            }

            @Override
            public void onCompleted() {
                got.add("done");
            }
        });
        // Stops waiting at completion or at the first error; values emitted before that stay in
        // arrival order, so get(0) is the first one emitted.
        TestBackend.waitFor(() -> got.contains("done") || got.stream().anyMatch(o -> o instanceof Throwable));
        return got;
    }

    private void setLastKnown(String provider, double lat, double lng) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Sets the shadow LocationManager's last known fix for one provider; a later call for the
        // same provider replaces it.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(provider, location);
    }

    @Test
    public void withoutAFixTheLastKnownGpsThenNetworkLocationIsCurrent() {
        // Both location permissions are granted before the manager is first obtained, so it may
        // query the location service.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        ShopLocationManager manager = ShopLocationManager.getInstance();
        // Runs pending main-looper tasks so anything the manager posted while being created has
        // run before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.getCurrentLocation());
        // With only a network fix present, that fix is reported.
        setLastKnown(LocationManager.NETWORK_PROVIDER, -37.8076, 144.9568);
        assertEquals(144.9568, manager.getCurrentLocation().longitude, 1e-9);
        // Adding a GPS fix must take precedence over the network fix already set.
        setLastKnown(LocationManager.GPS_PROVIDER, -37.8102, 144.9628);
        assertEquals(144.9628, manager.getCurrentLocation().longitude, 1e-9);
    }

    @Test
    public void providerPassesOverAFailedOrMissingFixAndKeepsLocating() {
        List<LatLng> got = new ArrayList<>();
        // Built directly rather than through the manager, so its listener can be fed hand-made
        // locations.
        BaiduLocationProvider provider = new BaiduLocationProvider();
        provider.start(got::add);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-37.81);
        // This location has coordinates but a failure type, so it must not reach the callback.
        provider.locationListener.onReceiveLocation(new BDLocation(BDLocation.TypeOffLineLocationFail, fix));
        // A null location is ignored as well, and neither case stops the provider.
        provider.locationListener.onReceiveLocation(null);
        assertTrue(got.isEmpty());
        assertTrue(provider.isStarted());
    }

    @Test
    public void geocodeGivesTheNearestAddressOnlyWhenTheReplyIsOk() {
        String address = "211 La Trobe St, Melbourne VIC 3000, Australia";
        GeocodeResponse reply = (GeocodeResponse) collect(ShopLocationManager.getInstance().geocode(-37.8105, 144.9625)).get(0);
        assertEquals(address, reply.getResults().get(0).getFormatted_address());
        // A successful lookup also stores the queried coordinates joined by a comma with no space,
        // and the first result under the location key.
        assertEquals("-37.8105,144.9625", PreferenceUtils.getString(app, "location_num"));
        assertEquals(address, ((GeocodeResponse.GeocodeResult) PreferenceUtils.getObject(app, "location_get_from_google")).getFormatted_address());
        // For these coordinates the backend finds nothing, so the observable completes without
        // emitting and only the completion marker is collected.
        assertEquals(Collections.singletonList("done"), collect(ShopLocationManager.getInstance().geocode(1.3, 103.8)));
    }

    @Test
    public void cachedAddressesComeBackOnceEachWithNullDetailEmpty() {
        ShopLocationManager.cacheLocation("Melbourne Central, 211 La Trobe St", "null", Pair.create(-37.8102, 144.9628), app);
        // Caching the same address a second time must not add a second entry; the detail string
        // "null" comes back as an empty detailPosition.
        ShopLocationManager.cacheLocation("Melbourne Central, 211 La Trobe St", "null", Pair.create(-37.8102, 144.9628), app);
        // A different address is kept after the first, in the order it was cached.
        ShopLocationManager.cacheLocation("Queen Victoria Market", "Stall 5", Pair.create(-37.8076, 144.9568), app);
        assertEquals("[{position:\"Melbourne Central, 211 La Trobe St\", detailPosition:\"\", latitude:-37.8102, longitude:144.9628},"
                        + " {position:\"Queen Victoria Market\", detailPosition:\"Stall 5\", latitude:-37.8076, longitude:144.9568}]",
                ShopLocationManager.loadCachedLocations(app).toString());
    }

    @Test
    public void fetchDistanceGivesTheServersDistanceAndFeeRules() {
        Distance distance = (Distance) collect(ShopLocationManager.getInstance().fetchDistance(1, "-37.8679,144.974")).get(0);
        Distance.DeliveryFeeBean fee = distance.getDelivery_fee();
        assertEquals(6060, distance.getDistance());
        // Joining the five rule fields lets one assertion check them all. They agree with the fee:
        // 6060 m is 4 started km beyond the 3 km start, 5 + 1.5 × 4 = 11, and at the 0.5 rate that
        // gives 5.5.
        assertEquals("0.5 1.5 3.0 5.0 5.5", fee.getDelivery_fee_rate() + " " + fee.getFee_per_km() + " " + fee.getStart_km()
                + " " + fee.getStart_fee() + " " + fee.getFee());
    }
}
