package com.valvirex.customer;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

/**
 * The server stand-in, started once per test JVM (each test class runs in its own JVM), with the
 * app's settings pointed at it. Call server() before anything reads ApiConstants.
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
}
