/*
 * Base dialog that inflates the subclass layout in its constructor and shows it as a full-width
 * sheet at the bottom of the screen, with its own window animation. Because initViews runs inside
 * the constructor, getLayoutId and getWindowHeight are called before subclass field initializers
 * have run, so they should not depend on subclass fields. The toolbar text views and progress bar
 * are found by fixed ids and stay null when the layout lacks them.
 */
package com.valvirex.customer.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bnesc.customer.R;

public abstract class BaseDialog extends Dialog {
    protected View contentView;
    protected TextView leftText, rightText, titleText;
    protected ProgressBar loadingView;

    protected abstract int getLayoutId();

    protected int getWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }


    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews();
    }

    protected void initViews() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView);

        leftText = (TextView)contentView.findViewById(R.id.toolbar_left_text);
        rightText = (TextView)contentView.findViewById(R.id.toolbar_right_text);
        titleText = (TextView)contentView.findViewById(R.id.toolbar_title);
        loadingView = (ProgressBar)contentView.findViewById(R.id.loading_img);

        // 全宽，底部显示
        Window dialogWindow = getWindow();
        // Zero decor padding lets the MATCH_PARENT width reach both screen edges.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = getWindowHeight();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.filter_dialog_animation);
        dialogWindow.setAttributes(attributes);
    }
}
