/*
 * Stand-in for Glide 3's request.target.SimpleTarget under its obfuscated name `f.b.g`: a Target
 * (j) whose subclass only says what to do with the resource.
 */
package com.bumptech.glide.f.b;

public abstract class g<Z> implements j<Z> {
}
