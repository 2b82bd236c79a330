/*
 * Drives MainActivity under Robolectric against the shared backend server, tapping tab bar entries
 * and checking which fragment each one shows and what that fragment loads from the server. tap
 * clicks a tagged tab, runs the main looper so the resulting fragment change takes effect, then
 * asks shown for the single visible fragment. Waits go through TestBackend.waitFor, which keeps
 * running the looper until background results have been posted. The field main holds whichever
 * activity was built last, so both helpers follow the second launch near the end of the test.
 */
package com.valvirex.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.BackendServer;

import com.bnesc.customer.R;
import com.bumptech.glide.manager.RequestManagerFragment;
import com.valvirex.customer.location.DeliveryMapFragment;
import com.valvirex.customer.order.OrderFragment;
import com.valvirex.customer.privatedelivery.PersonalDeliveryFragment;
import com.valvirex.customer.serverchat.ChatWindowFragment;
import com.valvirex.customer.share.ShareFragment;
import com.valvirex.customer.shop.ui.MainFragment;
import com.valvirex.customer.user.MineFragment;
import com.valvirex.customer.util.PreferenceUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set once for the class; the test reads the server's recorded requests and its base URL from
     * it.
     */
    private static BackendServer server;
    /**
     * Reassigned partway through the test, so tap and shown always work on the newest activity.
     */
    private MainActivity main;

    @BeforeClass
    public static void startServer() {
        // Starting the server here, before any activity is built, points the app's base URL at it
        // through system properties.
        server = TestBackend.server();
    }

    /** Taps the tab bar entry tagged with the index and returns the one fragment then showing. */
    private Fragment tap(String index) {
        // findViewWithTag compares tags with equals, so the index must be the same string the tab
        // was tagged with.
        main.findViewById(R.id.tab_bar).findViewWithTag(index).performClick();
        // The click only commits the fragment change; idling runs it, and without this shown would
        // still see the previous tab.
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    private Fragment shown() {
        // Stays null when no fragment is visible, so callers get null rather than a failure in
        // that case.
        Fragment shown = null;
        for (Fragment f : main.getFragmentManager().getFragments()) {
            // Glide keeps a headless fragment of its own to follow the activity's lifecycle
            if (f.isAdded() && !f.isHidden() && !f.isDetached() && !(f instanceof RequestManagerFragment)) {
                // Fails as soon as a second visible fragment turns up, so a tab switch that leaves
                // the old fragment showing is caught here.
                assertEquals(null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private void waitForImage(Fragment tab, String image) {
        // The drawable alone could come from anywhere, so after it appears the recorded requests
        // must also include /images/<image> for the load to count.
        ImageView view = tab.getView().findViewById(R.id.tab_image);
        TestBackend.waitFor(() -> view.getDrawable() != null);
        assertTrue(server.requests().stream().anyMatch(r -> r.path.equals("/images/" + image)));
    }

    @Test
    public void tabsShowTheirFragments() {
        // setup() takes the activity through create, start and resume, so the first tab's fragment
        // is already shown when shown() runs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(shown() instanceof MainFragment);
        // the shown fragment's page starts when it resumes
        assertTrue(ShadowLog.getLogsForTag("AVAnalytics").stream()
                .anyMatch(l -> l.msg.equals("onFragmentStart " + MainFragment.class.getName())));
        // stored by the cart at start-up
        TestBackend.waitFor(() -> PreferenceUtils.getString(main, "private_delivery_img") != null
                && PreferenceUtils.getString(main, "chat_window_img") != null);

        ViewGroup orders = tap("2").getView().findViewById(R.id.order_list);
        // The order list fills asynchronously; waiting for all 10 rows keeps the row checks below
        // from reading a half-built list.
        TestBackend.waitFor(() -> orders.getChildCount() == 10);
        assertEquals("Order #5012: Waiting to be received", ((TextView) orders.getChildAt(0)).getText().toString());
        assertEquals("Order #5010: Delivering", ((TextView) orders.getChildAt(2)).getText().toString());
        // an assigned order shows as preparing
        assertEquals("Order #5009: Preparing", ((TextView) orders.getChildAt(3)).getText().toString());
        // Tapping the tab that is already selected must leave the same kind of fragment showing.
        assertTrue(tap("2") instanceof OrderFragment);

        Fragment delivery = tap("3");
        // Tab 3 must be a delivery fragment that is not the chat window fragment that tab 5 shows.
        assertTrue(delivery instanceof PersonalDeliveryFragment && !(delivery instanceof ChatWindowFragment));
        waitForImage(delivery, "private_delivery.png");
        Fragment chat = tap("5");
        assertTrue(chat instanceof ChatWindowFragment);
        waitForImage(chat, "chat_window.png");
        assertTrue(tap("4") instanceof DeliveryMapFragment);
        assertTrue(tap("0") instanceof MineFragment);

        Fragment share = tap("8");
        assertTrue(share instanceof ShareFragment);
        TextView invite = share.getView().findViewById(R.id.invite_text);
        // Only the prefix is checked, built from the server's URL, so whatever follows "invite/S"
        // can vary.
        TestBackend.waitFor(() -> invite.getText().toString().startsWith(
                "Give friends 10.00 off and get 5.00: " + server.url() + "invite/S"));
        share.getView().findViewById(R.id.share_btn).performClick();
        // The share button starts a chooser; the real SEND intent travels inside it as
        // EXTRA_INTENT, and its text must equal the invite text on screen.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(invite.getText().toString(), send.getStringExtra(Intent.EXTRA_TEXT));

        assertTrue(tap("1") instanceof MainFragment);
        // Leaving the share tab detaches its fragment rather than removing it, and returning
        // reattaches that same instance (checked with ==).
        assertTrue(share.isDetached());
        assertTrue(tap("8") == share);
        assertFalse(share.isDetached());

        // launched again in the same process: the new activity gets its own tabs
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = shown();
        assertTrue(home instanceof MainFragment);
        ViewGroup rows = (ViewGroup) ((ViewGroup) home.getView().findViewById(R.id.shop_list)).getChildAt(0);
        TestBackend.waitFor(() -> rows.getChildCount() == 11); // banner + 20 shops
        // an unknown user's orders: the server's message shows
        PreferenceUtils.putString(main, "login_token", "token-unknown");
        assertTrue(tap("2") instanceof OrderFragment);
        TestBackend.waitFor(() -> "unknown user token".equals(ShadowToast.getTextOfLatestToast()));
    }
}
