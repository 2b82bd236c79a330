/*
 * Checks that creating the ShoppingCart singleton fetches the launch advert and the two banner
 * image names from the test backend and saves them in preferences. The requests finish
 * asynchronously, so the test polls preferences until all three keys are set before checking their
 * values.
 */
package com.valvirex.customer.manager;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.valvirex.customer.App;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.net.entity.responses.LaunchAdResponse;
import com.valvirex.customer.util.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCartTest {

    @BeforeClass
    public static void startServer() {
        TestBackend.server();
    }

    @Test
    public void firstInstanceStoresLaunchAdAndBannerImages() {
        // The returned cart is not used; the test looks only at what creating it stores.
        ShoppingCart.getInstance();
        Context app = App.getInstance();
        // Waits until all three values are stored, whatever order the requests finish in.
        TestBackend.waitFor(() -> PreferenceUtils.getObject(app, "ad_launch") != null
                && PreferenceUtils.getString(app, "private_delivery_img") != null
                && PreferenceUtils.getString(app, "chat_window_img") != null);
        LaunchAdResponse ad = (LaunchAdResponse) PreferenceUtils.getObject(app, "ad_launch");
        assertEquals(0, ad.getLaunch_adv().getType());
        assertEquals("launch_ad.png", ad.getLaunch_adv().getPic());
        assertEquals("private_delivery.png", PreferenceUtils.getString(app, "private_delivery_img"));
        assertEquals("chat_window.png", PreferenceUtils.getString(app, "chat_window_img"));
    }
}
