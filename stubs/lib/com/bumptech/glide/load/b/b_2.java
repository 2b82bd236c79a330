/*
 * Stand-in for Glide 3's load.engine.DiskCacheStrategy under its obfuscated name `load.b.b_2`.
 * The stand-in loader caches nothing, so the value is only accepted.
 */
package com.bumptech.glide.load.b;

public enum b_2 {
    ALL
}
