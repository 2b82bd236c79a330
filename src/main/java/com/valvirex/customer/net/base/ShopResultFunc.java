/*
 * Follows the same flow as BaseResultFunc, but for a BaseShopResultEntity. Nonzero codes go to the
 * weakly held ResponseCallback, and code, next and prev are written to the ShoppingCart singleton.
 * The value passed down the chain is the envelope's shop rather than its data.
 */
package com.valvirex.customer.net.base;

import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ResponseCallback;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class ShopResultFunc<T> implements Func1<BaseShopResultEntity<T>, T> {
    protected WeakReference<ResponseCallback> mNetErrorHandler;
    protected Subscriber mSubscriber;

    public ShopResultFunc(ResponseCallback mNetErrorHandler, Subscriber subscriber) {
        this.mNetErrorHandler = new WeakReference<>(mNetErrorHandler);
        this.mSubscriber = subscriber;
    }

    @Override
    public T call(BaseShopResultEntity<T> baseResultEntity) {
        ResponseCallback responseCallback = mNetErrorHandler.get();
        if (baseResultEntity.getCode() != 0 && responseCallback != null) {
            responseCallback.onResponse(baseResultEntity);
        }
        ShoppingCart.getInstance().setSelectedIndex(baseResultEntity.getCode());
        ShoppingCart.getInstance().setLocationReady(baseResultEntity.isNext());
        ShoppingCart.getInstance().setHasDiscount(baseResultEntity.isPrev());
        ShoppingCart.getInstance().setBusy(baseResultEntity.isNext());
        ShoppingCart.getInstance().setPaused(baseResultEntity.isPrev());
        // The cast is unchecked because T is erased, so if T is not Shop the error shows only
        // where a caller uses the value. The shop_info object is never returned.
        return (T) baseResultEntity.getShop();
    }

    public abstract Observable getObservable(ApiService apiService);

    public Subscriber getSubscriber() {
        return mSubscriber;
    }
}
