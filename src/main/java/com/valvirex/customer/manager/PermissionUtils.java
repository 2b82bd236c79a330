package com.valvirex.customer.manager;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.bnesc.customer.R;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.valvirex.customer.util.Logger;

import rx.functions.Action1;

/**
 * Wraps RxPermissions requests with dialogs that explain the reason or send the user to system
 * settings.
 */
public class PermissionUtils {

    /**
     * Request the permission for CAMERA
     * @param reason the reason will be shown in the dialog
     */
    public static void requestPermission(Context context, String reason, PermissionUtils.PermissionCallback callback) {
        // CAMERA is requested without retry, so a caller that passes a callback gets the denial
        // reported to it.
        String[] permissions = new String[]{Manifest.permission.CAMERA};
        requestPermissionsQuietly(context, reason, callback, permissions);
    }

    /**
     * Request the permissions without retrying each time they are denied.
     * @param reason the reason will be shown in the dialog
     */
    private static void requestPermissionsQuietly(Context context, String reason, PermissionUtils.PermissionCallback callback, String... permissions) {
        requestPermissions(context, false, reason, callback, permissions);
    }

    /**
     * Request the permission, popup a dialog to explain the reason, send the request to system after 'next step' is clicked.
     * @param retryEachTime should retry for each time if denied
     * @param reason the reason will be shown in the dialog
     */
    public static void requestPermissions(final Context context, final boolean retryEachTime, final String reason, final PermissionUtils.PermissionCallback callback, final String... permissions) {
        // this dialog guides to user to allow the permission in system settings
        // this popup will be launched if the user check the 'don't ask any more'
        Dialog settingsDialog = null;
                // Not cancelable: the user must either finish every activity in ActivityStack or
                // open this app's page in system settings.
                settingsDialog = new AlertDialog.Builder(context)
                        .setCancelable(false)
                        .setTitle(context.getString(R.string.permission_title))
                        .setMessage(reason)
                        .setNegativeButton(context.getString(R.string.exit_app), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityStack.getInstance().finishAll();
                            }
                        })
                        .setPositiveButton(context.getString(R.string.permission_neutral_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // go to the setting of the current application
                                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.applications.InstalledAppDetails");
                                intent.setComponent(comp);
                                // The "package:" URI selects which app's details page opens.
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                            }
                        })
                        .create();

        // Only permissions[0] is logged and checked for rationale below, so an empty array throws
        // here.
        Logger.getInstance().log("申请权限：" + permissions[0]);

        // A final copy is needed so the anonymous callback can capture the dialog.
        final Dialog finalSettingsDialog = settingsDialog;
        RxPermissions.getInstance(context).request(permissions).
                subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // The dialogs run only on denial when there is no callback or
                        // retryEachTime is set. With retryEachTime set, the callback is never told
                        // about a denial.
                        if (false == aBoolean && (callback == null || retryEachTime)) {
                            // the rationale is no longer shown once the user checked 'don't ask again',
                            // then the user is led to the system settings
                            if(((Activity) context).shouldShowRequestPermissionRationale(permissions[0]) ) {
                                // notify user about why to request permission
                                new AlertDialog.Builder(context)
                                        .setTitle(context.getString(R.string.permission_title))
                                        .setMessage(reason)
                                        .setNegativeButton(context.getString(R.string.next_step), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // request again after user clicked 'next step' button
                                                requestPermissions(context, retryEachTime, reason, callback, permissions);
                                            }
                                        })
                                        .create().show();
                            } else  if (finalSettingsDialog != null && !finalSettingsDialog.isShowing()) {
                                finalSettingsDialog.show();
                            }
                        } else if (callback != null) {
                            if (aBoolean)
                                callback.onPermissionGranted(permissions);
                            else
                                callback.onPermissionDenied(permissions);
                        }
                    }
                });
    }

    /**
     * Check the storage permissions, which are always granted below API 23
     *
     * @return if or not has the permission to write and read storage
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasStoragePermissions(Context context) {
        // Runtime permissions start at API 23 (M); below that they are granted at install.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;
        else {
            int writePermission = context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED)
                return true;
            else
                return false;
        }
    }

    public interface PermissionCallback {

        void onPermissionGranted(String[] permissions);

        void onPermissionDenied(String[] permissions);
    }
}
