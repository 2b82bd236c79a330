package com.valvirex.customer.manager;

import android.content.Context;

import com.avos.avoscloud.AVAnalytics;

/**
 * Forwards events and fragment starts and ends to AVAnalytics. The activity methods (start, stop,
 * pause, resume and the tracking ones) are empty.
 */
public class AnalyticsTracker {
    static {
        // Runs once, when the class is first used. A session continues across gaps of up to 60000
        // ms, which is one minute.
        AVAnalytics.setSessionContinueMillis(60000);
    }

    public static void startTracking(Context context) {
    }

    public static void logEvent(Context context, String eventId, String extra) {
        AVAnalytics.onEvent(context, eventId, extra);
    }

    public static void startFragment(String name) {
        AVAnalytics.onFragmentStart(name);
    }

    public static void endFragment(String name) {
        AVAnalytics.onFragmentEnd(name);
    }

    public static void stopTracking(Context context) {
    }

    public static void pauseTracking(Context context) {
    }

    public static void resumeTracking(Context context) {
    }

    public static void trackActivityStart(Context context) {
    }

    public static void trackActivityEnd(Context context) {
    }
}
