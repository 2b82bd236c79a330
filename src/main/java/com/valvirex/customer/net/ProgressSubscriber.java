/*
 * Adapts an RxJava Subscriber to a ResultCallback. onStart may open a LoadingDialog, each value
 * goes to callback.onNext, and onCompleted or onError closes the dialog; onError also passes the
 * error to the callback. The subscriber hands itself to the dialog as its cancel listener, and
 * onCancel unsubscribes it.
 */
package com.valvirex.customer.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * Hands results and errors to its ResultCallback. When asked, a LoadingDialog shows over the
 * activity while the request runs; a cancelable one stops the request when cancelled.
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements DialogInterface.OnCancelListener {
    private final ResultCallback<T> callback;
    private final Context context;
    private final boolean showProgress;
    private final boolean cancelable;
    private LoadingDialog dialog;

    public ProgressSubscriber(ResultCallback<T> callback, Context context, boolean showProgress) {
        this(callback, context, showProgress, false);
    }

    public ProgressSubscriber(ResultCallback<T> callback, Context context, boolean showProgress, boolean cancelable) {
        this.callback = callback;
        this.context = context;
        this.showProgress = showProgress;
        this.cancelable = cancelable;
    }

    @Override
    public void onStart() {
        // No dialog is made when the context is not an Activity or is already finishing. In that
        // case dialog stays null and dismiss does nothing.
        if (showProgress && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new LoadingDialog(new WeakReference<>((Activity) context));
            dialog.setCancelable(cancelable);
            dialog.show(null, this);
        }
    }

    /**
     * The isShowing check skips a dialog that is already closed, for example one the user
     * cancelled.
     */
    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        // The dialog is closed before the callback runs, so it is gone whatever the callback does.
        dismiss();
        callback.onError(e);
    }

    /**
     * A value leaves the dialog open; only onCompleted or onError closes it.
     */
    @Override
    public void onNext(T t) {
        callback.onNext(t);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Once unsubscribed, later events no longer reach this subscriber, so the callback hears
        // nothing more from a cancelled request.
        unsubscribe();
    }
}
