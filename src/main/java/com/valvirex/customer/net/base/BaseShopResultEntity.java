/*
 * Response envelope that adds two Shop objects, read from the "shop" and "shop_info" keys;
 * ShopResultFunc returns the one from "shop".
 */
package com.valvirex.customer.net.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valvirex.customer.net.entity.shop.Shop;

public class BaseShopResultEntity<T> extends BaseResultEntity {
    @Expose
    @SerializedName("shop")
    private Shop shop;
    @Expose
    @SerializedName("shop_info")
    private Shop shopInfo;

    public Shop getShop() {
        return shop;
    }

    @Override
    public String toString() {
        return "BaseShopResultEntity{" +
                "shopInfo=" + shopInfo +
                '}';
    }

    /**
     * Calls the one-argument String constructor with null, which leaves message null.
     */
    protected BaseShopResultEntity() {
        super(null);
    }
}
