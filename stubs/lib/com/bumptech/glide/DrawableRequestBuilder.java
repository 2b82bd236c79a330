/*
 * Stand-in for Glide 3's DrawableRequestBuilder, the request builder that load(...) gives.
 * into(...) shows the placeholder, fetches the model off the main thread with OkHttp (an Integer
 * model is a drawable resource), decodes it with BitmapFactory, scales it to the override size,
 * and hands the BitmapDrawable on the main thread to the listener, the ImageView or the target.
 * On failure the listener is told and the ImageView gets the error resource. No caching.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.Target;

import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DrawableRequestBuilder<T> {
    /** The latest request for each ImageView (main thread only); an older one delivers nothing. */
    private static final Map<ImageView, DrawableRequestBuilder<?>> LATEST = new WeakHashMap<>();

    private final Context context;
    private final T model;
    private int placeholderId;
    private int errorId;
    private int width;
    private int height;
    private RequestListener<? super T, Drawable> listener;

    DrawableRequestBuilder(Context context, T model) {
        this.context = context;
        this.model = model;
    }

    public DrawableRequestBuilder<T> placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public DrawableRequestBuilder<T> error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    public DrawableRequestBuilder<T> override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public DrawableRequestBuilder<T> listener(RequestListener<? super T, Drawable> listener) {
        this.listener = listener;
        return this;
    }

    /** Nothing is cached, so the strategy is only accepted. */
    public DrawableRequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    public Target<Drawable> into(final ImageView view) {
        Target<Drawable> target = new Target<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                view.setImageDrawable(resource);
            }
        };
        start(view, target);
        return target;
    }

    public Target<Drawable> into(Target<Drawable> target) {
        start(null, target);
        return target;
    }

    private void start(final ImageView view, final Target<Drawable> target) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalArgumentException("You must call this method on the main thread");
        }
        if (view != null) {
            LATEST.put(view, this);
            if (placeholderId != 0) {
                view.setImageResource(placeholderId);
            }
        }
        Glide.WORKERS.execute(() -> {
            Drawable drawable = null;
            Exception failure = null;
            try {
                drawable = fetch();
            } catch (Exception e) {
                failure = e;
            }
            final Drawable result = drawable;
            final Exception error = failure;
            new Handler(Looper.getMainLooper()).post(() -> deliver(view, target, result, error));
        });
    }

    /** Runs on a worker thread. */
    private Drawable fetch() throws IOException {
        if (model == null) {
            throw new IOException("model is null");
        }
        Bitmap bitmap;
        if (model instanceof Integer) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        } else {
            String url = model.toString();
            Request request;
            try {
                request = new Request.Builder().url(url).build();
            } catch (IllegalArgumentException e) {
                throw new IOException("not an http(s) url: " + url, e);
            }
            try (Response response = Glide.CLIENT.newCall(request).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code() + " for " + url);
                }
                byte[] bytes = body.bytes();
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        if (bitmap == null) {
            throw new IOException("cannot decode an image from " + model);
        }
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** Runs on the main thread. */
    private void deliver(ImageView view, Target<Drawable> target, Drawable drawable, Exception failure) {
        if (view != null) {
            if (LATEST.get(view) != this) {
                return;
            }
            LATEST.remove(view);
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (failure == null) {
            if (listener != null && listener.onResourceReady(drawable, model, target, false, true)) {
                return;
            }
            target.onResourceReady(drawable, null);
        } else {
            if (listener != null && listener.onException(failure, model, target, true)) {
                return;
            }
            if (view != null && errorId != 0) {
                view.setImageResource(errorId);
            }
        }
    }
}
