/*
 * Connectivity checks through ConnectivityManager, plus short messages for common network
 * exceptions; isNetworkAvailable only delegates to isConnected.
 */
package com.valvirex.customer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * A readable message for a timeout, a refused connection or an unknown host; null for
     * anything else, a null error included.
     */
    public static String getErrorMessage(Throwable e) {
        // Because instanceof is used, subclasses of these exception types get the same messages.
        if (e instanceof SocketTimeoutException) {
            return "The server took too long to answer, please try again";
        } else if (e instanceof ConnectException) {
            return "Can't connect to the server, please try again later";
        } else if (e instanceof UnknownHostException) {
            return "No network, please check your connection";
        }
        return null;
    }
}
