/*
 * Base fragment whose onCreateView inflates the subclass layout, binds ButterKnife to it, and then
 * runs initViews, initData and initEvents in that order. onCreate stores the shared ShoppingCart
 * and the hosting activity as context before any view exists, so the hooks can use both. Responses
 * and errors are shown as toasts, the loading dialog holds the activity weakly, and onResume and
 * onPause report the class name to AnalyticsTracker.
 */
package com.valvirex.customer.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.valvirex.customer.manager.AnalyticsTracker;
import com.valvirex.customer.manager.ShoppingCart;
import com.valvirex.customer.net.ResponseCallback;
import com.valvirex.customer.net.base.BaseResultEntity;
import com.valvirex.customer.util.Logger;
import com.valvirex.customer.util.NetworkUtils;
import com.valvirex.customer.util.ToastUtil;
import com.valvirex.customer.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment implements DialogInterface.OnCancelListener, ResponseCallback {
    protected View rootView;
    protected Context context;
    protected ShoppingCart userSession;

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initEvents();

    public void onViewBound(View view) {
    }

    @Override
    public void onResponse(BaseResultEntity data) {
        if (data != null)
            ToastUtil.show(getActivity(), data.getMessage(), 3);
    }

    /**
     * e must not be null. It is passed to the logger, and its message is read whenever
     * NetworkUtils returns null.
     */
    public void showError(Throwable e) {
        Logger.getInstance().logError(e);
        String message = NetworkUtils.getErrorMessage(e);
        if (message == null)
            message = e.getMessage();
        ToastUtil.show(this.getContext(), message, 3);
    }

    protected LoadingDialog loadingDialog;
    public void showLoading(String caller) {
        // Holds the hosting activity only weakly. A dialog still shown is dismissed first.
        dismissDialog();
        loadingDialog = new LoadingDialog(new WeakReference<>(getActivity()));
        loadingDialog.show(caller,this);
    }

    public void showDialog() {
        showLoading(null);
    }

    public void dismissDialog() {
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userSession = ShoppingCart.getInstance();
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params are not resolved against the
        // container. The fragment manager attaches the returned view.
        rootView = inflater.inflate(getLayoutId(), null);
        ButterKnife.bind(this, rootView);
        initViews();
        initData(savedInstanceState);
        initEvents();
        return rootView;
    }

    /**
     * 取消ButterKnife注入
     * */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding belongs here because the view can be destroyed while the fragment lives on,
        // and a later onCreateView binds again.
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with startFragment in onResume under the same class name.
        AnalyticsTracker.endFragment(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.startFragment(this.getClass().getName());
    }
}
