/*
 * Checks the readable messages ShopActivity2 shows for network failures. Its real menu request
 * fails against a closed port, then showError is called directly with a timeout, an unknown host
 * and a plain IOException, and each message is read from the latest Toast.
 */
package com.valvirex.customer.net;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.shop.ui.ShopActivity2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/** The app's settings point at a port nothing listens on (no server in this JVM). */
@RunWith(RobolectricTestRunner.class)
public class ConnectionRefusedTest {

    @BeforeClass
    public static void pointAtClosedPort() throws IOException {
        // Port 0 asks the system for a free port; the socket closes when the block ends, leaving
        // nothing listening there, so connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Set in @BeforeClass, before any test creates the activity.
            System.setProperty("valvirex.base_url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    @Test
    public void networkErrorsShowReadableMessages() {
        // The cart is given a shop before the activity is created.
        ShoppingCart.getInstance().setShop(new Gson().fromJson("{\"id\": 1, \"name\": \"Golden Dragon\"}", Shop.class));
        ShopActivity2 activity = Robolectric.buildActivity(ShopActivity2.class).setup().get();
        // its menu request fails; onError shows the error
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Can't connect to the server, please try again later", ShadowToast.getTextOfLatestToast());
        activity.showError(new SocketTimeoutException("timeout"));
        assertEquals("The server took too long to answer, please try again", ShadowToast.getTextOfLatestToast());
        activity.showError(new UnknownHostException("example.invalid"));
        assertEquals("No network, please check your connection", ShadowToast.getTextOfLatestToast());
        // An exception with no specific mapping shows its own message unchanged.
        activity.showError(new IOException("HTTP 500 Server Error"));
        assertEquals("HTTP 500 Server Error", ShadowToast.getTextOfLatestToast());
    }
}
