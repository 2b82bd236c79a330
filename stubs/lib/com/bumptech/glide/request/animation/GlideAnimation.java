/*
 * Stand-in for Glide 3's request.animation.GlideAnimation: a marker only; no animation is ever
 * run, so null is passed.
 */
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
