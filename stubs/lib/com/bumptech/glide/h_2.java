/*
 * Stand-in for Glide 3's RequestManager under its obfuscated name `h_2`: load(model) starts a
 * request builder (b_2) bound to the owner's context.
 */
package com.bumptech.glide;

import android.content.Context;

public class h_2 {
    private final Context context;

    h_2(Context context) {
        this.context = context;
    }

    /** load(model): a URL (via toString) or, for an Integer, a drawable resource id */
    public <T> b_2<T> a(T model) {
        return new b_2<>(context, model);
    }

    /** load(String url) */
    public b_2<String> a(String url) {
        return new b_2<>(context, url);
    }
}
