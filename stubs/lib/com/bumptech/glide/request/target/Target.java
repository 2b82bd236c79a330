/*
 * Stand-in for Glide 3's request.target.Target: what a loaded resource is handed to.
 */
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.animation.GlideAnimation;

public interface Target<R> {
    /** The animation is always null here. */
    void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation);
}
