/*
 * Stand-in for Glide 3's request.target.SimpleTarget: a Target whose subclass only says what to
 * do with the resource.
 */
package com.bumptech.glide.request.target;

public abstract class SimpleTarget<Z> implements Target<Z> {
}
