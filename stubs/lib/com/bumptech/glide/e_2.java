/*
 * Stand-in for Glide 3's com.bumptech.glide.Glide under its obfuscated name `e_2`: the with(...)
 * entry points, each giving a request manager (h_2) for the owner's context. Also holds the one
 * OkHttp client and the worker threads that the loads (b_2) share.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class e_2 {
    static final OkHttpClient CLIENT = new OkHttpClient();
    static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    /** with(Context) */
    public static h_2 b(Context context) {
        return new h_2(context);
    }

    /** with(Activity) */
    public static h_2 a(Activity activity) {
        return new h_2(activity);
    }

    /** with(FragmentActivity) */
    public static h_2 a(FragmentActivity activity) {
        return new h_2(activity);
    }

    /** with(android.app.Fragment) */
    public static h_2 a(android.app.Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        return new h_2(activity);
    }

    /** with(android.support.v4.app.Fragment) */
    public static h_2 a(android.support.v4.app.Fragment fragment) {
        return a((android.app.Fragment) fragment);
    }
}
