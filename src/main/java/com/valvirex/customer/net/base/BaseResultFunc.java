/*
 * Maps a BaseResultEntity to its data inside an RxJava chain. It reports nonzero codes to a
 * ResponseCallback and copies code, next and prev into the ShoppingCart singleton on every call.
 * Subclasses supply the request through getObservable, and the Subscriber passed in is held for
 * the caller to fetch.
 */
package com.valvirex.customer.net.base;

import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ApiService;
import com.valvirex.customer.net.ResponseCallback;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public abstract class BaseResultFunc<T> implements Func1<BaseResultEntity<T>, T> {
    /**
     * Held weakly so this function does not keep the callback alive; once the callback has been
     * collected, nonzero codes go unreported.
     */
    protected WeakReference<ResponseCallback> mNetErrorHandler;
    protected Subscriber mSubscriber;

    public BaseResultFunc(ResponseCallback mNetErrorHandler, Subscriber subscriber) {
        this.mNetErrorHandler = new WeakReference<>(mNetErrorHandler);
        this.mSubscriber = subscriber;
    }

    @Override
    public T call(BaseResultEntity<T> baseResultEntity) {
        ResponseCallback responseCallback = mNetErrorHandler.get();
        if (baseResultEntity.getCode() != 0 && responseCallback != null) {
            responseCallback.onResponse(baseResultEntity);
        }
        // Runs whatever the code, after the error report. next feeds both setLocationReady and
        // setBusy, and prev feeds both setHasDiscount and setPaused.
        ShoppingCart.getInstance().setSelectedIndex(baseResultEntity.getCode());
        ShoppingCart.getInstance().setLocationReady(baseResultEntity.isNext());
        ShoppingCart.getInstance().setHasDiscount(baseResultEntity.isPrev());
        ShoppingCart.getInstance().setBusy(baseResultEntity.isNext());
        ShoppingCart.getInstance().setPaused(baseResultEntity.isPrev());
        return baseResultEntity.getData();
    }

    public abstract Observable getObservable(ApiService apiService);

    public Subscriber getSubscriber() {
        return mSubscriber;
    }
}
