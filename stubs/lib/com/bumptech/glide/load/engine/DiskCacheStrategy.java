/*
 * Stand-in for Glide 3's load.engine.DiskCacheStrategy. The stand-in loader caches nothing, so
 * the value is only accepted.
 */
package com.bumptech.glide.load.engine;

public enum DiskCacheStrategy {
    ALL
}
