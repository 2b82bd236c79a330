/*
 * Drives MainActivity's home tab against the test backend under Robolectric, with native graphics
 * so that TestBackend.shows can compare the pixels of loaded images. Tests cover the ad popup
 * cached in preferences, the search hint, the countdown and banner header, the two-column shop
 * grid with labels and paging, loading dialogs, and taps that open a shop page. Some tests change
 * server.data() to force an error or edge case and put the old value back in finally, since the
 * backend is shared by the whole class. Waiting pairs waitFor on a condition with idling the main
 * looper, which runs tasks posted to it.
 */
package com.valvirex.customer.shop.ui;

import static com.valvirex.customer.TestBackend.shows;
import static com.valvirex.customer.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.bnesc.customer.R;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.valvirex.customer.MainActivity;
import com.valvirex.customer.SplashActivity;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.manager.FragmentNavigator;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.entity.responses.PopupResponse;
import com.valvirex.customer.shop.presenter.HomePresenter;
import com.valvirex.customer.shop.presenter.ShopListPresenter;
import com.valvirex.customer.util.DateUtils;
import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.view.DiscountLabelView;
import com.valvirex.customer.view.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Glide redraws images at the view's size: real pixels to check
public class MainFragmentTest {
    private static BackendServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startServer() {
        server = TestBackend.server();
    }

    /** MainActivity on its home tab. */
    private static MainFragment home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is added after setup returns, so wait until the navigator's current
        // fragment has a view before casting it.
        waitFor(() -> FragmentNavigator.getInstance(activity).getCurrentFragment().getView() != null);
        return (MainFragment) FragmentNavigator.getInstance(activity).getCurrentFragment();
    }

    private static void idle(long ms) {
        // Runs main-looper tasks due within ms of simulated time; no real time passes here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scans shown dialogs from newest to oldest and returns the popup image of the latest dialog
     * that has one, or null if none does.
     */
    private static ImageView latestPopup() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).findViewById(R.id.popup_img) != null) {
                return dialogs.get(i).findViewById(R.id.popup_img);
            }
        }
        return null;
    }

    private void cachePopup(String json) {
        // Stores a parsed PopupResponse under ad_pop, the key the splash screen fills, so
        // checkAdPopup can be driven without the server.
        PreferenceUtils.put(app, "ad_pop", new Gson().fromJson(json, PopupResponse.class));
    }

    @Test
    public void popupShowsOnceAndItsTapFollowsItsLink() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup(); // caches the server's popup: app_url "shop/1"
        // The splash load is asynchronous; opening home before the cache is filled would show no
        // popup.
        waitFor(() -> PreferenceUtils.getObject(app, "ad_pop") != null);
        // Clears whatever the splash started, so the next started activity is the one the popup
        // tap opens.
        shadowOf(app).clearNextStartedActivities();
        MainFragment home = home();
        ImageView image = latestPopup();
        waitFor(() -> shows(image, "popup.png"));
        // Showing the popup records today's date and removes the cache, which is what keeps it
        // from showing twice.
        assertEquals(DateUtils.getToday(), PreferenceUtils.getString(app, "ad_pop_date"));
        assertNull(PreferenceUtils.getString(app, "ad_pop"));
        image.performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(ShopActivity2.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // app_url shop/1 must open ShopActivity2 with shop 1 placed in ShoppingCart.
        assertEquals(1, ShoppingCart.getInstance().getShop().getId());

        HomePresenter presenter = new HomePresenter(home, home.getActivity());
        // With both http_url and app_url set, the tap must open the web link in a VIEW intent, not
        // shop 2.
        cachePopup("{code:0, image:'popup.png', http_url:'http://example.com/deal', app_url:'shop/2'}");
        presenter.checkAdPopup();
        latestPopup().performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://example.com/deal", web.getDataString());

        // Both links empty: the tap must start nothing, and idle lets any posted start run before
        // the check.
        cachePopup("{code:0, image:'banner_1.png', http_url:'', app_url:''}");
        presenter.checkAdPopup();
        ImageView plain = latestPopup();
        waitFor(() -> shows(plain, "banner_1.png"));
        plain.performClick();
        idle(100);
        assertNull(shadowOf(app).getNextStartedActivity());
        // The previous checkAdPopup consumed ad_pop, so no new dialog appears and the latest popup
        // is still the plain one.
        presenter.checkAdPopup(); // nothing cached any more
        assertEquals(plain, latestPopup());
    }

    @Test
    public void searchHintCountdownAndBannerHeader() throws Exception {
        MainFragment home = home();
        TextView search = home.getView().findViewById(R.id.search_box);
        TextView countdown = home.getView().findViewById(R.id.countdown);
        // The countdown and the hint come from separate async loads, so the wait needs both.
        waitFor(() -> countdown.getVisibility() == View.VISIBLE
                && search.getHint().toString().equals("Search Tokyo Bento and 29 more"));
        int left = secondsLeft(countdown);
        assertTrue(left > 900 && left <= 1200); // 1800 s window, last order 600 s before the server started
        // A real second passes and the looper is moved a second on, so the value shown must drop,
        // by less than 5.
        Thread.sleep(1000);
        idle(1000);
        assertTrue(secondsLeft(countdown) < left && secondsLeft(countdown) > left - 5);

        ViewGroup rows = (ViewGroup) ((RecyclerView) home.getView().findViewById(R.id.shop_list)).getChildAt(0);
        // Row 0 of the list is the header, and the banner is its first child only once the banners
        // have loaded.
        waitFor(() -> rows.getChildCount() > 0 && ((ViewGroup) rows.getChildAt(0)).getChildAt(0) instanceof Banner);
        ViewGroup banner = (ViewGroup) ((ViewGroup) rows.getChildAt(0)).getChildAt(0);
        // Three banners are expected, showing banner_1.png to banner_3.png in order.
        assertEquals(3, banner.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView view = (ImageView) banner.getChildAt(i);
            String name = "banner_" + (i + 1) + ".png";
            waitFor(() -> shows(view, name));
        }

        // Setting last_order_seconds_before_start to 1800 uses up the whole 1800 s window, so no
        // time is left and the countdown must hide; the old value is put back in finally because
        // the data is shared.
        JsonElement before = server.data().getAsJsonObject("half_delivery").get("last_order_seconds_before_start");
        server.data().getAsJsonObject("half_delivery").addProperty("last_order_seconds_before_start", 1800);
        try {
            new HomePresenter(home, home.getActivity()).loadCountdown();
            waitFor(() -> countdown.getVisibility() == View.GONE);
            // Idling 2 s more checks that no later update shows the countdown again.
            idle(2000);
            assertEquals(View.GONE, countdown.getVisibility());
        } finally {
            server.data().getAsJsonObject("half_delivery").add("last_order_seconds_before_start", before);
        }
    }

    private static int secondsLeft(TextView countdown) {
        // Drops everything up to the last space and splits mm:ss, so text ending in " 19:30" gives
        // 19*60 + 30 = 1170.
        String[] mmss = countdown.getText().toString().replaceAll(".* ", "").split(":");
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    /**
     * A DiscountLabelView is read as its text, such as "15%", and any other label as the resource
     * entry name of its ImageView's drawable, such as home_label_open, found through the shadow's
     * created-from id.
     */
    private List<String> labels(ViewGroup cell) {
        List<String> names = new ArrayList<>();
        ViewGroup container = cell.findViewById(R.id.label_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            View label = container.getChildAt(i);
            names.add(label instanceof DiscountLabelView ? ((TextView) label).getText().toString()
                    : app.getResources().getResourceEntryName(shadowOf(((ImageView) label).getDrawable()).getCreatedFromResId()));
        }
        return names;
    }

    private ViewGroup cell(ViewGroup rows, int index) { // the header takes row 0
        // Shops fill two to a row after the header, so index 5 is row 1 + 5/2 = 3, column 5 % 2 =
        // 1.
        return (ViewGroup) ((ViewGroup) rows.getChildAt(1 + index / 2)).getChildAt(index % 2);
    }

    /**
     * Counts recorded requests to the shop-list endpoint whose query contains page= followed by
     * the given page.
     */
    private static int pageRequests(String page) {
        int n = 0;
        for (BackendServer.Recorded r : server.requests()) {
            if (r.path.equals("/api/v5/half/delivery_fee/shops") && r.query.contains("page=" + page)) n++;
        }
        return n;
    }

    @Test
    public void shopGridTwoToARowWithLabelsAndPaging() throws Exception {
        MainFragment home = home();
        RecyclerView list = home.getView().findViewById(R.id.shop_list);
        ViewGroup rows = (ViewGroup) list.getChildAt(0);
        // 1 header row plus 20 shops at two a row gives 1 + 10 = 11 rows.
        waitFor(() -> rows.getChildCount() == 11); // banner + 20 shops
        ViewGroup first = cell(rows, 0);
        assertEquals(2, ((ViewGroup) rows.getChildAt(1)).getChildCount());
        assertEquals("Golden Dragon", ((TextView) first.findViewById(R.id.shop_title)).getText().toString());
        assertEquals("2.0km Hand-pulled noodles and dumplings", ((TextView) first.findViewById(R.id.tips)).getText().toString());
        waitFor(() -> shows(first.findViewById(R.id.shop_img), "shop_1.png"));
        assertEquals("[home_label_open, home_label_reco]", labels(first).toString());
        assertEquals("[home_label_open, home_label_full_down, 15%]", labels(cell(rows, 1)).toString());
        assertEquals("[home_label_close, restaurant_label_only, 20%]", labels(cell(rows, 4)).toString());
        assertEquals("[home_label_open, restaurant_label_new, home_label_hot]", labels(cell(rows, 10)).toString());
        assertEquals("[home_label_open, restaurant_label_only, home_label_hot]", labels(cell(rows, 12)).toString());

        idle(100);
        list.scrollTo(0, 10); // not the end yet
        // The real 300 ms sleep gives any request wrongly started by the short scroll time to
        // reach the backend before counting.
        Thread.sleep(300);
        assertEquals(0, pageRequests("2"));
        // Scrolling to the full height reaches the end and must load page 2; 26 shops then fill 1
        // + 26/2 = 14 rows.
        list.scrollTo(0, rows.getHeight());
        waitFor(() -> rows.getChildCount() == 14); // 26 shops
        assertEquals("Miso Hungry", ((TextView) cell(rows, 25).findViewById(R.id.shop_title)).getText().toString());
        idle(100);
        // After the 6-shop second page, another scroll to the end must send neither a second page
        // 2 request nor a page 3 request.
        list.scrollTo(0, rows.getHeight());
        Thread.sleep(300);
        assertEquals(1, pageRequests("2"));
        assertEquals(0, pageRequests("3"));

        // Replacing shops with a string makes the backend answer HTTP 500, which the presenter
        // must show as a toast; the original array goes back in finally.
        JsonElement shops = server.data().remove("shops");
        server.data().add("shops", new JsonPrimitive("gone"));
        try {
            new ShopListPresenter(home, home.getActivity()).loadPage(1);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("HTTP 500"));
        } finally {
            server.data().add("shops", shops);
        }
    }

    /** A tap at the view's centre, through the activity's window. */
    private static void tap(View view) {
        // Unlike performClick, dispatching to the root view goes through hit testing and each
        // parent's touch handling. The 50 ms gap keeps the touch short of a long press, and idle
        // runs the click that the view posts on ACTION_UP.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    @Test
    public void loadingDialogsCloseWhateverWasShownBefore() {
        MainFragment home = home();
        MainActivity activity = (MainActivity) home.getActivity();
        // Counts dialogs shown before this test so only the ones it makes are checked.
        int from = ShadowDialog.getShownDialogs().size();
        // Dismissing when nothing has been shown must not throw.
        home.dismissDialog(); // none shown yet
        home.showLoading(null);
        home.showLoading(null);
        // One dismissDialog must close both dialogs shown before it, on the fragment and then on
        // the activity, making four closed dialogs in all.
        home.dismissDialog();
        activity.showLoading(null);
        activity.showLoading(null);
        activity.dismissDialog();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        assertEquals(4, shown.size() - from);
        for (Dialog dialog : shown.subList(from, shown.size())) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void tapOnARestaurantOpensItsPage() {
        MainFragment home = home();
        ViewGroup rows = (ViewGroup) ((RecyclerView) home.getView().findViewById(R.id.shop_list)).getChildAt(0);
        // Waits for both the 20 shops and the banner header, then idles so the taps hit laid-out
        // views.
        waitFor(() -> rows.getChildCount() == 11 && ((ViewGroup) rows.getChildAt(0)).getChildAt(0) instanceof Banner);
        idle(100);
        shadowOf(app).clearNextStartedActivities();
        // A tap on the banner header must start no activity.
        tap(((ViewGroup) rows.getChildAt(0)).getChildAt(0));
        assertNull(shadowOf(app).getNextStartedActivity());

        // Cell 1 is row 1, column 1, expected to be Sakura Sushi; its page is then built from the
        // started intent to check that the shop carries over.
        tap(cell(rows, 1));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShopActivity2.class.getName(), started.getComponent().getClassName());
        assertEquals("Sakura Sushi", ShoppingCart.getInstance().getShop().getName());
        ShopActivity2 page = Robolectric.buildActivity(ShopActivity2.class, started).setup().get();
        assertEquals("Sakura Sushi", ((TextView) page.findViewById(R.id.shop_name)).getText().toString());
    }
}
