/*
 * Adds onSuccess with a typed payload alongside the inherited onResponse.
 */
package com.valvirex.customer.net;

public interface TypedCallback<T> extends ResponseCallback{
    void onSuccess(T data);
}
