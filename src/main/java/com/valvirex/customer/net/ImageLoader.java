/*
 * Static helpers for loading images with Glide. Every overload except the Integer-into-ImageView
 * shortcut ends in the eight-argument load. That method picks a RequestManager from the lifecycle
 * owner, resolves the URL against ImageUrls.baseUrl when needed, applies the optional placeholder,
 * error image, size and listener, and loads into an ImageView or a Glide Target. For resource ids
 * and sizes, zero means "not set".
 */
package com.valvirex.customer.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.valvirex.customer.App;
import com.valvirex.customer.util.ImageUrls;

public class ImageLoader {

    /**
     * An Integer resource id aimed at an ImageView is set directly, bypassing Glide; everything
     * else goes through Glide with the application context.
     */
    public static void load(Object url, Object targetObject) {
        if (url instanceof Integer && targetObject instanceof ImageView) {
            ((ImageView) targetObject).setImageResource((Integer) url);
        } else {
            load(null, url, targetObject);
        }
    }


    /**
     * width and height only take effect when both are non-zero.
     */
    public static void load(Object targetActivity, Object url, int defaultResId, int errorResId,
        int width, int height, Object targetObject, RequestListener listener) {
        // request manager bound to the given activity, fragment or context; the app context when null
        RequestManager requestManager = null;
        // A null owner falls back to the application context.
        if (targetActivity == null) {
            requestManager = Glide.with(App.getInstance());
        } else if (targetActivity instanceof Activity) {
            requestManager = Glide.with((Activity) targetActivity);
        } else if (targetActivity instanceof Context) {
            requestManager = Glide.with((Context) targetActivity);
        } else if (targetActivity instanceof Fragment) {
            requestManager = Glide.with((Fragment) targetActivity);
        } else if (targetActivity instanceof android.support.v4.app.Fragment) {
            requestManager = Glide.with((android.support.v4.app.Fragment) targetActivity);
        } else if (targetActivity instanceof FragmentActivity) {
            requestManager = Glide.with((FragmentActivity) targetActivity);
        }
        // Reached when the owner is none of the listed types, for example a String.
        if (requestManager == null) {
            throw new IllegalArgumentException(targetActivity.getClass().getName() + " not support");
        }
        // full urls and resource ids load as given, anything else is relative to the image base url
        DrawableRequestBuilder builder = null;
        // Any url string containing "http" anywhere is loaded as given. A value like "shop/1.png"
        // becomes ImageUrls.baseUrl + "shop/1.png".
        if (url == null || !url.toString().contains("http")) {
            // A null url loads as given too, so the missing image shows the error resource.
            if (url == null || url instanceof Integer) {
                builder = requestManager.load(url);
            } else {
                builder = requestManager.load(ImageUrls.baseUrl + url);
            }
        } else {
            builder = requestManager.load(url);
        }


        if (defaultResId != 0) {
            builder.placeholder(defaultResId);
        }
        if (errorResId != 0) {
            builder.error(errorResId);
        }
        if (width != 0 && height != 0) {
            builder.override(width, height);
        }
        if (listener != null) {
            builder.listener(listener);
        }
        // ALL caches both the source data and the transformed result on disk.
        builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        // If the target is neither an ImageView nor a Target, the request is built but never
        // started.
        if (targetObject instanceof ImageView) {
            builder.into(((ImageView) targetObject));
        } else if (targetObject instanceof Target) {
            builder.into((Target) targetObject);
        }
    }

    public static void load(Object targetActivity, Object url, int defaultResId, int errorResId,
        Object targetObject, RequestListener listener) {
        // Passes 0, 0 for the size, so no override is applied.
        load(targetActivity, url, defaultResId, errorResId, 0, 0, targetObject, listener);
    }

    public static void load(Object targetActivity, Object url, int defaultResId, Object targetObject,
        RequestListener listener) {
        // Passes 0 for the error resource, so no error image is set.
        load(targetActivity, url, defaultResId, 0, targetObject, listener);
    }

    public static void load(Object targetActivity, Object url, Object targetObject) {
        // Loads with no listener and no placeholder.
        load(targetActivity, url, targetObject, null);
    }

    public static void load(Object targetActivity, Object url, Object targetObject,
        RequestListener listener) {
        // Passes 0 for the placeholder, so no placeholder is shown.
        load(targetActivity, url, 0, targetObject, listener);
    }


}
