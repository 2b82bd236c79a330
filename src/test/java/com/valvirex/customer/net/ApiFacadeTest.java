/*
 * Exercises ApiFacade's fetch methods against the shared test backend through the app's own
 * ProgressSubscriber. fetch builds a ProgressSubscriber whose callback records the first value or
 * error, passes it to a lambda that starts one facade call, polls until something arrives, and
 * turns an error into a test failure. The tests cover shop, order and user, promo code and home
 * screen endpoints, reading the backend's recorded requests and stored data back to check what was
 * sent.
 */
package com.valvirex.customer.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.valvirex.customer.App;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.base.BaseShopResultEntity;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.InviteResult;
import com.valvirex.customer.net.entity.location.Distance;
import com.valvirex.customer.net.entity.location.LocationInfo;
import com.valvirex.customer.net.entity.order.OfflineCouponResponse;
import com.valvirex.customer.net.entity.order.ShareText;
import com.valvirex.customer.net.entity.responses.CountDownResponse;
import com.valvirex.customer.net.entity.responses.PlaceHolderResponse;
import com.valvirex.customer.net.entity.responses.PopupResponse;
import com.valvirex.customer.net.entity.shop.CategoriesResponse;
import com.valvirex.customer.net.entity.shop.Shop;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class ApiFacadeTest {
    /**
     * Kept so tests can read the requests and data the backend recorded.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        server = TestBackend.server();
    }

    /** What the app's own ProgressSubscriber hands its callback. */
    @SuppressWarnings("unchecked")
    public static <T> T fetch(Consumer<ProgressSubscriber<T>> call) {
        // An array cell lets the anonymous callback store the result, since captured locals must
        // be effectively final.
        Object[] got = new Object[1];
        call.accept(new ProgressSubscriber<>(new ResultCallback<T>() {
            public void onNext(T t) { got[0] = t; }
            public void onError(Throwable e) { got[0] = e; }
        }, App.getInstance(), false));
        // Blocks until the callback fires, so a call that neither replies nor fails leaves the
        // test waiting in waitFor.
        TestBackend.waitFor(() -> got[0] != null);
        // Errors are rethrown with their cause attached, so callers only ever receive a value.
        if (got[0] instanceof Throwable) throw new AssertionError((Throwable) got[0]);
        // Unchecked cast: the caller's declared type must match what the facade call delivers, or
        // a ClassCastException appears at the caller's assignment.
        return (T) got[0];
    }

    @Test
    public void shopFetches() {
        ApiFacade facade = ApiFacade.getInstance();
        // Shop 1's menu has three categories and carries the shop's own info alongside them.
        CategoriesResponse menu = fetch(s -> facade.fetchShopCategories(s, 1));
        assertEquals(3, menu.getData().size());
        assertEquals("Golden Dragon", menu.getShopInfo().getName());
        // pageSize then page: page 2 of 20 holds the last 6 of 26
        BaseResultEntity<List<Shop>> half = fetch(s -> facade.fetchHalfDeliveryShops(s, 20, 2));
        assertEquals(6, half.getData().size());
        assertEquals(26, half.getCount());
        BaseShopResultEntity<Shop> shop = fetch(s -> facade.fetchShop(s, 1));
        assertEquals("Golden Dragon", shop.getShop().getName());
        // about 6.08 km from shop 1: 5 + 1.5 * 4 started km beyond 3, at the shop's rate 0.5
        Distance fee = fetch(s -> facade.fetchDeliveryFee(s, 1, "-37.8683,144.9681"));
        assertEquals(6082, fee.getDistance());
        assertEquals(5.5, fee.getDelivery_fee().getFee(), 0.001);
        // A method reference fits because the placeholder fetch takes only the subscriber.
        PlaceHolderResponse hint = fetch(facade::fetchSearchPlaceholder);
        assertEquals("Search Tokyo Bento and 29 more", hint.getPlaceholder());
    }

    @Test
    public void orderAndUserFetches() {
        ApiFacade facade = ApiFacade.getInstance();
        InviteResult invite = fetch(facade::fetchInvite);
        // the guest's invite code comes from the session, which the saved cookie keeps
        InviteResult again = fetch(facade::fetchInvite);
        assertEquals(invite.getInvite_info().getInvite_url(), again.getInvite_info().getInvite_url());
        // Reads the cookie header of the backend's latest recorded request, the second invite
        // call.
        String cookie = server.requests().get(server.requests().size() - 1).headers.get("cookie");
        assertTrue(cookie, cookie.startsWith("session="));
        OfflineCouponResponse upload = fetch(s -> facade.uploadOfflineCoupon(s, 5001, "coupon.png"));
        assertNotNull(upload);
        // The upload for order 5001 must leave the image name on the first order in the backend's
        // data.
        assertEquals("coupon.png", server.data().getAsJsonArray("orders").get(0).getAsJsonObject()
                .get("offline_coupon_image").getAsString());
        // The share text for the same order names its shop.
        ShareText share = fetch(s -> facade.fetchOfflineCouponShareText(s, 5001));
        assertTrue(share.getText(), share.getText().contains("Golden Dragon"));
        // The last address comes back as a comma-joined coordinate string plus a unit number.
        LocationInfo last = fetch(facade::fetchLastAddress);
        assertEquals("-37.7963,144.9614", last.getLocation());
        assertEquals("Unit 13", last.getUnit_no());
    }

    @Test
    public void promoCodeKnownAndUnknown() {
        ApiFacade facade = ApiFacade.getInstance();
        BaseResultEntity known = fetch(s -> facade.validatePromoCode(s, "WELCOME10"));
        assertEquals(0, known.getCode());
        // An unknown code still arrives through onNext, not onError: the failure is carried in the
        // reply's 404 code and message, so fetch does not fail.
        BaseResultEntity unknown = fetch(s -> facade.validatePromoCode(s, "NOSUCH"));
        assertEquals(404, unknown.getCode());
        assertEquals("invalid promo code NOSUCH", unknown.getMessage());
    }

    @Test
    public void homeFetches() {
        ApiFacade facade = ApiFacade.getInstance();
        PopupResponse popup = fetch(facade::fetchPopupAdvertisement);
        assertEquals("popup.png", popup.getImage());
        assertEquals("shop/1", popup.getAppUrl());
        CountDownResponse chance = fetch(facade::fetchHalfDeliveryChance);
        assertEquals(0, chance.getCode());
        // The countdown arrives as a string, not a number.
        assertEquals("1800", chance.getCountDownSeconds());
    }
}
