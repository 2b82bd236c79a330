/*
 * Checks ShopActivity2, the shop page, against the test backend: header and menu by category, plus
 * and minus buttons with a cart line per shop, reviews and the order tip, and the location button.
 * Each test opens the page through HomePresenter.openShop as the home screen does, builds the
 * intent it started into an activity, and waits for the menu to fill. Menu rows are found by the
 * Shop.FoodItem in their tag. Quantities are kept in FoodCart by shop, so two pages open together
 * must keep separate totals.
 */
package com.valvirex.customer.shop.ui;

import static com.valvirex.customer.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bnesc.customer.R;
import com.valvirex.customer.TestBackend;
import com.valvirex.customer.location.ShopMapActivity;
import com.valvirex.customer.manager.FoodCart;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.shop.presenter.HomeContract;
import com.valvirex.customer.shop.presenter.HomePresenter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // Glide redraws images at the view's size: real pixels to check
public class ShopActivity2Test {
    @BeforeClass
    public static void startServer() {
        TestBackend.server();
    }

    /** Opens the shop as the home page does: openShop puts it in the cart and starts the page; waits for the menu. */
    private static ShopActivity2 open(int shopId) {
        // A bare Activity is enough as host, and every HomeView callback is empty because only
        // openShop is used.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        new HomePresenter(new HomeContract.HomeView() {
            public void showAdImage(String image) {}
            public void showAdLink(String image, String link) {}
            public void showAdAppLink(String image, String link) {}
            public void showPlaceholder(String placeholder) {}
            public void showCountdown(long millis) {}
            public void hideCountdown() {}
        }, home).openShop(shopId);
        // openShop starts the page asynchronously, so wait for it before taking the intent.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        ShopActivity2 page = Robolectric.buildActivity(ShopActivity2.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The menu fills only after the shop data arrives, so rows may not exist right after
        // setup.
        waitFor(() -> ((ViewGroup) page.findViewById(R.id.menu)).getChildCount() > 0);
        return page;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Matches rows by the FoodItem tag rather than by text, which skips category headers; a
     * missing food fails with its name.
     */
    private static View row(Activity page, String food) {
        ViewGroup menu = page.findViewById(R.id.menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            Object tag = menu.getChildAt(i).getTag();
            if (tag instanceof Shop.FoodItem && ((Shop.FoodItem) tag).getName().equals(food)) {
                return menu.getChildAt(i);
            }
        }
        throw new AssertionError(food);
    }

    private static void click(Activity page, String food, int button, int times) {
        for (int i = 0; i < times; i++) {
            row(page, food).findViewById(button).performClick();
        }
    }

    @Test
    public void showsShopAndItsMenuByCategory() {
        ShopActivity2 page = open(1);
        assertEquals("Golden Dragon", text(page.getWindow().getDecorView(), R.id.shop_name));
        assertEquals("Hand-pulled noodles and dumplings", text(page.getWindow().getDecorView(), R.id.shop_desc));
        ImageView image = page.findViewById(R.id.shop_image);
        waitFor(() -> TestBackend.shows(image, "shop_1.png"));
        List<String> menu = new ArrayList<>();
        ViewGroup group = page.findViewById(R.id.menu);
        // Category headers are plain TextViews and food rows are groups, so the list mixes
        // category names with "name price" entries.
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            menu.add(v instanceof TextView ? ((TextView) v).getText().toString()
                    : text(v, R.id.food_name) + " " + text(v, R.id.food_price));
        }
        assertEquals("[Mains, Spring Rolls $15.00, Green Curry $18.50, Pad Thai $16.80, Sides, Margherita $20.00,"
                + " Pho Bo $8.50, Drinks, Gyoza $10.00, Tom Yum $13.50]", menu.toString());
    }

    @Test
    public void plusAndMinusChangeQuantityAndCartLinePerShop() {
        ShopActivity2 one = open(1);
        click(one, "Pad Thai", R.id.food_add, 2);
        click(one, "Green Curry", R.id.food_add, 1);
        assertEquals("2", text(row(one, "Pad Thai"), R.id.food_quantity));
        // Two Pad Thai at 16.80 and one Green Curry at 18.50 give 2*16.80 + 18.50 = 52.10 over 3
        // items.
        assertEquals("3 items, total $52.10", text(one.getWindow().getDecorView(), R.id.cart_line));
        // Three removes on a quantity of 2: the quantity must stop at 0, the item must leave shop
        // 1's cart, and the total falls back to 18.50.
        click(one, "Pad Thai", R.id.food_remove, 3);
        assertEquals("0", text(row(one, "Pad Thai"), R.id.food_quantity));
        assertEquals("1 items, total $18.50", text(one.getWindow().getDecorView(), R.id.cart_line));
        assertFalse(FoodCart.getInstance().getFoodsByShop(1).contains((Shop.FoodItem) row(one, "Pad Thai").getTag()));
        List<String> events = new ArrayList<>();
        // Expected labels end in 103 for Pad Thai and 102 for Green Curry; the third remove, made
        // at quantity 0, must log no event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AVAnalytics")) {
            events.add(item.msg);
        }
        assertEquals("[onEvent add_food label=1,103, onEvent add_food label=1,103, onEvent add_food label=1,102,"
                + " onEvent remove_food label=1,103, onEvent remove_food label=1,103]", events.toString());

        ShopActivity2 two = open(2);
        click(two, "Green Curry", R.id.food_add, 2);
        // Shop 2 keeps its own cart: 2 Green Curry at 22.00 come to 44.00, while shop 1's page
        // still shows its 1 item at 18.50.
        assertEquals("2 items, total $44.00", text(two.getWindow().getDecorView(), R.id.cart_line));
        assertEquals("1 items, total $18.50", text(one.getWindow().getDecorView(), R.id.cart_line));
        assertEquals("1", text(row(one, "Green Curry"), R.id.food_quantity));
    }

    @Test
    public void showsReviewsAndOrderTip() {
        ShopActivity2 page = open(1);
        ListView list = page.findViewById(R.id.reviews);
        waitFor(() -> list.getAdapter() != null);
        ListAdapter reviews = list.getAdapter();
        assertEquals(4, reviews.getCount());
        View first = reviews.getView(0, null, list);
        View second = reviews.getView(1, null, list);
        View fourth = reviews.getView(3, null, list);
        assertEquals("04******89 2024-05-02", text(first, R.id.user_number) + " " + text(first, R.id.review_date));
        // The first review has taste 1, whose label must be hidden.
        assertEquals(View.GONE, first.findViewById(R.id.taste).getVisibility());
        assertEquals("Good taste", text(second, R.id.taste));
        // the row hidden for taste 1, reused for taste 2, shows its label again
        View reused = reviews.getView(1, first, list);
        assertEquals(View.VISIBLE, reused.findViewById(R.id.taste).getVisibility());
        // Unlike the first review's masked number, the fourth review's number is shown in full.
        assertEquals("91230004 Great taste", text(fourth, R.id.user_number) + " " + text(fourth, R.id.taste));

        TextView tip = page.findViewById(R.id.order_tip);
        waitFor(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("Golden Dragon: orders after 9pm may take up to 60 minutes.", tip.getText().toString());

        ShopActivity2 hidden = open(2);
        // Waits for shop 2's tip request and then 500 ms more of real time, so a late reply would
        // have shown the tip before the check that it stays hidden.
        waitFor(() -> TestBackend.server().requests().stream().anyMatch(r -> r.path.equals("/api/v5/shop/2/order/tip")));
        long until = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(View.GONE, hidden.findViewById(R.id.order_tip).getVisibility());
    }

    @Test
    public void locationButtonOpensShopMap() {
        ShopActivity2 page = open(1);
        page.findViewById(R.id.location_btn).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(ShopMapActivity.class.getName(), intent.getComponent().getClassName());
        // The extra carries the shop's latitude and longitude as one comma-joined string.
        assertEquals("-37.8136,144.9681", intent.getStringExtra("location_get_from_google"));
    }
}
