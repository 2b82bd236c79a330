/*
 * Shows one shop's page. initData takes the shop from userSession, and initViews fills the header
 * from it and registers the page with the shared FoodCart. initAfterCreate then sends three
 * requests (menu categories, reviews, order tip), and their callbacks fill the views when replies
 * arrive. The menu is one flat list of category titles and food rows. Each row carries its
 * FoodItem as a tag, so onFoodChanged can find every row and refresh its quantity and the cart
 * line from the cart's state. The listener is added in initViews and removed in onDestroy.
 */
package com.valvirex.customer.shop.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bnesc.customer.R;
import com.valvirex.customer.base.AppBaseActivity;
import com.valvirex.customer.location.ShopMapActivity;
import com.valvirex.customer.manager.FoodCart;
import com.valvirex.customer.net.ImageLoader;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.TypedCallback;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.order.OrderTip;
import com.valvirex.customer.net.entity.shop.CategoriesResponse;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.net.entity.shop.ShopReview;
import com.valvirex.customer.shop.ShopService;
import com.valvirex.customer.shop.adapter.ReviewAdapter;

import java.util.ArrayList;

import rx.Observable;

/**
 * The page of the shop the cart holds (ShoppingCart.getShop()): its menu by category with + and -
 * on each item, the cart line (item count and total), its reviews, its order tip and a button
 * that shows it on the map.
 */
public class ShopActivity2 extends AppBaseActivity implements FoodCart.FoodChangeListener {
    /**
     * Set in initData and read by every later step, so initViews and the requests fail if it is
     * still null.
     */
    private Shop shop;
    /**
     * Holds category titles and food rows as siblings; only rows have a FoodItem tag.
     */
    private ViewGroup menu;
    private TextView cartLine;
    /**
     * The cart is a singleton shared with other pages, so its counts can change while this page is
     * in the background.
     */
    private final FoodCart foodCart = FoodCart.getInstance();

    /**
     * The shop itself is handed over through ShoppingCart.setShop before this is called.
     */
    public static void start(Context context, int position, Shop shop, int from) {
        context.startActivity(new Intent(context, ShopActivity2.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The shop comes from the session, not from the intent that started the page.
        shop = userSession.getShop();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        menu = (ViewGroup) findViewById(R.id.menu);
        cartLine = (TextView) findViewById(R.id.cart_line);
        ((TextView) findViewById(R.id.shop_name)).setText(shop.getName());
        ((TextView) findViewById(R.id.shop_desc)).setText(shop.getDesc());
        ImageLoader.load(this, shop.getImage(), R.mipmap.shop_image_placeholder, findViewById(R.id.shop_image), null);
        findViewById(R.id.location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map page receives the shop's location as a string extra under this key, for
                // example "-37.8136,144.9681".
                startActivity(new Intent(ShopActivity2.this, ShopMapActivity.class)
                        .putExtra("location_get_from_google", shop.getLocation()));
            }
        });
        // From here until onDestroy, every cart change calls onFoodChanged on this page.
        foodCart.addListener(this);
        // The menu is still empty at this point, so this call only fills the cart line; showMenu
        // calls it again once the rows exist.
        onFoodChanged(null, foodCart.getFoodCount(shop.getId()));
    }

    @Override
    protected void initAfterCreate() {
        ShopService service = ShopService.getInstance();
        // The reply rebuilds the menu through showMenu; failures go to the base activity's
        // showError.
        service.loadShopInfo(this, new ResultCallback<CategoriesResponse>() {
            @Override
            public void onNext(CategoriesResponse response) {
                showMenu(response);
            }

            @Override
            public void onError(Throwable e) {
                showError(e);
            }
        }, shop.getId());
        // A null list leaves the reviews list without an adapter. Result entities are handed to
        // the activity's own onResponse.
        service.loadShopReviews(this, new TypedCallback<ArrayList<ShopReview>>() {
            @Override
            public void onSuccess(ArrayList<ShopReview> reviews) {
                if (reviews != null) {
                    ((ListView) findViewById(R.id.reviews)).setAdapter(
                            new ReviewAdapter(ShopActivity2.this, reviews, getString(R.string.review_user_name)));
                }
            }

            @Override
            public void onResponse(BaseResultEntity resultEntity) {
                ShopActivity2.this.onResponse(resultEntity);
            }
        }, shop.getId());
        // When getOrderTip returns null, no tip is requested and the tip view keeps its layout
        // visibility.
        Observable<OrderTip> tip = service.getOrderTip(shop.getId());
        if (tip != null) {
            tip.subscribe(new ProgressSubscriber<>(new ResultCallback<OrderTip>() {
                @Override
                public void onNext(OrderTip orderTip) {
                    // The tip is shown only for the value 1; any other value, or an error (ignored
                    // below), leaves it unchanged.
                    if (orderTip.getShow_order_tip() == 1) {
                        TextView tipView = (TextView) findViewById(R.id.order_tip);
                        tipView.setText(orderTip.getOrder_tip_content());
                        tipView.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onError(Throwable e) {
                }
            }, this, false));
        }
    }

    /**
     * Rebuilds the whole menu from a reply: each category adds a title, then one row per item with
     * + and - wired to the cart.
     */
    private void showMenu(CategoriesResponse response) {
        // Clearing comes before the null check, so a reply with no data leaves an empty menu
        // rather than the previous one.
        menu.removeAllViews();
        if (response.getData() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (Shop.CategoriesBean category : response.getData()) {
            TextView title = (TextView) inflater.inflate(R.layout.item_category, menu, false);
            title.setText(category.getName());
            menu.addView(title);
            for (final Shop.FoodItem item : category.getItems()) {
                View row = inflater.inflate(R.layout.item_food, menu, false);
                // onFoodChanged relies on this tag to tell food rows from titles and to look up
                // each row's quantity.
                row.setTag(item);
                ((TextView) row.findViewById(R.id.food_name)).setText(item.getName());
                ((TextView) row.findViewById(R.id.food_price)).setText(getString(R.string.price, item.getRealPrice()));
                row.findViewById(R.id.food_add).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped button goes to the cart along with the item; removeFood takes
                        // only the item.
                        foodCart.addFood(v, item);
                    }
                });
                row.findViewById(R.id.food_remove).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        foodCart.removeFood(item);
                    }
                });
                menu.addView(row);
            }
        }
        // Shows the cart's current quantities on the new rows, for items added before the menu
        // loaded or on an earlier visit.
        onFoodChanged(null, foodCart.getFoodCount(shop.getId()));
    }

    /**
     * Keeps the cart line and every item's quantity current. foodCount is the changed shop's, which
     * may be another shop's, so this page reads its own.
     */
    @Override
    public void onFoodChanged(View view, int foodCount) {
        // The count and total are read for this shop's id, whatever the foodCount argument says.
        cartLine.setText(getString(R.string.cart_line, foodCart.getFoodCount(shop.getId()), foodCart.getShopTotal(shop.getId())));
        for (int i = 0; i < menu.getChildCount(); i++) {
            View row = menu.getChildAt(i);
            // Titles have no tag and are skipped.
            if (row.getTag() instanceof Shop.FoodItem) {
                ((TextView) row.findViewById(R.id.food_quantity)).setText(
                        String.valueOf(foodCart.getItemQuantity((Shop.FoodItem) row.getTag())));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the singleton cart would keep a reference to the destroyed page and keep
        // updating its views.
        foodCart.removeListener(this);
        super.onDestroy();
    }
}
