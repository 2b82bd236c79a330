/*
 * Base for AppCompat activities that builds the content view, binds ButterKnife, makes the status
 * bar transparent and pushes the activity onto ActivityStack before handing setup to subclasses.
 * onCreate calls the subclass hooks in a fixed order: initData, then initViews. initAfterCreate
 * follows from onPostCreate. onDestroy pops the activity again, balancing the push. One loading
 * dialog is kept in a field that showLoading replaces and dismissDialog clears.
 */
package com.valvirex.customer.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.bnesc.customer.R;
import com.valvirex.customer.manager.ActivityStack;
import com.valvirex.customer.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class BaseActivity extends AppCompatActivity implements DialogInterface.OnCancelListener {
    protected View contentView;
    protected LoadingDialog loadingDialog;

    /**
     * to set this activity/view to full screen
     */
    public void setStatusBarTransparent(Activity activity) {
        // From KitKat the status bar is made translucent. On Lollipop and later that flag is
        // cleared again, and the window instead draws transparent status and navigation bars with
        // the layout extending under them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
        }
        // Runs after the flags are set. Only on KitKat, where the translucent flag stays set, does
        // it fit the layout back below the status bar.
        fitStatusBar();
    }

    protected abstract int getLayoutId();
    protected abstract void initViews(Bundle savedInstanceState);
    protected abstract void initData(Bundle savedInstanceState);
    protected abstract void initAfterCreate();

    public void showLoading(String caller) {
        // A dialog still shown is dismissed before the new one replaces it.
        dismissDialog();
        loadingDialog = new LoadingDialog(new WeakReference<>(this));
        loadingDialog.show(caller,this);
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Cleared so the next call sees no dialog. A dialog that is no longer showing stays
            // referenced.
            loadingDialog = null;
        }
    }

    protected View getCustomView() {
        return null;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_stay, R.anim.default_anim_out);
    }

    protected void fitStatusBar() {
        // Covers API 19 and 20 only. contentView must already be set, which onCreate does before
        // this is reached.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            ViewGroup comment = (ViewGroup) contentView.findViewById(R.id.comment);
            if (comment != null)
                ((View)comment.getParent()).setFitsSystemWindows(true);
        }
    }

    protected int getStatusBarHeight() {
        int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return statusBarHeightId > 0 ? getResources().getDimensionPixelSize(statusBarHeightId) : 0;
    }

    protected int getToolbarHeight() {
        // Truncates the toolbar dimension to whole pixels and then adds the status bar height.
        // Example: 144.5 px plus 72 px gives 216.
        return (int) (getResources().getDimension(R.dimen.toolbar_height)) + getStatusBarHeight();
    }

    /**
     * 取消ButterKnife注入
     * */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Only when the back press finishes the activity, not when it pops a fragment.
        if (isFinishing())
            ButterKnife.unbind(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 可能会使用自定义View
        int layoutId = getLayoutId();
        // A layout id of 0 means the subclass supplies its view through getCustomView. That view
        // must not be null, since it is set as content and recolored next.
        if (layoutId != 0) {
            contentView = LayoutInflater.from(this).inflate(layoutId, null);
        } else {
            contentView = getCustomView();
        }
        setContentView(contentView);
        // 背景色
        contentView.setBackgroundColor(getResources().getColor(R.color.main_bg));
        // Must come after setContentView, because ButterKnife.bind(this) finds views in the
        // activity's content.
        ButterKnife.bind(this);
        setStatusBarTransparent(this);
        ActivityStack.getInstance().push(this);
        // Any layout with a toolbar_left_text view gets back navigation. The click goes through
        // onBackPressed, so it may also unbind ButterKnife.
        View leftBtn = contentView.findViewById(R.id.toolbar_left_text);
        if(leftBtn != null) {
            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        initData(savedInstanceState);
        initViews(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // set navigation bar color
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }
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

    public void showDialog() {
        showLoading(null);
    }
}
