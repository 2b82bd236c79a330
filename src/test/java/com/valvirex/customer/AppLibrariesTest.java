/*
 * Drives the app's wrappers around Glide, fragment transactions, RecyclerView, location,
 * permissions and analytics in Robolectric. A TestBackend server answers the image and shop
 * requests. Asynchronous work is awaited with TestBackend.waitFor, and main-looper tasks are run
 * with idle. Each test builds its own activities. FoodCart and FragmentNavigator are reached
 * through getInstance, so their state can carry over between tests.
 */
package com.valvirex.customer;

import static com.valvirex.customer.TestBackend.loaded;
import static com.valvirex.customer.TestBackend.shows;
import static com.valvirex.customer.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bnesc.customer.R;
import com.google.gson.Gson;
import com.valvirex.customer.location.BaiduLocationProvider;
import com.valvirex.customer.location.MapFragment;
import com.valvirex.customer.location.ShopMapActivity;
import com.valvirex.customer.location.coordinate.LatLng;
import com.valvirex.customer.manager.FoodCart;
import com.valvirex.customer.manager.FragmentNavigator;
import com.valvirex.customer.manager.PermissionUtils;
import com.valvirex.customer.net.ApiFacade;
import com.valvirex.customer.net.ImageLoader;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.responses.LaunchAdResponse;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.order.OrderFragment;
import com.valvirex.customer.share.ShareFragment;
import com.valvirex.customer.shop.adapter.ShopAdapter;
import com.valvirex.customer.shop.ui.MainFragment;
import com.valvirex.customer.util.ImageUrls;
import com.valvirex.customer.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The libraries as the app's own classes use them: images, fragments, the shop grid, the device. */
@RunWith(RobolectricTestRunner.class)
public class AppLibrariesTest {
    /**
     * Runs once before any test, so the image and shop requests below have a server to answer
     * them.
     */
    @BeforeClass
    public static void startServer() {
        TestBackend.server();
    }

    /**
     * Runs only the main-looper tasks due now, without advancing the clock; fragment transactions
     * and layouts settle this way.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void imageLoaderFillsViewsAndTheSplashTarget() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(activity);
        activity.setContentView(view); // Glide waits for a laid-out view unless given a size
        final List<String> heard = new ArrayList<>();
        com.bumptech.glide.request.RequestListener listener = new com.bumptech.glide.request.RequestListener() {
            @Override public boolean onException(Exception e, Object model, com.bumptech.glide.request.target.Target target, boolean first) {
                // add always returns true, so "&& false" records the event and returns false;
                // returning false lets Glide set the drawable itself, which the asserts below
                // check.
                return heard.add("failed " + model) && false;
            }
            @Override public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, boolean memory, boolean first) {
                return heard.add("ready " + model) && false;
            }
        };
        // The 30 and 20 are the requested size, checked on the loaded bitmap below.
        ImageLoader.load(activity, "banner_1.png", R.mipmap.shop_image_placeholder, R.mipmap.home_label_close, 30, 20, view, listener);
        waitFor(() -> view.getDrawable() != null); // Glide starts once its lifecycle fragment starts
        Drawable shown = view.getDrawable(); // the placeholder, or the cross-fade from it if the image came too
        // In a cross-fade, layer 0 is the drawable being faded from, here the placeholder.
        Drawable placeholder = shown instanceof TransitionDrawable ? ((TransitionDrawable) shown).getDrawable(0) : shown;
        assertEquals(R.mipmap.shop_image_placeholder, shadowOf(placeholder).getCreatedFromResId());
        waitFor(() -> heard.size() == 1);
        // "banner_1.png" is not a full URL, so the loader prefixes ImageUrls.baseUrl before
        // requesting it.
        assertEquals("ready " + ImageUrls.baseUrl + "banner_1.png", heard.get(0));
        assertTrue(shows(view, "banner_1.png"));
        assertEquals("30x20", loaded(view).getWidth() + "x" + loaded(view).getHeight());
        // This overload takes no size; the missing file must trigger the listener's failure and
        // the error resource.
        ImageLoader.load(activity, "no_such.png", R.mipmap.shop_image_placeholder, R.mipmap.home_label_close, view, listener);
        waitFor(() -> heard.size() == 2);
        assertEquals("failed " + ImageUrls.baseUrl + "no_such.png", heard.get(1));
        // On failure the view shows the error resource, home_label_close, not the placeholder.
        assertEquals(R.mipmap.home_label_close, shadowOf(view.getDrawable()).getCreatedFromResId());

        // SplashActivity's SimpleTarget gets the cached launch advert, which starts the countdown
        Application app = RuntimeEnvironment.getApplication();
        // Marks the app as already installed before the splash screen starts.
        SplashActivity.saveFirstInstall(app, false);
        // LaunchAdResponse is not a String, so put stores it serialized; the advert's pic name is
        // resolved like banner_1.png above.
        PreferenceUtils.put(app, "ad_launch", new Gson().fromJson(
                "{launch_adv: {type: 0, pic: 'launch_ad.png', url: ''}}", LaunchAdResponse.class));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView ad = splash.findViewById(R.id.ad_img);
        waitFor(() -> shows(ad, "launch_ad.png"));
        // The countdown view becomes visible once the advert image has loaded.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.ad_count_down).getVisibility());
    }

    @Test
    public void transactionsShowTheChosenTabAndTheMap() {
        // Tab buttons are found by their tags ("1" home, "2" orders, "8" share), and the navigator
        // reports the fragment it shows.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        FragmentNavigator navigator = FragmentNavigator.getInstance(main);
        Fragment home = navigator.getCurrentFragment();
        assertTrue(home instanceof MainFragment && home.isVisible());
        View tabs = main.findViewById(R.id.tab_bar);
        tabs.findViewWithTag("2").performClick();
        idle();
        // Switching from home to orders hides home instead of detaching it.
        assertTrue(navigator.getCurrentFragment() instanceof OrderFragment && navigator.getCurrentFragment().isVisible() && home.isHidden());
        tabs.findViewWithTag("8").performClick();
        idle();
        Fragment share = navigator.getCurrentFragment();
        assertTrue(share instanceof ShareFragment && share.isVisible());
        tabs.findViewWithTag("1").performClick();
        idle();
        // Leaving the share tab detaches it, while home is only shown again.
        assertTrue(share.isDetached() && home.isVisible());
        tabs.findViewWithTag("8").performClick();
        idle();
        assertSame(share, navigator.getCurrentFragment());
        // Coming back to share reattaches the same instance instead of creating a new one.
        assertTrue(!share.isDetached() && share.isVisible() && home.isHidden());

        // The map page takes "lat,lng" text in the same extra that ShopActivity2 sets.
        ShopMapActivity map = Robolectric.buildActivity(ShopMapActivity.class,
                new Intent().putExtra("location_get_from_google", "-37.8136,144.9681")).setup().get();
        idle();
        Fragment shown = map.getFragmentManager().findFragmentById(R.id.map_container_id);
        assertTrue(shown instanceof MapFragment && shown.isVisible());
    }

    /**
     * Fetches one page of 20 half-delivery shops and waits for the reply. An error fails the test
     * through the callback, since it throws AssertionError.
     */
    private static ArrayList<Shop> halfDeliveryPage(int page) {
        final List<BaseResultEntity<List<Shop>>> got = new ArrayList<>();
        ApiFacade.getInstance().fetchHalfDeliveryShops(new ProgressSubscriber<>(new ResultCallback<BaseResultEntity<List<Shop>>>() {
            @Override public void onNext(BaseResultEntity<List<Shop>> entity) { got.add(entity); }
            @Override public void onError(Throwable e) { throw new AssertionError(e); }
        }, null, false), 20, page);
        waitFor(() -> !got.isEmpty());
        return (ArrayList<Shop>) got.get(0).getData();
    }

    /** Window position of the item (item_shop) whose title shows the shop's name. */
    private static int[] at(View root, Shop shop) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, shop.getName(), View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches substrings, ignoring case, so a name like "Tea" would also
        // match "Tea House"; only exact matches are kept.
        found.removeIf(v -> !((TextView) v).getText().toString().equals(shop.getName()));
        int[] xy = new int[2];
        ((View) found.get(0).getParent()).getLocationInWindow(xy);
        return xy;
    }

    @Test
    public void shopGridSpansTheHeaderAndPairsTheShops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        ShopAdapter adapter = new ShopAdapter(activity, new ArrayList<Shop>(), false);
        list.setAdapter(adapter);
        View header = new View(activity);
        // The header is at least 100 tall, so the first row of shops must start at a y of 100 or
        // more.
        header.setMinimumHeight(100);
        adapter.setHeaderView(header);
        ArrayList<Shop> shops = halfDeliveryPage(1);
        adapter.replaceShops(shops);
        activity.setContentView(list);
        idle();
        assertEquals(list.getWidth(), header.getWidth());
        int[] first = at(list, shops.get(0)), second = at(list, shops.get(1)), third = at(list, shops.get(2));
        // The first two shops share a row, left then right; the third starts the next row in the
        // left column.
        assertTrue(first[1] >= 100 && first[1] == second[1] && first[0] < second[0]);
        assertTrue(third[1] > first[1] && third[0] == first[0]);

        ArrayList<Shop> more = halfDeliveryPage(2);
        adapter.appendShops(more);
        idle();
        // Index 19 is the last shop of the 20 on page one. Twenty shops fill exactly 10 rows, so
        // page two's first shop must open a new row on the left and its second sit beside it.
        int[] last = at(list, shops.get(19)), next = at(list, more.get(0)), nextPair = at(list, more.get(1));
        assertTrue(next[1] > last[1] && next[0] == first[0] && nextPair[1] == next[1] && nextPair[0] == second[0]);
    }

    @Test
    public void deviceLocationPermissionsAndAnalyticsReachTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locations = app.getSystemService(LocationManager.class);
        final List<LatLng> found = new ArrayList<>();
        BaiduLocationProvider provider = new BaiduLocationProvider();
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, location(-37.81, 144.96));
        // A known GPS location is reported once, and the provider stops afterwards.
        provider.start(found::add);
        idle();
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        // With GPS cleared, the network provider's location is used, so its longitude 144.97 is
        // the second one found.
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(-37.82, 144.97));
        provider.start(found::add);
        idle();
        assertEquals(2, found.size());
        assertTrue(found.get(0).latitude == -37.81 && found.get(1).longitude == 144.97 && !provider.isStarted());
        // no location known: nothing reported, the client keeps trying
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        // With no location from either provider, nothing is reported and the provider stays
        // started.
        provider.start(found::add);
        idle();
        assertTrue(found.size() == 2 && provider.isStarted());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> answers = new ArrayList<>();
        PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
            @Override public void onPermissionGranted(String[] permissions) { answers.add("granted"); }
            @Override public void onPermissionDenied(String[] permissions) { answers.add("denied"); }
        };
        // Neither permission is granted yet, so the first request answers "denied"; after
        // grantPermissions the same request answers "granted".
        PermissionUtils.requestPermissions(activity, false, "why", callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        PermissionUtils.requestPermissions(activity, false, "why", callback, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        assertEquals("[denied, granted]", answers.toString());

        // A food item with shop_id 1 and id 101; the analytics label checked below is
        // "shop_id,id", which gives "1,101".
        Shop.FoodItem food = new Gson().fromJson("{id: 101, shop_id: 1, price: 2.5}", Shop.FoodItem.class);
        // A null view is passed for the tapped button, as no view is involved here.
        FoodCart.getInstance().addFood(null, food);
        FoodCart.getInstance().removeFood(food);
        List<String> events = new ArrayList<>();
        ShadowLog.getLogsForTag("AVAnalytics").forEach(l -> events.add(l.msg));
        // Adding and removing an item must each log an event under the AVAnalytics tag.
        assertTrue(events.toString(), events.containsAll(List.of("onEvent add_food label=1,101", "onEvent remove_food label=1,101")));
    }

    private static Location location(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }
}
