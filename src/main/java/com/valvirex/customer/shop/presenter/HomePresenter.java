/*
 * Drives the home screen view from two sources. One is an ad popup cached in preferences under
 * ad_pop. The other is three network requests through ApiFacade: the search placeholder, a
 * half-delivery countdown and a shop to open. Each request wraps an anonymous ResultCallback in a
 * ProgressSubscriber and treats response code 0 as success; errors passed to onError are ignored.
 * loadCountdown stores the local time at which the countdown ends, and refreshCountdown reads that
 * field, so it shows nothing until a load has succeeded.
 */
package com.valvirex.customer.shop.presenter;

import android.content.Context;

import com.valvirex.customer.util.DateUtils;
import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ApiFacade;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.base.BaseShopResultEntity;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.responses.CountDownResponse;
import com.valvirex.customer.net.entity.responses.PlaceHolderResponse;
import com.valvirex.customer.net.entity.responses.PopupResponse;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.shop.ui.ShopActivity2;

public class HomePresenter implements HomeContract.HomeActions {
    private Context context;
    private HomeContract.HomeView view;
    /**
     * Wall-clock time in milliseconds when the countdown reaches zero; it stays 0 until
     * loadCountdown succeeds, and refreshCountdown then shows nothing.
     */
    private long countdownEndTime;

    public HomePresenter(HomeContract.HomeView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void checkAdPopup() {
        PopupResponse entity = (PopupResponse) PreferenceUtils.getObject(context, "ad_pop");
        // The popup is shown once. A web link wins over an app link, and an app link wins over a
        // bare image; whichever is shown records today under ad_pop_date and removes the cached
        // popup. If none of the three is set, the cache is left untouched.
        if (entity != null && entity.getCode() == 0) {
            if (entity.getHttpUrl() != null && !entity.getHttpUrl().isEmpty()) {
                view.showAdLink(entity.getImage(), entity.getHttpUrl());
                PreferenceUtils.putString(context, "ad_pop_date", DateUtils.getToday());
                PreferenceUtils.remove(context, "ad_pop");
            } else if (entity.getAppUrl() != null && !entity.getAppUrl().isEmpty()) {
                // Only the last path segment of the app link is passed on, so a/b/c passes c.
                String[] split = entity.getAppUrl().split("/");
                view.showAdAppLink(entity.getImage(), split[split.length - 1]);

                PreferenceUtils.putString(context, "ad_pop_date", DateUtils.getToday());
                PreferenceUtils.remove(context, "ad_pop");
            } else if (entity.getImage() != null && !entity.getImage().isEmpty()) {
                view.showAdImage(entity.getImage());

                PreferenceUtils.putString(context, "ad_pop_date", DateUtils.getToday());
                PreferenceUtils.remove(context, "ad_pop");
            }
        }
    }

    @Override
    public void openShop(int shopId) {
        ApiFacade.getInstance().fetchShop(new ProgressSubscriber<>(new ResultCallback<BaseShopResultEntity<Shop>>() {
            @Override
            public void onNext(BaseShopResultEntity<Shop> shopResultEntity) {
                // The shop screen opens only for a successful response that carries a shop, and
                // the cart's shop is set before it starts; failures and errors do nothing.
                if (shopResultEntity.getCode() == 0) {    //SUCCEED
                    if (shopResultEntity.getShop() != null) {
                        ShoppingCart.getInstance().setShop(shopResultEntity.getShop());
                        ShopActivity2.start(context, 0, null, 3);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
            }
        }, context, true), shopId);
    }

    @Override
    public void loadCountdown() {
        ApiFacade.getInstance().fetchHalfDeliveryChance(new ProgressSubscriber<>(new ResultCallback<CountDownResponse>() {
            @Override
            public void onNext(CountDownResponse response) {
                if (response.getCode() == 0) {
                    // Dots are turned into dashes in both timestamps before DateUtils compares
                    // them.
                    String startTime = response.getLastOrderCreateTime().replace(".", "-");
                    String endTime = response.getCurrentServerTime().replace(".", "-");
                    // Seconds elapsed from the last order's creation to the server's current time.
                    long diff = DateUtils.getSecondsBetween(startTime, endTime);
                    // The countdown shows only while the elapsed time is positive and still below
                    // the allowed seconds. For example, 600 allowed and 120 elapsed leave 480 s,
                    // so 480000 ms are shown and the end time becomes now plus that. A successful
                    // response outside this window neither shows nor hides the countdown.
                    if (diff > 0 && diff < Long.valueOf(response.getCountDownSeconds())) {
                        // Long.valueOf throws NumberFormatException on a non-numeric count.
                        long remainingMs = Long.valueOf(response.getCountDownSeconds()) - diff;
                        remainingMs *= 1000;
                        long currentTimeMs = System.currentTimeMillis();
                        // Anchoring the end to the local clock lets refreshCountdown recompute the
                        // remaining time without another request.
                        countdownEndTime = currentTimeMs + remainingMs;
                        view.showCountdown(remainingMs);
                    }
                } else {
                    view.hideCountdown();
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        }, context, false));
    }

    @Override
    public void refreshCountdown() {
        long currentTimeMs = System.currentTimeMillis();
        long remainingMs = countdownEndTime - currentTimeMs;
        // Does nothing once 100 ms or less remain, including when no countdown was ever loaded.
        if (remainingMs > 100)
            view.showCountdown(remainingMs);
    }

    @Override
    public void loadPlaceholder() {
        ApiFacade.getInstance().fetchSearchPlaceholder(new ProgressSubscriber<>(new ResultCallback<PlaceHolderResponse>() {
            @Override
            public void onNext(PlaceHolderResponse placeHolderResponse) {
                // The placeholder is shown only for a successful response that carries one;
                // otherwise the view keeps what it had.
                if (placeHolderResponse.getCode() == 0 && placeHolderResponse.getPlaceholder() != null) {
                    view.showPlaceholder(placeHolderResponse.getPlaceholder());
                }
            }

            @Override
            public void onError(Throwable e) {

            }
        }, context, false));
    }
}
