/*
 * Stand-in for Glide 3's request.animation.GlideAnimation under its obfuscated name `f.a.c_2`:
 * a marker only; no animation is ever run, so null is passed.
 */
package com.bumptech.glide.f.a;

public interface c_2<R> {
}
