/*
 * Loads banner items from the server with BannerLoader.loadBanners, which hands each result to a
 * callback, then passes the first list to showBanners and checks the carousel it builds. The items
 * arrive in order banner_1 to banner_3, showBanners makes a hidden Banner visible with one
 * ImageView per item, and each image is fetched from the server's /images path.
 */
package com.valvirex.customer.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import backend.BackendServer;

import com.valvirex.customer.App;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.net.entity.responses.BannerRequest;
import com.valvirex.customer.view.banner.Banner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class BannerLoaderTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() {
        // Starting the server first makes the loader's requests go to it.
        server = TestBackend.server();
    }

    @Test
    public void loadsSortsAndShowsTheCarousel() {
        Context context = App.getInstance();
        BannerLoader loader = new BannerLoader();
        List<ArrayList<BannerRequest.BannerItem>> got = new ArrayList<>();
        // Each list the loader delivers is added to got, so the wait below ends when the first one
        // arrives.
        loader.loadBanners(context, null, got::add);
        TestBackend.waitFor(() -> !got.isEmpty());

        Banner banner = new Banner(context);
        // Glide loads into a view once it has a size
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(banner);
        // Hidden first so the VISIBLE check proves showBanners itself made the carousel visible.
        banner.setVisibility(View.GONE);
        loader.showBanners(got.get(0), banner);
        List<String> images = new ArrayList<>();
        for (BannerRequest.BannerItem item : got.get(0)) images.add(item.getImage());
        assertEquals(Arrays.asList("banner_1.png", "banner_2.png", "banner_3.png"), images);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // One child per item, three in all, each an ImageView that is read below.
        assertEquals(3, banner.getChildCount());
        TestBackend.waitFor(() -> ((ImageView) banner.getChildAt(0)).getDrawable() != null
                && ((ImageView) banner.getChildAt(1)).getDrawable() != null
                && ((ImageView) banner.getChildAt(2)).getDrawable() != null);
        // The recorded requests also include the banner list call, so only the three image paths
        // are checked for, not an exact set.
        Set<String> paths = new HashSet<>();
        for (BackendServer.Recorded r : server.requests()) paths.add(r.path);
        assertTrue(paths.containsAll(Arrays.asList("/images/banner_1.png", "/images/banner_2.png", "/images/banner_3.png")));
    }
}
