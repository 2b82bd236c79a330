/*
 * Drives SplashActivity through its start-up paths: a first launch to the welcome screen, a direct
 * open of MainActivity, a cached launch advert with countdown, skip, tap and image-timeout
 * fallback, and the once-a-day popup fetch. Each test builds a splash with launch() and reads
 * which activity it started with started(). The advert comes from the "ad_launch" preference,
 * which noCachedAdvert clears before each test and cacheAdvert fills. idleFor advances the main
 * looper's clock, so countdown steps and timeouts are checked at exact millisecond marks.
 */
package com.valvirex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.bnesc.customer.R;
import com.google.gson.Gson;
import com.valvirex.customer.location.ShopLocationManager;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.entity.responses.LaunchAdResponse;
import com.valvirex.customer.net.entity.responses.PopupResponse;
import com.valvirex.customer.util.DateUtils;
import com.valvirex.customer.util.PreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private static BackendServer server;
    /**
     * Static so it survives across test methods in the same JVM; the cart's start-up write only
     * has to be awaited once.
     */
    private static boolean cartSettled;
    private Context app;

    @BeforeClass
    public static void startServer() {
        server = TestBackend.server();
    }

    @Before
    public void noCachedAdvert() {
        app = RuntimeEnvironment.getApplication();
        // Waiting for the cart's late write before clearing keeps it from landing after a test has
        // cleared or cached its own advert.
        if (!cartSettled) {
            // the cart's start-up loads write "ad_launch" into the first test's preferences
            ShoppingCart.getInstance();
            TestBackend.waitFor(() -> PreferenceUtils.getString(app, "ad_launch") != null);
            cartSettled = true;
        }
        // Each test starts with no cached advert unless it calls cacheAdvert itself.
        PreferenceUtils.remove(app, "ad_launch");
    }

    private Activity launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    private static String started(Activity activity) {
        // getNextStartedActivity consumes the intent it returns, so a later call returns null
        // unless something else was started; the tests use this to prove nothing more opened.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private void cacheAdvert(int type, String pic) {
        // Gson parses this unquoted, single-quoted JSON; for type 0 and "launch_ad.png" the
        // advert's URL becomes the server's shop/1 page.
        PreferenceUtils.put(app, "ad_launch", new Gson().fromJson("{launch_adv:{type:" + type + ",pic:'" + pic
                + "',url:'" + server.url() + "shop/1'}}", LaunchAdResponse.class));
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock by the given span and runs every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void grantedFirstLaunchLocatesRegistersPushAndWelcomes() {
        // With storage and location granted, the splash goes on to read a location at start-up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-37.81);
        here.setLongitude(144.96);
        // The GPS provider now reports this fix as its last known location, which the splash reads
        // at launch.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        Activity splash = launch();
        // No first-install flag has been saved yet, so the splash opens the welcome screen instead
        // of main.
        assertEquals(CustomerWelcomeActivity.class.getName(), started(splash));
        // Waits until the device token kept in preferences has reached the server's token
        // registry.
        TestBackend.waitFor(() -> server.deviceTokens().contains(PreferenceUtils.getString(app, "device_token")));
        idleFor(0);
        here.setLatitude(1.3);
        // Moving the fix after start-up must not change the stored location, which stays at the
        // latitude read at launch, -37.81.
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // the location reported at start-up is the one kept
        assertEquals(-37.81, ShopLocationManager.getInstance().getCurrentLocation().latitude, 1e-9);

        Activity welcome = Robolectric.buildActivity(CustomerWelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.welcome_btn).performClick();
        // The welcome button saves "false" under "first_install_", then opens main and finishes
        // itself.
        assertEquals("false", PreferenceUtils.getString(app, "first_install_"));
        assertEquals(MainActivity.class.getName(), started(welcome));
        assertTrue(welcome.isFinishing());
        // With that flag saved, a later launch skips the welcome screen.
        assertEquals(MainActivity.class.getName(), started(launch()));
    }

    @Test
    public void deniedWithoutAdvertOrNetworkOpensMainAtOnce() {
        // Nothing is granted and no advert is cached, so the splash has no reason to wait before
        // opening main.
        SplashActivity.saveFirstInstall(app, false);
        Activity splash = launch();
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        cacheAdvert(0, "launch_ad.png");
        // With no active network, even a cached advert is skipped and main opens at once.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(MainActivity.class.getName(), started(launch()));
    }

    @Test
    public void advertCountsDownFromFiveThenOpensMain() {
        SplashActivity.saveFirstInstall(app, false);
        cacheAdvert(0, "launch_ad.png");
        Activity splash = launch();
        ImageView image = splash.findViewById(R.id.ad_img);
        TextView countDown = splash.findViewById(R.id.ad_count_down);
        // The countdown starts only once the advert image is showing, so time is not advanced
        // before it loads.
        TestBackend.waitFor(() -> image.getDrawable() != null);
        assertEquals("5s", countDown.getText().toString());
        idleFor(1000);
        assertEquals("4s", countDown.getText().toString());
        // 1000 plus 3000 ms is 4 s, one second short of the countdown, so nothing has opened yet;
        // the next 1000 ms reaches 5 s and opens main.
        idleFor(3000);
        assertNull(started(splash));
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), started(splash));
        assertTrue(splash.isFinishing());

        // back during the countdown: the closed screen opens nothing later
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        TestBackend.waitFor(() -> ((ImageView) left.get().findViewById(R.id.ad_img)).getDrawable() != null);
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // 6000 ms is past the 5-second countdown, so any leftover timer would have fired by now.
        idleFor(6000);
        assertNull(started(left.get()));
    }

    @Test
    public void advertTapsSkipOrOpenItsUrlAndOtherTypesHaveNoCountdown() {
        SplashActivity.saveFirstInstall(app, false);
        cacheAdvert(0, "launch_ad.png");
        Activity skipped = launch();
        TestBackend.waitFor(() -> ((ImageView) skipped.findViewById(R.id.ad_img)).getDrawable() != null);
        // Tapping the countdown skips straight to main; idling 15 s afterwards shows no later
        // timer opens main a second time.
        skipped.findViewById(R.id.ad_count_down).performClick();
        assertEquals(MainActivity.class.getName(), started(skipped));
        idleFor(15000);
        assertNull(started(skipped));

        Activity tapped = launch();
        TestBackend.waitFor(() -> ((ImageView) tapped.findViewById(R.id.ad_img)).getDrawable() != null);
        tapped.findViewById(R.id.ad_img).performClick();
        Intent main = shadowOf(tapped).getNextStartedActivity();
        // The intent the advert tap started is handed to MainActivity, which then opens the
        // advert's URL with ACTION_VIEW.
        Activity opened = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent view = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.url() + "shop/1", view.getDataString());

        // Advert type 1 shows the image with empty countdown text, and even 6 s later nothing
        // opens on its own.
        cacheAdvert(1, "launch_ad.png");
        Activity other = launch();
        TestBackend.waitFor(() -> ((ImageView) other.findViewById(R.id.ad_img)).getDrawable() != null);
        idleFor(6000);
        assertEquals("", ((TextView) other.findViewById(R.id.ad_count_down)).getText().toString());
        assertNull(started(other));
    }

    @Test
    public void advertImageNeverArrivingFallsBackToMainAfter15s() {
        SplashActivity.saveFirstInstall(app, false);
        // The server has no such image, so the image never appears and only the fallback timer
        // opens main: nothing at 14000 ms, main at 15000 ms.
        cacheAdvert(0, "missing.png");
        Activity splash = launch();
        idleFor(14000);
        assertNull(started(splash));
        idleFor(1000);
        assertEquals(MainActivity.class.getName(), started(splash));
    }

    @Test
    public void popupFetchedOnStartUnlessAlreadyToday() {
        SplashActivity.saveFirstInstall(app, false);
        // Today's date here marks the popup as already fetched, so the launch must not store one.
        PreferenceUtils.put(app, "ad_pop_date", DateUtils.getToday());
        launch();
        // push registers after the popup fetch would have started
        TestBackend.waitFor(() -> server.deviceTokens().contains(PreferenceUtils.getString(app, "device_token")));
        idleFor(100);
        assertNull(PreferenceUtils.getObject(app, "ad_pop"));
        // An old date makes the next launch fetch the popup and store it under "ad_pop".
        PreferenceUtils.put(app, "ad_pop_date", "2000-01-01");
        launch();
        TestBackend.waitFor(() -> PreferenceUtils.getObject(app, "ad_pop") != null);
        assertEquals("shop/1", ((PopupResponse) PreferenceUtils.getObject(app, "ad_pop")).getAppUrl());
    }
}
