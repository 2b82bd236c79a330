/*
 * Stand-in for Glide 3's request.target.Target under its obfuscated name `f.b.j`: what a loaded
 * resource is handed to.
 */
package com.bumptech.glide.f.b;

import com.bumptech.glide.f.a.c_2;

public interface j<R> {
    /** onResourceReady; the animation is always null here */
    void a(R resource, c_2<? super R> glideAnimation);
}
