/*
 * Exercises ShopService against the shared test backend: shop info and reviews, nearby shop lists,
 * single shop loads with a progress dialog, shop filters and the order tip. Replies arrive
 * asynchronously, so callbacks store their result in a small Object array and TestBackend.waitFor
 * polls it until the slots fill. The static server lets tests read the requests the backend
 * recorded and check the exact query a call sent. The nearby test writes user_id into preferences,
 * which changes what later nearby calls send.
 */
package com.valvirex.customer.shop;

import static com.valvirex.customer.net.ApiFacadeTest.fetch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.Parcel;

import backend.BackendServer;

import com.valvirex.customer.App;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.location.ShopMapActivity;
import com.valvirex.customer.location.coordinate.LatLng;
import com.valvirex.customer.net.TypedCallback;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.order.OrderTip;
import com.valvirex.customer.net.entity.shop.AreaStyleResponse;
import com.valvirex.customer.net.entity.shop.CategoriesResponse;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.net.entity.shop.ShopReview;
import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.view.dialog.LoadingDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ShopServiceTest {
    /**
     * Static so that the static shopsQuery can read recorded requests; it is set once in
     * startServer.
     */
    private static BackendServer server;
    private final ShopService service = ShopService.getInstance();

    @BeforeClass
    public static void startServer() {
        server = TestBackend.server();
    }

    /** A ShopCallback whose reply lands in got[0]; a non-zero code goes to the activity, as ShopActivity2 does. */
    private static ShopService.ShopCallback shopCallback(Object[] got, ShopMapActivity activity) {
        return new ShopService.ShopCallback() {
            // A null shop is stored as the string "null" so that waitFor, which waits for a
            // non-null slot, still ends when the backend finds no shop.
            public void onSuccess(Shop shop) { got[0] = shop == null ? "null" : shop; }
            public void onResponse(BaseResultEntity entity) { activity.onResponse(entity); }
        };
    }

    @Test
    public void shopInfoAndReviews() {
        // Slot 0 takes the categories or the error, slot 1 the reviews; both loads run at once and
        // the wait needs both, and an error ends the wait and then fails on the cast.
        Object[] got = new Object[2];
        service.loadShopInfo(App.getInstance(), new ResultCallback<CategoriesResponse>() {
            public void onNext(CategoriesResponse r) { got[0] = r; }
            public void onError(Throwable e) { got[0] = e; }
        }, 1);
        service.loadShopReviews(App.getInstance(), new TypedCallback<ArrayList<ShopReview>>() {
            public void onSuccess(ArrayList<ShopReview> reviews) { got[1] = reviews; }
            public void onResponse(BaseResultEntity entity) { }
        }, 1);
        TestBackend.waitFor(() -> got[0] != null && got[1] != null);
        assertEquals(3, ((CategoriesResponse) got[0]).getData().size());
        List<Integer> tastes = new ArrayList<>();
        for (ShopReview r : (ArrayList<ShopReview>) got[1]) tastes.add(r.getTaste());
        assertEquals(Arrays.asList(1, 2, 3, 4), tastes);

        // an item's option groups keep their minimum through a Parcel
        int min = -1;
        for (Shop.CategoriesBean category : ((CategoriesResponse) got[0]).getData()) {
            Parcel parcel = Parcel.obtain();
            category.writeToParcel(parcel, 0);
            // Rewinding to 0 is required, or createFromParcel would start reading at the end of
            // what was just written.
            parcel.setDataPosition(0);
            for (Shop.FoodItem item : Shop.CategoriesBean.CREATOR.createFromParcel(parcel).getItems()) {
                if (item.getName().equals("Spring Rolls")) min = item.getOption_groups().get(0).getMin();
            }
        }
        assertEquals(1, min);
    }

    /** The query of the latest /api/v5/shops request, as a set of name=value. */
    private static Set<String> shopsQuery() {
        List<BackendServer.Recorded> all = server.requests();
        // Walks backwards so the newest matching request wins when earlier tests hit the same
        // path; splitting on & into a set makes order irrelevant, so a query of page=2&area=1
        // becomes {page=2, area=1}.
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).path.equals("/api/v5/shops")) return new HashSet<>(Arrays.asList(all.get(i).query.split("&")));
        }
        throw new AssertionError("no shop list request");
    }

    /**
     * Starts a nearby-shops load and returns the query the backend recorded for it; the arguments
     * 2, 3, 1 and 4 must show up in that query as page, page_size, area and style.
     */
    private Set<String> nearby(Context context) {
        Object[] got = new Object[1];
        service.loadNearbyShopsAtLocation(context, new ShopService.ShopListCallback() {
            public void onSuccess(ArrayList<Shop> shops) { got[0] = shops; }
            public void onResponse(BaseResultEntity entity) { }
        }, 2, 3, 1, 4, new LatLng(-37.81, 144.96));
        TestBackend.waitFor(() -> got[0] != null);
        return shopsQuery();
    }

    @Test
    public void nearbyShopsSendTheirQueryAndKeepTheAnonymousId() {
        Context context = App.getInstance();
        Set<String> query = nearby(context);
        // With no user_id stored, the expected query carries the anonymous id kept under
        // user_un_log_id, which must be 8 characters long.
        String id = PreferenceUtils.getString(context, "user_un_log_id");
        assertEquals(8, id.length());
        assertEquals(new HashSet<>(Arrays.asList("page=2", "page_size=3", "area=1", "style=4",
                "user_location=-37.81,144.96", "user_id=" + id)), query);
        // A second call must reuse the same stored anonymous id instead of making a new one.
        assertTrue(nearby(context).contains("user_id=" + id));
        // Once a user_id is stored it must replace the anonymous id in the query.
        PreferenceUtils.putString(context, "user_id", "1001");
        assertTrue(nearby(context).contains("user_id=1001"));
    }

    @Test
    public void shopWithProgressAndUnknownShop() throws InterruptedException {
        ShopMapActivity activity = Robolectric.buildActivity(ShopMapActivity.class).setup().get();
        Object[] got = new Object[1];
        // With both flags true the test expects a cancelable LoadingDialog, and the wait needs the
        // dialog closed as well as the reply, so a reply alone doesn't end it.
        service.loadShopWithProgress(activity, shopCallback(got, activity), 1, true, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoadingDialog && dialog.isShowing());
        assertTrue(shadowOf(dialog).isCancelable());
        TestBackend.waitFor(() -> got[0] != null && !dialog.isShowing());
        assertEquals("Golden Dragon", ((Shop) got[0]).getName());

        // cancelling the dialog (before its reply is handled) drops the reply
        got[0] = null;
        service.loadShopWithProgress(activity, shopCallback(got, activity), 2, true, true);
        Dialog second = ShadowDialog.getLatestDialog();
        // Cancel is fired through the shadow's listener; the real sleep lets the reply come back
        // and idling the looper runs any posted callback, so a still-null slot means the reply was
        // dropped, not merely late.
        shadowOf(second).getOnCancelListener().onCancel(second);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(got[0]);

        // Shop 999 is not in the backend data: onSuccess receives null, stored as "null", and the
        // non-zero code goes to the activity, which must toast the server's message.
        service.loadShop(activity, shopCallback(got, activity), 999);
        TestBackend.waitFor(() -> got[0] != null);
        assertEquals("null", got[0]);
        assertEquals("shop 999 not found", ShadowToast.getTextOfLatestToast());
    }

    private static List<Integer> seqs(List<AreaStyleResponse.RegionItem> items) {
        List<Integer> seqs = new ArrayList<>();
        for (AreaStyleResponse.RegionItem item : items) seqs.add(item.getSeq());
        return seqs;
    }

    @Test
    public void filtersAndOrderTip() {
        // Here fetch gets the stream to subscribe itself; area seqs must come back in order 1 to 5
        // and style seqs 1 to 6.
        AreaStyleResponse filters = fetch(s -> service.getShopFilters().subscribe(s));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), seqs(filters.getArea_list()));
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6), seqs(filters.getStyle_list()));
        OrderTip tip = fetch(s -> service.getOrderTip(1).subscribe(s));
        assertEquals(1, tip.getShow_order_tip());
        assertTrue(tip.getOrder_tip_content().startsWith("Golden Dragon"));
        // Shop id 0 gives no stream at all, so nothing is fetched for it.
        assertNull(service.getOrderTip(0));
    }
}
