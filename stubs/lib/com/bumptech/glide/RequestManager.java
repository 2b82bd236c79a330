/*
 * Stand-in for Glide 3's RequestManager: load(model) starts a request builder bound to the
 * owner's context.
 */
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** A URL (via toString) or, for an Integer, a drawable resource id. */
    public <T> DrawableRequestBuilder<T> load(T model) {
        return new DrawableRequestBuilder<>(context, model);
    }

    public DrawableRequestBuilder<String> load(String url) {
        return new DrawableRequestBuilder<>(context, url);
    }
}
