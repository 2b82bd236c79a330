/*
 * Two-method result listener, plus an Adapter that forwards it to a single-method TypedCallback.
 */
package com.valvirex.customer.net.callback;

import com.valvirex.customer.net.TypedCallback;

public interface ResultCallback<T> {
    void onNext(T t);

    void onError(Throwable e);

    class Adapter<T> implements ResultCallback<T>

    {
        private final TypedCallback<T> callback;

        public Adapter(TypedCallback<T> callback) {
            this.callback = callback;
        }

        @Override
        public void onNext(T response) {
            if (callback != null) {
                callback.onSuccess(response);
            }
        }

        @Override
        public void onError(Throwable e) {
            // errors are reported as a null result
            if (callback != null) {
                // The Throwable is dropped, so a failure and a null result look the same to the
                // TypedCallback. A null callback makes both methods do nothing.
                callback.onSuccess(null);
            }
        }
    }
}
