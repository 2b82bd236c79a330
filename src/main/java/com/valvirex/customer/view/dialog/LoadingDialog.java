package com.valvirex.customer.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

/**
 * A spinner shown over an activity while something loads.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(WeakReference<Activity> activity) {
        super(activity.get());
        setContentView(new ProgressBar(getContext()));
    }

    /**
     * caller: who asked, for the log; may be null.
     */
    public void show(String caller, DialogInterface.OnCancelListener listener) {
        setOnCancelListener(listener);
        show();
    }
}
