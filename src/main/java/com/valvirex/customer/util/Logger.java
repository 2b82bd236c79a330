/*
 * A singleton that writes every call to logcat under the tag "Customer"; log and info both log at
 * info level.
 */
package com.valvirex.customer.util;

import android.util.Log;

/**
 * The app's log, written to logcat under one tag.
 */
public class Logger {
    private static final String TAG = "Customer";
    private static final Logger instance = new Logger();

    public static Logger getInstance() {
        return instance;
    }

    public void log(String message) {
        // String.valueOf turns a null message into "null" rather than passing null to Log.
        Log.i(TAG, String.valueOf(message));
    }

    public void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public void logError(Throwable e) {
        // The throwable goes to Log.e as well, so its stack trace is logged.
        Log.e(TAG, String.valueOf(e), e);
    }
}
