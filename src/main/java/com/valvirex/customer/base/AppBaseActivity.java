/*
 * Extends the base activity with toasts for server responses and errors, a loading dialog kept in
 * its own field, and analytics calls on each lifecycle step. Each lifecycle override calls the
 * superclass first and then reports to AnalyticsTracker.
 */
package com.valvirex.customer.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.valvirex.customer.manager.AnalyticsTracker;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.util.NetworkUtils;
import com.valvirex.customer.util.ToastUtil;
import com.valvirex.customer.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class AppBaseActivity extends BaseActivity implements ResponseCallback {
    protected ShoppingCart userSession;

    @Override
    public void onResponse(BaseResultEntity data) {
        if (data != null)
            ToastUtil.show(this, data.getMessage(), 3);
    }

    /**
     * Uses the text NetworkUtils derives first, then the throwable's own message. Nothing is shown
     * when both are null or empty.
     */
    public void showError(Throwable e) {
        String message = NetworkUtils.getErrorMessage(e);
        if (message == null && e != null)
            message = e.getMessage();
        if (!TextUtils.isEmpty(message))
            ToastUtil.show(this, message, 3);
    }

    protected LoadingDialog loadingDialog2;

    protected void onResumeExtra() {
    }

    @Override
    public void showLoading(String caller) {
        // Each call dismisses the dialog held in the field and replaces it with a new one. This
        // field is separate from BaseActivity.loadingDialog.
        dismissDialog();
        loadingDialog2 = new LoadingDialog(new WeakReference<>(this));
        loadingDialog2.show(caller,this);
    }

    @Override
    public void dismissDialog() {
        // The field is not cleared here, unlike in BaseActivity, so it keeps the dismissed dialog
        // until the next showLoading replaces it.
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    @Override
    public void showDialog() {
        showLoading(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate because BaseActivity.onCreate calls initData and initViews,
        // which can then already read userSession.
        userSession = ShoppingCart.getInstance();
        super.onCreate(savedInstanceState);
        AnalyticsTracker.trackActivityStart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnalyticsTracker.trackActivityEnd(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.pauseTracking(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.resumeTracking(this);
        // Called last, after the superclass and tracker have resumed. The default does nothing, so
        // subclasses override it for extra resume work.
        onResumeExtra();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsTracker.startTracking(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsTracker.stopTracking(this);
    }
}
