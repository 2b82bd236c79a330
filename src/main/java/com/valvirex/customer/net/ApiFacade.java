/*
 * Gives callers one entry point for a set of API calls. Each fetch method builds the matching
 * ApiService observable and passes it, with the caller's subscriber, to ApiClient.subscribe. The
 * request therefore starts at once, runs on the background scheduler and reports to the subscriber
 * on the main scheduler. The singleton is created when the class loads, and that also builds the
 * ApiClient and its HTTP stack.
 */
package com.valvirex.customer.net;

import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.net.base.BaseShopResultEntity;
import com.valvirex.customer.net.entity.InviteResult;
import com.valvirex.customer.net.entity.location.Distance;
import com.valvirex.customer.net.entity.location.LocationInfo;
import com.valvirex.customer.net.entity.order.OfflineCouponResponse;
import com.valvirex.customer.net.entity.order.ShareText;
import com.valvirex.customer.net.entity.responses.CountDownResponse;
import com.valvirex.customer.net.entity.responses.PlaceHolderResponse;
import com.valvirex.customer.net.entity.responses.PopupResponse;
import com.valvirex.customer.net.entity.shop.CategoriesResponse;
import com.valvirex.customer.net.entity.shop.Shop;

import java.util.List;

import rx.Subscriber;

public class ApiFacade {
    /**
     * Eager initialisation: the first use of ApiFacade runs the constructor, and that calls
     * ApiClient.getInstance().
     */
    private static ApiFacade instance = new ApiFacade();
    private ApiClient client;

    private ApiFacade() {
        client = ApiClient.getInstance();
    }

    public static ApiFacade getInstance() {
        return instance;
    }


    public void fetchInvite(Subscriber<InviteResult> subscriber) {
        // The subscriber gets InviteResult as parsed by Gson; no result checking happens here.
        client.subscribe(client.getApiService().getInvite(), subscriber);
    }

    public void fetchShopCategories(Subscriber<CategoriesResponse> subscriber, int shopId) {
        client.subscribe(client.getApiService().getShopCategories(shopId), subscriber);
    }

    /**
     * The argument order here is pageSize then page, which matches the service method's
     * parameters.
     */
    public void fetchHalfDeliveryShops(Subscriber<BaseResultEntity<List<Shop>>> subscriber, int pageSize, int page) {
        client.subscribe(client.getApiService().getHalfDeliveryShops(pageSize, page), subscriber);
    }

    public void uploadOfflineCoupon(Subscriber<OfflineCouponResponse> subscriber, int orderId, String couponImage) {
        // The coupon image travels as a plain form field string, not as a multipart file.
        client.subscribe(client.getApiService().uploadOfflineCoupon(orderId, couponImage), subscriber);
    }

    public void validatePromoCode(Subscriber<BaseResultEntity> subscriber, String promoCode) {
        // The subscriber receives a raw, untyped BaseResultEntity.
        client.subscribe(client.getApiService().validatePromoCode(promoCode), subscriber);
    }


    public void fetchPopupAdvertisement(final Subscriber<PopupResponse> subscriber) {
        client.subscribe(client.getApiService().getPopupAdvertisement(), subscriber);
    }

    public void fetchOfflineCouponShareText(final Subscriber<ShareText> subscriber, int orderId) {
        client.subscribe(client.getApiService().getOfflineCouponShareText(orderId), subscriber);
    }

    public void fetchDeliveryFee(final Subscriber<Distance> subscriber, int shopId, String destination) {
        // shopId and destination are sent as form fields of a POST, and the parsed Distance comes
        // back.
        client.subscribe(client.getApiService().getDeliveryFee(shopId, destination), subscriber);
    }

    public void fetchHalfDeliveryChance(final Subscriber<CountDownResponse> subscriber) {
        client.subscribe(client.getApiService().getHalfDeliveryChance(), subscriber);
    }

    public void fetchShop(final Subscriber<BaseShopResultEntity<Shop>> subscriber, int shopId) {
        // Unlike the list calls, this one wraps its result in BaseShopResultEntity rather than
        // BaseResultEntity.
        client.subscribe(client.getApiService().getShop(shopId), subscriber);
    }

    public void fetchLastAddress(final Subscriber<LocationInfo> subscriber) {
        // Takes no parameters; which user's address comes back depends on the headers and cookies
        // the client attaches.
        client.subscribe(client.getApiService().getLastAddress(), subscriber);
    }

    public void fetchSearchPlaceholder(final Subscriber<PlaceHolderResponse> subscriber) {
        // Passes the service observable straight through, like every other method here.
        client.subscribe(client.getApiService().getSearchPlaceholder(), subscriber);
    }

}
