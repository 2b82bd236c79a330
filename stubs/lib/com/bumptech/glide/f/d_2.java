/*
 * Stand-in for Glide 3's request.RequestListener under its obfuscated name `f.d_2`. Returning
 * true means the listener has dealt with the outcome and the target is left alone.
 */
package com.bumptech.glide.f;

import com.bumptech.glide.f.b.j;

public interface d_2<T, R> {
    /** onException */
    boolean a(Exception e, T model, j<R> target, boolean isFirstResource);

    /** onResourceReady */
    boolean a(R resource, T model, j<R> target, boolean isFromMemoryCache, boolean isFirstResource);
}
