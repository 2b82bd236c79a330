/*
 * Base for plain framework activities (not AppCompat) that inflates getLayoutId, binds
 * ButterKnife, makes the system bars transparent and pushes the activity onto ActivityStack.
 * userSession is read after setContentView but before initViews and initData, which run in that
 * order. initAfterCreate follows in onPostCreate. Server responses are ignored by default, and
 * onDestroy pops the activity that onCreate pushed.
 */
package com.valvirex.customer.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.bnesc.customer.R;
import com.valvirex.customer.manager.ActivityStack;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.base.BaseResultEntity;

public abstract class BaseSearchActivity extends Activity implements ResponseCallback {
    protected View contentView;
    protected ShoppingCart userSession;

    /**
     * to set this activity/view to full screen
     */
    public void setStatusBarTransparent() {
        // Applies only up to API 23. Newer releases keep the window's default bars.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //透明状态栏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                        | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                // Besides the status bar, the layout also extends under the navigation bar. No
                // fitStatusBar step pads the layout back on KitKat.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
                window.setNavigationBarColor(Color.TRANSPARENT);
            }
        }
    }

    protected abstract int getLayoutId();
    protected abstract void initViews();
    protected abstract void initData(Bundle savedInstanceState);
    protected abstract void initAfterCreate();
    @Override
    public void onResponse(BaseResultEntity data) {}
    protected int getStatusBarHeight() {
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
    }

    @Override
    public void finish() {
        // No transition override here, so the default exit animation is used.
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId must return a real layout, since there is no custom view fallback.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);
        contentView.setBackgroundColor(getResources().getColor(R.color.main_bg));
        ButterKnife.bind(this);
        setStatusBarTransparent();
        ActivityStack.getInstance().push(this);
        userSession = ShoppingCart.getInstance();
        initViews();
        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().pop(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initAfterCreate();
    }
}
