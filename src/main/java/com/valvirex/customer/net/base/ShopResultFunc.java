package com.valvirex.customer.net.base;

import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ResponseCallback;

import e.c_2;
import e.i_2;
import e.c.Func1;

import java.lang.ref.WeakReference;

/**
 * Same as BaseResultFunc, except the payload is the shop field instead of data.
 */
public abstract class ShopResultFunc<T> implements Func1<BaseShopResultEntity<T>, T> {
    protected WeakReference<ResponseCallback> mNetErrorHandler;
    protected i_2 mSubscriber;

    public ShopResultFunc(ResponseCallback mNetErrorHandler, i_2 subscriber) {
        this.mNetErrorHandler = new WeakReference<>(mNetErrorHandler);
        this.mSubscriber = subscriber;
    }

    @Override
    public T call(BaseShopResultEntity<T> baseResultEntity) {
        ResponseCallback responseCallback = mNetErrorHandler.get();
        if (baseResultEntity.getCode() != 0 && responseCallback != null) {
            responseCallback.onResponse(baseResultEntity);
        }
        // These run for every reply, whatever its code.
        ShoppingCart.getInstance().setSelectedIndex(baseResultEntity.getCode());
        ShoppingCart.getInstance().setLocationReady(baseResultEntity.isNext());
        ShoppingCart.getInstance().setHasDiscount(baseResultEntity.isPrev());
        ShoppingCart.getInstance().setBusy(baseResultEntity.isNext());
        ShoppingCart.getInstance().setPaused(baseResultEntity.isPrev());
        // Unchecked cast. T must be Shop or a supertype, or a ClassCastException surfaces where
        // the caller uses the result.
        return (T) baseResultEntity.getShop();
    }

    public abstract c_2 getObservable(ApiService apiService);

    public i_2 getSubscriber() {
        return mSubscriber;
    }
}
