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

import e.i_2;

import java.util.List;

/**
 * Every fetch method builds an observable from the shared ApiService and passes it to
 * ApiClient.subscribe. Results and errors reach the caller only through the subscriber.
 */
public class ApiFacade {
    /**
     * Created eagerly when the class loads, which also creates ApiClient and therefore needs the
     * App instance already set.
     */
    private static ApiFacade instance = new ApiFacade();
    private ApiClient client;

    private ApiFacade() {
        client = ApiClient.getInstance();
    }

    public static ApiFacade getInstance() {
        return instance;
    }


    public void fetchInvite(i_2<InviteResult> subscriber) {
        e.c_2<InviteResult> observable = client.getApiService().getInvite();
        client.subscribe(observable, subscriber);
    }

    public void fetchShopCategories(i_2<CategoriesResponse> subscriber, int shopId) {
        e.c_2<CategoriesResponse> observable = client.getApiService().getShopCategories(shopId);
        client.subscribe(observable, subscriber);
    }

    /**
     * Argument order is pageSize then page, matching ApiService.getHalfDeliveryShops.
     * getNotifications uses the opposite order.
     */
    public void fetchHalfDeliveryShops(i_2<BaseResultEntity<List<Shop>>> subscriber, int pageSize, int page) {
        e.c_2<BaseResultEntity<List<Shop>>> observable = client.getApiService().getHalfDeliveryShops(pageSize, page);
        client.subscribe(observable, subscriber);
    }

    /**
     * couponImage is sent as a form field string, not as a multipart file.
     */
    public void uploadOfflineCoupon(i_2<OfflineCouponResponse> subscriber, int orderId, String couponImage) {
        e.c_2<OfflineCouponResponse> observable = client.getApiService().uploadOfflineCoupon(orderId, couponImage);
        client.subscribe(observable, subscriber);
    }

    /**
     * The result entity is untyped, so the subscriber gets a raw BaseResultEntity.
     */
    public void validatePromoCode(i_2<BaseResultEntity> subscriber, String promoCode) {
        e.c_2<BaseResultEntity> observable = client.getApiService().validatePromoCode(promoCode);
        client.subscribe(observable, subscriber);
    }


    public void fetchPopupAdvertisement(final i_2<PopupResponse> subscriber) {
        e.c_2<PopupResponse> observable = client.getApiService().getPopupAdvertisement();
        client.subscribe(observable, subscriber);
    }

    public void fetchOfflineCouponShareText(final i_2<ShareText> subscriber, int orderId) {
        e.c_2<ShareText> observable = client.getApiService().getOfflineCouponShareText(orderId);
        client.subscribe(observable, subscriber);
    }

    /**
     * destination is passed through as a string; this code does not check its format.
     */
    public void fetchDeliveryFee(final i_2<Distance> subscriber, int shopId, String destination) {
        e.c_2<Distance> observable = client.getApiService().getDeliveryFee(shopId, destination);
        client.subscribe(observable, subscriber);
    }

    public void fetchHalfDeliveryChance(final i_2<CountDownResponse> subscriber) {
        e.c_2<CountDownResponse> observable = client.getApiService().getHalfDeliveryChance();
        client.subscribe(observable, subscriber);
    }

    /**
     * Unlike most calls here, the shop is wrapped in BaseShopResultEntity.
     */
    public void fetchShop(final i_2<BaseShopResultEntity<Shop>> subscriber, int shopId) {
        e.c_2<BaseShopResultEntity<Shop>> observable = client.getApiService().getShop(shopId);
        client.subscribe(observable, subscriber);
    }

    public void fetchLastAddress(final i_2<LocationInfo> subscriber) {
        e.c_2<LocationInfo> observable = client.getApiService().getLastAddress();
        client.subscribe(observable, subscriber);
    }

    public void fetchSearchPlaceholder(final i_2<PlaceHolderResponse> subscriber) {
        e.c_2<PlaceHolderResponse> observable = client.getApiService().getSearchPlaceholder();
        client.subscribe(observable, subscriber);
    }

}
