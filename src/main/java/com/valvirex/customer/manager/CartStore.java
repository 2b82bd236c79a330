/*
 * Caches cart contents per shop: a list of distinct food items for each shop id, each carrying its
 * own order count, plus a per-shop subtotal and configuration values. A successful addItem or
 * removeItem changes the item list, the running totalCount and the shop subtotal together. Lookups
 * for an unknown shop id return 0 or null. The item map belongs to the lazily created singleton,
 * while the price and configuration maps are static and shared.
 */
package com.valvirex.customer.manager;

import com.valvirex.customer.net.entity.shop.Shop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 购物车的商品是按照店铺来分类，这个类以店铺为单位，缓存店铺所有的食物信息
 */
public class CartStore {

    // singleton
    private static CartStore instance;
    public static CartStore getInstance() {
        if (instance == null)
            instance = new CartStore();
        return instance;
    }

    // Key:shop_id, Value:shop items
    private HashMap<Integer, ArrayList<Shop.FoodItem>> itemsByShop = new HashMap<>();
    // store the actual subtotal for each shop
    private static Map<Integer, Double> shopPrices = new HashMap<>();
    // store the shop's level
    private static Map<Integer, Integer> shopLevels = new HashMap<>();
    // store the shop's rate, fee and surcharge
    private static Map<Integer, Float> shopRates = new HashMap<>();
    private static Map<Integer, Float> shopFees = new HashMap<>();
    private static Map<Integer, Float> shopSurcharges = new HashMap<>();

    // 全部食物的总数量
    private int totalCount = 0;

    /**
     * Returns the live list from the map, so changes by the caller affect the cart. Returns null
     * only when the shop has no entry.
     */
    public ArrayList<Shop.FoodItem> getShopItems(int shopID) {
        if (itemsByShop.containsKey(shopID))
            return itemsByShop.get(shopID);
        else
            return null;
    }

    /**
     * Overwrites any earlier values for the shop. The getters return 0 for a shop that was never
     * configured.
     */
    public void setShopConfig(int shop_id, int level, float rate, float fee, float surcharge) {
        shopLevels.put(shop_id, level);
        shopRates.put(shop_id, rate);
        shopFees.put(shop_id, fee);
        shopSurcharges.put(shop_id, surcharge);
    }

    /**
     * Items are matched by equals. The first instance of an item has its count reset, and later
     * equal instances raise the stored one's count. Example: adding an equal item twice leaves one
     * entry, adds 2 to totalCount and adds twice the real price to the subtotal.
     */
    public synchronized boolean addItem(Shop.FoodItem item) {
        if (item == null) {
            return false;
        }

        if (!itemsByShop.containsKey(item.getShop_id())) {
            // This is a new shop
            ArrayList<Shop.FoodItem> items = new ArrayList<>();
            item.resetOrderCount();
            items.add(item);
            itemsByShop.put(item.getShop_id(), items);
        } else {
            // 同一家店铺，增量方式
            addItemToShop(item.getShop_id(), item);
        }
        totalCount ++;
        addShopPrice(item);
        return true;
    }

    private void addItemToShop(int shop_id, Shop.FoodItem item) {
        if (itemsByShop.containsKey(shop_id)) {
            ArrayList<Shop.FoodItem> items = itemsByShop.get(shop_id);
            // Updates the stored instance, because the passed object may be a different but equal
            // one.
            if (items.contains(item)) {
                items.get(items.indexOf(item)).addOrder();
            } else {
                item.resetOrderCount();
                items.add(item);
            }
        }
    }

    public synchronized boolean removeItem(Shop.FoodItem item) {
        if (item == null) {
            return false;
        }

        if (!itemsByShop.containsKey(item.getShop_id())) {
            // No such shop
            return false;
        } else {
            if (!itemsByShop.get(item.getShop_id()).contains(item)) {
                // 本来就没有这个商品
                return false;
            } else {
                // 减量
                ArrayList<Shop.FoodItem> items = itemsByShop.get(item.getShop_id());
                Shop.FoodItem foundItem = items.get(items.indexOf(item));
                // Removing the last unit drops the entry, but the shop's list stays in the map
                // even when it is empty.
                if (foundItem.getOrderCount() > 1) {
                    foundItem.decreaseOrder();
                } else {
                    items.remove(foundItem);
                }
            }
        }
        totalCount --;
        subtractShopPrice(item);
        return true;
    }

    private void subtractShopPrice(Shop.FoodItem item) {
        if (item != null) {
            double subtotal = 0;
            if (shopPrices.containsKey(item.getShop_id()))
                subtotal = shopPrices.get(item.getShop_id());
            else
                return;

            // Clamped at 0. Example: a 10.0 subtotal minus a 12.5 price gives 0, and a subtotal of
            // 0 then removes the shop's entry.
            if (subtotal > item.getRealPrice())
                subtotal -= item.getRealPrice();
            else
                subtotal = 0;

            if (subtotal == 0)
                shopPrices.remove(item.getShop_id());
            else
                shopPrices.put(item.getShop_id(), subtotal);
        }
    }

    private void addShopPrice(Shop.FoodItem item) {
        if (item != null) {
            double price = item.getRealPrice();
            if (!shopPrices.containsKey(item.getShop_id()))
                shopPrices.put(item.getShop_id(), price);
            else
                shopPrices.put(item.getShop_id(), shopPrices.get(item.getShop_id()) + item.getRealPrice());
        }
    }

    public int getShopLevel(int shop_id) {
        return shopLevels.containsKey(shop_id) ? shopLevels.get(shop_id) : 0;
    }

    /**
     * Sums the counts of every item in the shop, so counts 2 and 3 give 5. An unknown shop gives
     * 0.
     */
    public int getShopOrderCount(int shop_id) {
        int orderCount = 0;
        if (itemsByShop.containsKey(shop_id)) {
            ArrayList<Shop.FoodItem> items = itemsByShop.get(shop_id);
            for (Shop.FoodItem item : items)
                orderCount += item.getOrderCount();
        }
        return orderCount;
    }

    /**
     * Caches the last shop id and its live list to skip the map lookup on repeated calls for the
     * same shop. Adds and removes to that list show up without refreshing the cache.
     */
    int lastShopId;
    private ArrayList<Shop.FoodItem> lastShopItems;
    public int getItemOrderCount(Shop.FoodItem item) {
        if (item == null)
            return 0;

        if (!itemsByShop.containsKey(item.getShop_id())) {
            // no such shop
            return 0;
        } else {
            // cache the items of the last looked-up shop
            if (lastShopId != item.getShop_id() || lastShopItems == null) {
                lastShopId = item.getShop_id();
                lastShopItems = itemsByShop.get(lastShopId);
            }
            // if current food is in the shopping cart, return the ordered amount
            return lastShopItems.contains(item) ? lastShopItems.get(lastShopItems.indexOf(item)).getOrderCount() : 0;
        }
    }

    public float getShopRate(int shop_id) {
        return shopRates.containsKey(shop_id) ? shopRates.get(shop_id) : 0f;
    }

    public float getShopFee(int shop_id) {
        return shopFees.containsKey(shop_id) ? shopFees.get(shop_id) : 0f;
    }

    public float getShopSurcharge(int shop_id) {
        return shopSurcharges.containsKey(shop_id) ? shopSurcharges.get(shop_id) : 0f;
    }

    public double getShopPrice(int shop_id) {
        return shopPrices.containsKey(shop_id) ? shopPrices.get(shop_id) : 0;
    }

    public void removeShop(int shop_id) {
        if (itemsByShop.containsKey(shop_id))
            itemsByShop.remove(shop_id);

        // the removed list must not stay cached
        if (lastShopId == shop_id)
            lastShopItems = null;

        if (shopPrices.containsKey(shop_id))
            shopPrices.remove(shop_id);

        if (shopLevels.containsKey(shop_id))
            shopLevels.remove(shop_id);

        if (shopRates.containsKey(shop_id))
            shopRates.remove(shop_id);

        if (shopFees.containsKey(shop_id))
            shopFees.remove(shop_id);

        if (shopSurcharges.containsKey(shop_id))
            shopSurcharges.remove(shop_id);
    }
}
