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

import rx.Observable;
import rx.Subscriber;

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


    public void fetchInvite(Subscriber<InviteResult> subscriber) {
        Observable<InviteResult> observable = client.getApiService().getInvite();
        client.subscribe(observable, subscriber);
    }

    public void fetchShopCategories(Subscriber<CategoriesResponse> subscriber, int shopId) {
        Observable<CategoriesResponse> observable = client.getApiService().getShopCategories(shopId);
        client.subscribe(observable, subscriber);
    }

    /**
     * Argument order is pageSize then page, matching ApiService.getHalfDeliveryShops.
     * getNotifications uses the opposite order.
     */
    public void fetchHalfDeliveryShops(Subscriber<BaseResultEntity<List<Shop>>> subscriber, int pageSize, int page) {
        Observable<BaseResultEntity<List<Shop>>> observable = client.getApiService().getHalfDeliveryShops(pageSize, page);
        client.subscribe(observable, subscriber);
    }

    /**
     * couponImage is sent as a form field string, not as a multipart file.
     */
    public void uploadOfflineCoupon(Subscriber<OfflineCouponResponse> subscriber, int orderId, String couponImage) {
        Observable<OfflineCouponResponse> observable = client.getApiService().uploadOfflineCoupon(orderId, couponImage);
        client.subscribe(observable, subscriber);
    }

    /**
     * The result entity is untyped, so the subscriber gets a raw BaseResultEntity.
     */
    public void validatePromoCode(Subscriber<BaseResultEntity> subscriber, String promoCode) {
        Observable<BaseResultEntity> observable = client.getApiService().validatePromoCode(promoCode);
        client.subscribe(observable, subscriber);
    }


    public void fetchPopupAdvertisement(final Subscriber<PopupResponse> subscriber) {
        Observable<PopupResponse> observable = client.getApiService().getPopupAdvertisement();
        client.subscribe(observable, subscriber);
    }

    public void fetchOfflineCouponShareText(final Subscriber<ShareText> subscriber, int orderId) {
        Observable<ShareText> observable = client.getApiService().getOfflineCouponShareText(orderId);
        client.subscribe(observable, subscriber);
    }

    /**
     * destination is passed through as a string; this code does not check its format.
     */
    public void fetchDeliveryFee(final Subscriber<Distance> subscriber, int shopId, String destination) {
        Observable<Distance> observable = client.getApiService().getDeliveryFee(shopId, destination);
        client.subscribe(observable, subscriber);
    }

    public void fetchHalfDeliveryChance(final Subscriber<CountDownResponse> subscriber) {
        Observable<CountDownResponse> observable = client.getApiService().getHalfDeliveryChance();
        client.subscribe(observable, subscriber);
    }

    /**
     * Unlike most calls here, the shop is wrapped in BaseShopResultEntity.
     */
    public void fetchShop(final Subscriber<BaseShopResultEntity<Shop>> subscriber, int shopId) {
        Observable<BaseShopResultEntity<Shop>> observable = client.getApiService().getShop(shopId);
        client.subscribe(observable, subscriber);
    }

    public void fetchLastAddress(final Subscriber<LocationInfo> subscriber) {
        Observable<LocationInfo> observable = client.getApiService().getLastAddress();
        client.subscribe(observable, subscriber);
    }

    public void fetchSearchPlaceholder(final Subscriber<PlaceHolderResponse> subscriber) {
        Observable<PlaceHolderResponse> observable = client.getApiService().getSearchPlaceholder();
        client.subscribe(observable, subscriber);
    }

}
