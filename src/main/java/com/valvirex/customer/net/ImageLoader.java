package com.valvirex.customer.net;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.bumptech.glide.f.b.j;
import com.bumptech.glide.h_2;
import com.valvirex.customer.App;
import com.valvirex.customer.util.ImageUrls;

public class ImageLoader {

    /**
     * Integer ids go straight into an ImageView without Glide, so there is no placeholder, no
     * listener and no caching. Everything else goes through Glide with the app context.
     */
    public static void load(Object url, Object targetObject) {
        if (url instanceof Integer && targetObject instanceof ImageView) {
            ((ImageView) targetObject).setImageResource((Integer) url);
        } else {
            load(null, url, targetObject);
        }
    }


    /**
     * Activity is tested before Context so that activities bind to their own lifecycle rather than
     * the plain-context branch.
     */
    public static void load(Object targetActivity, Object url, int defaultResId, int errorResId,
        int width, int height, Object targetObject, com.bumptech.glide.f.d_2 listener) {
        // request manager bound to the given activity, fragment or context; the app context when null
        h_2 requestManager = null;
        if (targetActivity == null) {
            requestManager = com.bumptech.glide.e_2.b(App.getInstance());
        } else if (targetActivity instanceof Activity) {
            requestManager = com.bumptech.glide.e_2.a((Activity) targetActivity);
        } else if (targetActivity instanceof Context) {
            requestManager = com.bumptech.glide.e_2.b((Context) targetActivity);
        } else if (targetActivity instanceof Fragment) {
            requestManager = com.bumptech.glide.e_2.a((Fragment) targetActivity);
        } else if (targetActivity instanceof android.support.v4.app.Fragment) {
            requestManager = com.bumptech.glide.e_2.a((android.support.v4.app.Fragment) targetActivity);
        } else if (targetActivity instanceof FragmentActivity) {
            requestManager = com.bumptech.glide.e_2.a((FragmentActivity) targetActivity);
        }
        // Any other non-null owner type is rejected, and the message names its class.
        if (requestManager == null) {
            throw new IllegalArgumentException(targetActivity.getClass().getName() + " not support");
        }
        // full urls and resource ids load as given, anything else is relative to the image base url
        com.bumptech.glide.b_2 builder = null;
        // Any url whose text contains "http" is used as given. For example, "img/a.png" becomes
        // ImageUrls.baseUrl + "img/a.png".
        if (url == null || !url.toString().contains("http")) {
            // A null url loads as given too, so the missing image shows the error resource.
            if (url == null || url instanceof Integer) {
                builder = requestManager.a(url);
            } else {
                builder = requestManager.a(ImageUrls.baseUrl + url);
            }
        } else {
            builder = requestManager.a(url);
        }


        // Zero means unset for both resource ids.
        if (defaultResId != 0) {
            builder.a(defaultResId);
        }
        if (errorResId != 0) {
            builder.b(errorResId);
        }
        // The size is applied only when both dimensions are non-zero; if one is zero, both are
        // ignored.
        if (width != 0 && height != 0) {
            builder.a(width, height);
        }
        if (listener != null) {
            builder.a(listener);
        }
        builder.a(com.bumptech.glide.load.b.b_2.ALL);
        // Any other target type is ignored without error.
        if (targetObject instanceof ImageView) {
            builder.a(((ImageView) targetObject));
        } else if (targetObject instanceof j) {
            builder.a((j) targetObject);
        }
    }

    /**
     * Overloads below fill the missing arguments with 0 or null, which the full method treats as
     * unset.
     */
    public static void load(Object targetActivity, Object url, int defaultResId, int errorResId,
        Object targetObject, com.bumptech.glide.f.d_2 listener) {
        load(targetActivity, url, defaultResId, errorResId, 0, 0, targetObject, listener);
    }

    public static void load(Object targetActivity, Object url, int defaultResId, Object targetObject,
        com.bumptech.glide.f.d_2 listener) {
        load(targetActivity, url, defaultResId, 0, targetObject, listener);
    }

    public static void load(Object targetActivity, Object url, Object targetObject) {
        load(targetActivity, url, targetObject, null);
    }

    public static void load(Object targetActivity, Object url, Object targetObject,
        com.bumptech.glide.f.d_2 listener) {
        load(targetActivity, url, 0, targetObject, listener);
    }


}
