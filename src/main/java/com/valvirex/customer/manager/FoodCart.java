/*
 * Wraps the CartStore singleton in a lazily created singleton. Adding or removing a food updates
 * the store, logs an analytics event with "shopId,foodId" and tells every registered listener the
 * shop's new order count. The shop getters and updateFood forward straight to store methods under
 * different names, so the store decides every value.
 */
package com.valvirex.customer.manager;

import android.view.View;

import com.valvirex.customer.App;
import com.valvirex.customer.net.entity.shop.Shop;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FoodCart {
    private final CartStore store;
    private static FoodCart instance;
    private List<FoodChangeListener> listeners = new ArrayList<>();

    public static FoodCart getInstance() {
        if (instance == null) {
            synchronized (FoodCart.class) {
                if (instance == null) {
                    instance = new FoodCart();
                }
            }
        }
        return instance;
    }

    private FoodCart() {
        store = CartStore.getInstance();
    }

    /**
     * Each listener gets a count read fresh from the store for that shop. A listener that throws
     * is unregistered for good, not just skipped.
     */
    private void notifyListeners(View view, int shopId) {
        FoodChangeListener listener = null;
        for (Iterator<FoodChangeListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
            try {
                listener = iterator.next();
                listener.onFoodChanged(view, store.getShopOrderCount(shopId));
            } catch (Exception ignore) {
                // drop the failing listener through the iterator so iteration can continue
                iterator.remove();
            }
        }
    }

    public ArrayList<Shop.FoodItem> getFoodsByShop(int shopId) {
        return store.getShopItems(shopId);
    }

    public void updateFood(int shopId, int quantityChanged, float subtotalChanged,
                           float discountChanged, float deliveryChanged) {
        store.setShopConfig(shopId, quantityChanged, subtotalChanged,
                discountChanged, deliveryChanged);
    }

    public void addFood(View view, Shop.FoodItem food) {
        // Analytics and listeners fire only when the store reports that the add took effect.
        if (store.addItem(food)) {
            AnalyticsTracker.logEvent(App.getInstance(), "add_food", food.getShop_id() + "," + food.getId());
            notifyListeners(view, food.getShop_id());
        }
    }

    /**
     * Duplicates are ignored, so a listener is called at most once per change.
     */
    public void addListener(FoodChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeFood(Shop.FoodItem food) {
        if (store.removeItem(food)) {
            AnalyticsTracker.logEvent(App.getInstance(), "remove_food", food.getShop_id() + "," + food.getId());
            // Removals pass a null view to listeners, unlike addFood.
            notifyListeners(null, food.getShop_id());
        }
    }

    public int getFoodCount(int shopId) {
        return store.getShopOrderCount(shopId);
    }

    public int getItemQuantity(Shop.FoodItem item) {
        return store.getItemOrderCount(item);
    }

    public void removeListener(FoodChangeListener listener) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public int getShopQuantity(int shopId) {
        return store.getShopLevel(shopId);
    }

    public float getShopSubtotal(int shopId) {
        return store.getShopRate(shopId);
    }

    public float getShopDiscount(int shopId) {
        return store.getShopFee(shopId);
    }

    public float getShopDelivery(int shopId) {
        return store.getShopSurcharge(shopId);
    }

    public double getShopTotal(int shopId) {
        return store.getShopPrice(shopId);
    }

    /**
     * Lets callers push the current count to listeners without changing the cart, again with a
     * null view.
     */
    public void notifyShopChanged(int shopId) {
        notifyListeners(null, shopId);
    }

    /**
     * Only clears the store; listeners are not notified.
     */
    public void clearShop(int shopId) {
        store.removeShop(shopId);
    }

    public interface FoodChangeListener {
        void onFoodChanged(View view, int foodCount);
    }
}
