/*
 * Stand-in for Glide 3's com.bumptech.glide.Glide: the with(...) entry points, each giving a
 * request manager for the owner's context. Also holds the one OkHttp client and the worker
 * threads that the loads share.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class Glide {
    static final OkHttpClient CLIENT = new OkHttpClient();
    static final ExecutorService WORKERS = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "image-loader");
        thread.setDaemon(true);
        return thread;
    });

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    public static RequestManager with(Activity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(FragmentActivity activity) {
        return new RequestManager(activity);
    }

    public static RequestManager with(android.app.Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null) {
            throw new IllegalArgumentException("You cannot start a load on a fragment before it is attached");
        }
        return new RequestManager(activity);
    }

    public static RequestManager with(android.support.v4.app.Fragment fragment) {
        return with((android.app.Fragment) fragment);
    }
}
