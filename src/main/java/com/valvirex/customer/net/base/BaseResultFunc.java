package com.valvirex.customer.net.base;

import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ResponseCallback;

import e.c_2;
import e.i_2;
import e.c.Func1;

import java.lang.ref.WeakReference;

/**
 * Turns a wrapped server reply into its payload. A nonzero code is passed to the error handler,
 * but the payload is still returned to the stream.
 */
public abstract class BaseResultFunc<T> implements Func1<BaseResultEntity<T>, T> {
    /**
     * Held weakly so a pending request does not keep the handler alive. Once it is collected,
     * nonzero codes are no longer reported.
     */
    protected WeakReference<ResponseCallback> mNetErrorHandler;
    protected i_2 mSubscriber;

    public BaseResultFunc(ResponseCallback mNetErrorHandler, i_2 subscriber) {
        this.mNetErrorHandler = new WeakReference<>(mNetErrorHandler);
        this.mSubscriber = subscriber;
    }

    @Override
    public T call(BaseResultEntity<T> baseResultEntity) {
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
        return baseResultEntity.getData();
    }

    public abstract c_2 getObservable(ApiService apiService);

    public i_2 getSubscriber() {
        return mSubscriber;
    }
}
