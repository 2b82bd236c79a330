/*
 * Stand-in for RxPermissions (com.tbruyelle.rxpermissions), the system permission prompt: the
 * request emits once, when subscribed, whether every permission is granted now
 * (Context.checkSelfPermission). It never shows a prompt.
 */
package com.tbruyelle.rxpermissions;

import android.content.Context;
import android.content.pm.PackageManager;

import rx.Observable;

public class RxPermissions {
    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.fromCallable(() -> {
            for (String permission : permissions) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
            return true;
        });
    }
}
