/*
 * Checks that ApiService's Retrofit annotations produce the expected requests against the test
 * backend, that replies parse into their declared types, and that the RxJava chains in
 * ShoppingCart and ShopLocationManager deliver. call subscribes through ApiClient.subscribe and
 * returns the first value or error, replaced by a marker string if it arrived off the main thread.
 * last finds the newest recorded request to a path, and part builds a plain body for multipart
 * uploads. call is package-visible so other tests can share it.
 */
package com.valvirex.customer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import backend.BackendServer;

import com.valvirex.customer.TestBackend;
import com.valvirex.customer.location.ShopLocationManager;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.base.BaseShopResultEntity;
import com.valvirex.customer.net.entity.location.Distance;
import com.valvirex.customer.net.entity.location.GeocodeResponse;
import com.valvirex.customer.net.entity.responses.LaunchAdResponse;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;
import rx.Subscriber;

/** ApiService's annotations through Retrofit, and the RxJava chains the app builds. */
@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestBackend.server();
    }

    /** Runs the call as ApiFacade does; the reply (or the error) must arrive on the main thread. */
    @SuppressWarnings("unchecked")
    static Object call(Observable<?> observable) {
        final List<Object> got = new ArrayList<>();
        // The unchecked cast lets an observable of any type go through subscribe, which takes
        // Observable<Object>.
        ApiClient.getInstance().subscribe((Observable<Object>) observable, new Subscriber<Object>() {
            @Override public void onCompleted() { }
            // Both callbacks record through onMain, so a delivery off the main thread shows up as
            // a marker string that fails the caller's assertion instead of passing silently.
            @Override public void onError(Throwable e) { got.add(onMain(e)); }
            @Override public void onNext(Object t) { got.add(onMain(t)); }
        });
        // onCompleted adds nothing, so this waits only for the first value or error.
        TestBackend.waitFor(() -> !got.isEmpty());
        return got.get(0);
    }

    private static Object onMain(Object value) {
        // A thread without a looper gets null from myLooper and so also yields the marker.
        return Looper.myLooper() == Looper.getMainLooper() ? value : "off the main thread";
    }

    private static BackendServer.Recorded last(String path) {
        List<BackendServer.Recorded> all = server.requests();
        // Reversing makes findFirst return the newest request to the path; get() throws if none
        // was recorded.
        Collections.reverse(all);
        return all.stream().filter(r -> r.path.equals(path)).findFirst().get();
    }

    private static RequestBody part(final String type, final String text) {
        // A body with the given media type that writes the text as UTF-8, used as a multipart
        // part.
        return new RequestBody() {
            @Override public MediaType contentType() { return MediaType.parse(type); }
            @Override public void writeTo(BufferedSink sink) throws java.io.IOException { sink.writeUtf8(text); }
        };
    }

    @Test
    @SuppressWarnings("unchecked")
    public void annotationsBuildTheirRequestsAndRepliesAreParsed() {
        ApiService api = ApiClient.getInstance().getApiService();
        // GET: path, queries, query map; replies parsed into the declared generic types
        assertEquals("Golden Dragon", ((BaseShopResultEntity<Shop>) call(api.getShop(1))).getShop().getName());
        // Page 2 at 20 per page starts at shop (2 - 1) × 20 + 1 = 21, so it holds shops 21 to 26,
        // six in all.
        BaseResultEntity<List<Shop>> page2 = (BaseResultEntity<List<Shop>>) call(api.getHalfDeliveryShops(20, 2));
        // Query parameters appear in the order the method declares them.
        assertEquals("page_size=20&page=2", last("/api/v5/half/delivery_fee/shops").query);
        assertEquals(6, page2.getData().size());
        assertEquals(21, page2.getData().get(0).getId());
        // LinkedHashMap keeps insertion order, so the query map sends page before page_size, as
        // asserted below.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", 2);
        params.put("page_size", 5);
        assertEquals(5, ((BaseResultEntity<List<Shop>>) call(api.getShops(params))).getData().size());
        assertEquals("page=2&page_size=5", last("/api/v5/shops").query);

        // POST: form fields, field map, multipart parts, raw body
        assertEquals(0, ((Distance) call(api.getDeliveryFee(1, "-37.8105,144.9625"))).getCode());
        // Form fields are URL-encoded, which turns the comma in the destination into %2C.
        assertEquals("shop_id=1&destination=-37.8105%2C144.9625", last("/api/v5/order/delivery/fee").body);
        Map<String, String> login = new LinkedHashMap<>();
        login.put("number", "0412345678");
        login.put("password", "secret");
        // not served: the HTTP 404 reaches onError
        assertTrue(call(api.login(login)).toString().contains("404"));
        assertEquals("number=0412345678&password=secret", last("/api/v5/user/login").body);
        // The upload itself fails, so only the request the backend recorded is checked.
        assertTrue(call(api.uploadPayment(5001, 2L, part("text/plain", "4111"), part("image/png", "PNG-BYTES"))) instanceof Throwable);
        BackendServer.Recorded upload = last("/api/v5/order/payment/upload");
        assertTrue(upload.headers.get("content-type").startsWith("multipart/form-data; boundary="));
        // (?s) lets . cross line breaks in the multipart body; each part's value follows its
        // headers on its own line, ending in a carriage return.
        assertTrue(upload.body, upload.body.matches("(?s).*\"order_id\".*\n5001\r.*\"payment_method_id\".*\n2\r.*\"number\".*\n4111\r"
                + ".*\"file\"; filename=\"p_123456.png\".*image/png.*\nPNG-BYTES\r.*"));
        call(api.uploadDeviceToken("device-1"));
        // The backend must hold exactly this one token.
        assertEquals(Collections.singletonList("device-1"), server.deviceTokens());
    }

    /**
     * Records completion as a marker, an error as itself, and each reply as its first result's
     * formatted address.
     */
    private static Subscriber<GeocodeResponse> geocoded(final List<Object> got) {
        return new Subscriber<GeocodeResponse>() {
            @Override public void onCompleted() { got.add("completed"); }
            @Override public void onError(Throwable e) { got.add(e); }
            @Override public void onNext(GeocodeResponse r) { got.add(r.getResults().get(0).getFormatted_address()); }
        };
    }

    @Test
    public void rxChainsOfTheAppDeliver() {
        Application app = RuntimeEnvironment.getApplication();
        // subscribe(Observer) twice and subscribe(Subscriber) in ShoppingCart
        ShoppingCart.getInstance();
        // Waits until all three values are stored, whatever order the requests finish in.
        TestBackend.waitFor(() -> PreferenceUtils.getObject(app, "ad_launch") != null
                && "private_delivery.png".equals(PreferenceUtils.getString(app, "private_delivery_img"))
                && "chat_window.png".equals(PreferenceUtils.getString(app, "chat_window_img")));
        assertEquals("launch_ad.png", ((LaunchAdResponse) PreferenceUtils.getObject(app, "ad_launch")).getLaunch_adv().getPic());

        // just, observeOn, map and filter in geocode: a found place passes, ZERO_RESULTS is filtered out
        final List<Object> got = Collections.synchronizedList(new ArrayList<>());
        ShopLocationManager.getInstance().geocode(-37.8105, 144.9625).subscribe(geocoded(got));
        ShopLocationManager.getInstance().geocode(1.3, 103.8).subscribe(geocoded(got));
        // Three entries are expected: one address and two completions, since the lookup with no
        // results emits only its completion.
        TestBackend.waitFor(() -> got.size() == 3);
        // Removing the address before comparing makes the check independent of which chain
        // finished first.
        assertTrue(got.toString(), got.remove("211 La Trobe St, Melbourne VIC 3000, Australia"));
        assertEquals("[completed, completed]", got.toString());
    }
}
