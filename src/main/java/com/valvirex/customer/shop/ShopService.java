/*
 * Gives screens one entry point for shop network requests, through a single shared instance
 * created on first use. Two styles coexist. The Observable methods return requests that run on an
 * IO thread and deliver on the Android main thread, and the caller must subscribe to them. The
 * callback methods wrap the caller's TypedCallback in a ResultCallback.Adapter inside a
 * ProgressSubscriber and hand a prepared call object to ApiClient.execute. Every callback method
 * does nothing when the Context is null, and the callback is then never invoked.
 */
package com.valvirex.customer.shop;

import android.content.Context;
import android.text.TextUtils;

import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.util.StringUtils;
import com.valvirex.customer.location.coordinate.LatLng;
import com.valvirex.customer.net.ApiClient;
import com.valvirex.customer.net.ApiFacade;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.TypedCallback;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.order.OrderTip;
import com.valvirex.customer.net.entity.shop.AreaStyleResponse;
import com.valvirex.customer.net.entity.shop.CategoriesResponse;
import com.valvirex.customer.net.entity.shop.Shop;
import com.valvirex.customer.net.entity.shop.ShopReview;

import java.util.ArrayList;
import java.util.Collections;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ShopService {
    /**
     * Shared instance, set on the first getInstance call and reused afterwards.
     */
    private static ShopService instance;

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ShopService getInstance() {
        if (instance == null) {
            instance = new ShopService();
        }
        return instance;
    }

    /**
     * Returns null instead of a request when shopId is zero or negative, so callers must check
     * before subscribing.
     */
    public Observable<OrderTip> getOrderTip(int shopId) {
        if (shopId <= 0) {
            return null;
        }

        // Nothing runs until the caller subscribes; the request works on an IO thread and its
        // result arrives on the main thread.
        return ApiClient.getInstance().getApiService().getOrderTip(shopId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Named callback types let the shop list and shop detail loaders take a typed callback without
     * repeating the generic arguments.
     */
    public interface ShopListCallback extends TypedCallback<ArrayList<Shop>> {
    }

    public interface ShopCallback extends TypedCallback<Shop> {
    }

    /**
     * Unlike the other loaders, the callback goes straight into the ProgressSubscriber without an
     * adapter, and the request goes through ApiFacade rather than ApiClient.execute.
     */
    public void loadShopInfo(Context context, ResultCallback<CategoriesResponse> callback, int storeId) {
        if (context != null) {
            ApiFacade.getInstance().fetchShopCategories(new ProgressSubscriber<>(callback, context, false), storeId);
        }
    }
    /**
     * 加载shope评论列表
     */
    public void loadShopReviews(Context context, TypedCallback<ArrayList<ShopReview>> callback, int storeId) {
        if (context != null) {
            ResultCallback<ArrayList<ShopReview>> resultCallback = new ResultCallback.Adapter<>(callback);
            // The raw callback goes to the request object, while the adapted one is wrapped in the
            // subscriber; ShopReviewRequest takes both.
            ShopReview.ShopReviewRequest shopCall = new ShopReview.ShopReviewRequest(callback, new ProgressSubscriber<ArrayList<ShopReview>>(resultCallback, context,
                    false), storeId);
            ApiClient.getInstance().execute(shopCall);

        }
    }

    public void loadNearbyShops(Context context, ShopListCallback callback, int orderType, int sortBy, int shopTypeId, int page) {
        // Delegates with a null user id, so this request carries neither a location nor a stored
        // user id.
        loadNearbyShopsForUser(context, callback, orderType, sortBy, shopTypeId, page, null);
    }

    public void loadNearbyShopsAtLocation(Context context, ShopService.ShopListCallback callback, int orderType, int sortBy, int shopTypeId, int page, LatLng location) {
        if (context != null) {
            ResultCallback<ArrayList<Shop>> resultCallback = new ResultCallback.Adapter<>(callback);
            // The logged-in id is preferred; an empty value falls back to the id kept for a guest.
            String userId = PreferenceUtils.getString(context, "user_id");
            if (TextUtils.isEmpty(userId)) {
                userId = PreferenceUtils.getString(context, "user_un_log_id");
            }
            // Only when no guest id is stored yet is a random 8-character one created and saved,
            // so later calls reuse it.
            if (userId == null) {
                userId = StringUtils.randomString(8);
                PreferenceUtils.putString(context, "user_un_log_id", userId);
            }
            Shop.ShopListCall shopList = new Shop.ShopListCall(callback, new ProgressSubscriber(resultCallback, context,
                    false), orderType, sortBy, shopTypeId, page, location, userId);
            ApiClient.getInstance().execute(shopList);
        }
    }

    /**
     * Sends userId as given, which is null when called from loadNearbyShops; unlike
     * loadNearbyShopsAtLocation it reads no stored id and sends no location.
     */
    public void loadNearbyShopsForUser(Context context, ShopService.ShopListCallback callback, int orderType, int sortBy, int shopTypeId, int page, String userId) {
        if (context != null) {
            ResultCallback<ArrayList<Shop>> resultCallback = new ResultCallback.Adapter<>(callback);
            Shop.ShopListCall shopList = new Shop.ShopListCall(callback, new ProgressSubscriber(resultCallback, context, false), orderType, sortBy, shopTypeId, page, userId);
            ApiClient.getInstance().execute(shopList);
        }
    }

    public void loadShop(Context context, ShopService.ShopCallback callback, int shopId) {
        if (context != null) {
            ResultCallback<Shop> resultCallback = new ResultCallback.Adapter<>(callback);
            // Same flow as loadShopWithProgress, but it uses the three-argument ProgressSubscriber
            // instead of passing showProgress and cancelable.
            Shop.ShopDetailCall shopDetail = new Shop.ShopDetailCall(callback, new ProgressSubscriber<>(resultCallback, context, false), shopId);
            ApiClient.getInstance().execute(shopDetail);
        }
    }

    public void loadShopWithProgress(Context context, ShopService.ShopCallback callback, int shopId, boolean showProgress, boolean cancelable) {
        if (context != null) {
            ResultCallback<Shop> resultCallback = new ResultCallback.Adapter<>(callback);
            Shop.ShopDetailCall shopDetail = new Shop.ShopDetailCall(callback,
                    new ProgressSubscriber<>(resultCallback, context, showProgress, cancelable), shopId);
            ApiClient.getInstance().execute(shopDetail);
        }
    }

    /**
     * Delivers the response with its area list and its style list each sorted in natural order, so
     * their element types must be Comparable.
     */
    public Observable<AreaStyleResponse> getShopFilters() {
        return ApiClient.getInstance().getApiService().getAreaStyle()
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<AreaStyleResponse, AreaStyleResponse>() {
                    @Override
                    public AreaStyleResponse call(AreaStyleResponse areaStyleResponse) {
                        Collections.sort(areaStyleResponse.getArea_list());
                        Collections.sort(areaStyleResponse.getStyle_list());
                        return areaStyleResponse;
                    }
                });
    }
}
