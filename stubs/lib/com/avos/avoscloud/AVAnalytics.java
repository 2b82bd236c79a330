/*
 * Stand-in for the LeanCloud (AVOS Cloud) analytics service's com.avos.avoscloud.AVAnalytics:
 * every call is recorded to the Android log under the tag "AVAnalytics", nothing more.
 */
package com.avos.avoscloud;

import android.content.Context;
import android.util.Log;

public class AVAnalytics {
    private static final String TAG = "AVAnalytics";

    public static void setSessionContinueMillis(long millis) {
        Log.i(TAG, "setSessionContinueMillis " + millis);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.i(TAG, "onEvent " + eventId + " label=" + label);
    }

    public static void onFragmentStart(String pageName) {
        Log.i(TAG, "onFragmentStart " + pageName);
    }

    public static void onFragmentEnd(String pageName) {
        Log.i(TAG, "onFragmentEnd " + pageName);
    }
}
