/*
 * Pairs a shop list view that can replace, append, report errors and mark the end of paging with a
 * loader that fetches one page by index.
 */
package com.valvirex.customer.shop.presenter;

import com.valvirex.customer.net.entity.shop.Shop;

import java.util.ArrayList;

public interface ShopListContract {

    interface ShopListView {
        void showShops(ArrayList<Shop> shops);
        void appendShops(ArrayList<Shop> shops);
        void showError(String message);
        void setNoMoreData();
    }

    interface PageLoader {
        void loadPage(int pageIndex);
    }

}
