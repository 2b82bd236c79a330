/*
 * Drives ShopMapActivity under Robolectric to check the map screen. The WebView should load the
 * bundled map page, and the MapFragment should turn the location extra into a shop position.
 * Outside links go to a browser intent while asset pages stay in the WebView, and a load error
 * switches to the error page with a retry button only when no network is active. Each test builds
 * a fresh activity with open, finds the fragment with map, and reads the WebView's last URL with
 * loaded, which also checks that the asset exists and is a complete HTML page.
 */
package com.valvirex.customer.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bnesc.customer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.util.Collections;
import java.util.Map;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    /**
     * Asset URL of the map page; the tests compare the WebView's last loaded URL against it, so a
     * renamed asset must be changed here too.
     */
    private static final String MAP = "file:///android_asset/restaurantAddr.html";

    private static ShopMapActivity open(String location) {
        // setup() takes the activity through creation to resumed, so the fragment and the WebView
        // already exist when callers look them up; a null location is stored as the extra's value.
        return Robolectric.buildActivity(ShopMapActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShopMapActivity.class).putExtra("location_get_from_google", location)).setup().get();
    }

    private static MapFragment map(ShopMapActivity activity) {
        // Looks the fragment up by container id in the framework, not support, fragment manager;
        // if it is not found, callers fail with a NullPointerException.
        return (MapFragment) activity.getFragmentManager().findFragmentById(R.id.map_container_id);
    }

    /**
     * Returns the URL the shadow WebView last loaded, but only after the asset it names has been
     * opened and checked.
     */
    private static String loaded(ShopMapActivity activity) throws Exception {
        String url = shadowOf((WebView) activity.findViewById(R.id.notice_webview)).getLastLoadedUrl();
        // Cutting off the asset scheme prefix leaves the path AssetManager expects; a URL shorter
        // than that prefix makes substring throw.
        try (InputStream page = activity.getAssets().open(url.substring("file:///android_asset/".length()))) {
            // The \A delimiter makes Scanner return the whole stream as one token, so contains
            // sees the full page and not just its first line.
            assertTrue(new Scanner(page).useDelimiter("\\A").next().contains("</html>"));
        }
        return url;
    }

    @Test
    public void loadsMapPageWithShopPosition() throws Exception {
        // The expected position keeps the space that follows the comma in front of the longitude,
        // so the parts are used as given, not trimmed.
        ShopMapActivity activity = open("-37.8136, 144.9681");
        assertEquals(MAP, loaded(activity));
        assertEquals("{lat:-37.8136, lng: 144.9681}", map(activity).getShopPosition());
    }

    @Test
    public void outsideLinksOpenInTheBrowserAndTheAppsPagesStay() throws Exception {
        ShopMapActivity activity = open("-37.8136,144.9681");
        WebView webView = activity.findViewById(R.id.notice_webview);
        // A true return means the WebView does not navigate itself; the next assertion confirms
        // the map page is still the last URL loaded.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://maps.example.com/place"));
        assertEquals(MAP, loaded(activity));
        // The outside URL is expected to leave the app as an ACTION_VIEW intent carrying exactly
        // that URL.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://maps.example.com/place", browser.getDataString());
        // An asset URL, unlike an outside one, is loaded into the WebView itself and starts no
        // other activity.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "file:///android_asset/error.html");
        assertEquals("file:///android_asset/error.html", loaded(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shopPositionIsNullForBadInput() {
        // Every input must give no shop position: a null extra, a space instead of a comma, three
        // parts, a non-numeric latitude and a NaN latitude.
        for (String bad : new String[]{null, "-37.8136 144.9681", "1,2,3", "north,144.9", "NaN,144.9"}) {
            assertNull(bad, map(open(bad)).getShopPosition());
        }
    }

    @Test
    public void errorPageAndRetryOnlyWithoutNetwork() throws Exception {
        ShopMapActivity activity = open("-37.8136,144.9681");
        WebView webView = activity.findViewById(R.id.notice_webview);
        View retry = activity.findViewById(R.id.btn_retry);
        // The request is marked as the main frame's load of the map URL, the case a page-level
        // error applies to.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(MAP); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
        // One error object serves both calls below, so only connectivity differs between them.
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        };

        // With Robolectric's default active network still present, the error must leave the map
        // page loaded and keep retry hidden.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        assertEquals(MAP, loaded(activity));
        assertEquals(View.GONE, retry.getVisibility());

        // Clearing the active network info is the only change that makes the next, identical error
        // switch to the error page.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        shadowOf(webView).getWebViewClient().onReceivedError(webView, request, error);
        assertEquals("file:///android_asset/error.html", loaded(activity));
        assertEquals(View.VISIBLE, retry.getVisibility());

        // Retry must reload the map page and hide the button again, even though the network info
        // is still null.
        retry.performClick();
        assertEquals(MAP, loaded(activity));
        assertEquals(View.GONE, retry.getVisibility());
    }
}
