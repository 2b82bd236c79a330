package com.valvirex.customer;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.widget.ImageView;

import backend.BackendServer;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in, started once per test JVM (each test class runs in its own JVM), with the
 * app's settings pointed at it. Call server() before anything reads ApiConstants. Also the waits and
 * image checks that tests share.
 */
public final class TestBackend {
    private static BackendServer server;

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("valvirex.base_url", server.url());
            System.setProperty("valvirex.geocode_host", server.url().substring(0, server.url().length() - 1));
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds; background work posts its results there.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The image Glide put in the view, after any cross-fade from the placeholder; null if none. */
    public static Bitmap loaded(ImageView view) {
        Drawable drawable = view.getDrawable();
        if (drawable instanceof TransitionDrawable) {
            drawable = ((TransitionDrawable) drawable).getDrawable(1);
        }
        drawable = drawable == null ? null : drawable.getCurrent(); // Glide wraps a square image for a square view
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }

    /** Whether the view shows the server's image, a plain colour, at any size and pixel format. */
    public static boolean shows(ImageView view, String image) {
        Bitmap shown = loaded(view);
        if (shown == null) {
            return false;
        }
        byte[] file;
        try {
            file = Files.readAllBytes(Paths.get("stubs/server/images", image));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        int want = BitmapFactory.decodeByteArray(file, 0, file.length).getPixel(0, 0);
        int got = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((want >> shift & 0xff) - (got >> shift & 0xff)) > 8) {
                return false;
            }
        }
        return true;
    }
}
