/*
 * Shows a shop's location in a WebView that loads a bundled HTML page and reads the coordinates
 * back through a JavaScript bridge. newInstance stores a "lat,lng" query in the arguments.
 * initViews configures the WebView, its two clients and the bridge named callBack, and initData
 * reads the query, sets up the toolbar and loads the page. The page calls getShopPosition for the
 * coordinates. The page client keeps asset URLs in the view, hands other URLs to an external app,
 * and shows an error page with a retry button when offline.
 */
package com.valvirex.customer.location;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.bnesc.customer.R;
import com.valvirex.customer.base.BaseFragment;
import com.valvirex.customer.util.Logger;
import com.valvirex.customer.util.NetworkUtils;
import com.valvirex.customer.view.WebProgressBar;

public class MapFragment extends BaseFragment {
    @Bind(R.id.notice_webview)
    protected WebView webView;
    @Bind(R.id.progressbar)
    protected WebProgressBar progressbar;
    /**
     * 控制进度条显示
     */
    private boolean progressEnabled = true;
    @Bind(R.id.toolbar_left_text)
    TextView toolbarLeftText;

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;

    @Bind(R.id.comment)
    View toolBar;

    @Bind(R.id.btn_retry)
    TextView retry;

    /**
     * 标题
     */
    private String shopTitle;
    /**
     * Raw "latitude,longitude" text from the arguments, for example "31.23,121.47". It is parsed
     * only when the page asks for it in getShopPosition.
     */
    private String locationQuery;

    /**
     * This argument key must match the one initData reads and the intent extra that
     * ShopMapActivity forwards.
     */
    public static MapFragment newInstance(String locationQuery) {
        Bundle bundle = new Bundle();
        bundle.putString("location_get_from_google", locationQuery);
        MapFragment fragment = new MapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initEvents() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() is used without a null check, so a fragment created without newInstance's
        // arguments fails here.
        locationQuery = getArguments().getString("location_get_from_google");
        toolbarLeftText.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.navbar_back, 0, 0, 0);
        toolbarLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // setTitle stores the title in shopTitle, which later takes precedence over any title the
        // page reports.
        setTitle(getString(R.string.shop_location));
        toolbarLeftText.setVisibility(View.VISIBLE);
        // Loads the same asset page that the retry button reloads.
        webView.loadUrl(getUrl());
    }

    /**
     * 开启webview与JavaScript交互的能力
     *
     * @param enabled        为 true 时才开启
     * @param interfaceClass 注入到页面的对象
     * @param interfaceAlias 页面中访问该对象所用的名称
     */
    @SuppressLint("JavascriptInterface")
    public void enableJavascriptBridge(boolean enabled, Object interfaceClass, String interfaceAlias) {
        // With enabled false nothing changes, and settings that are already on stay on.
        if (enabled) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.addJavascriptInterface(interfaceClass, interfaceAlias);
        }
    }


    @Override
    protected void initViews() {
        // Before KitKat, images are held back while the page loads, and onPageFinished turns
        // automatic image loading back on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // 启用插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        // 开启DOM storage API 功能
        webView.getSettings().setDomStorageEnabled(true);
        //设置WebChromeClient与WebViewClient
        webView.setWebChromeClient(new MapChromeClient());
        webView.setWebViewClient(new MapWebViewClient());
        // 添加Js接口
        enableJavascriptBridge(true, this, "callBack");

        // Only onReceivedError shows this button, when offline. A click reloads the asset page and
        // hides the button again.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 下面就是重新load URL了
                webView.loadUrl(getUrl());
                // 隐藏重试按钮
                retry.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    /**
     * 网页页面标题
     *
     * @param title
     */
    protected void setTitle(String title) {
        // Kept so that onReceivedTitle prefers it over the page's own title.
        shopTitle = title;
        toolbarTitle.setText(title);
        toolbarTitle.setVisibility(View.VISIBLE);
    }

    /**
     * The first load and every retry both use this asset path, which also passes the asset check
     * in shouldOverrideUrlLoading.
     */
    protected String getUrl() {
        return "file:///android_asset/restaurantAddr.html";
    }

    @JavascriptInterface
    public String getShopPosition() {
        // Returns null unless the query holds exactly two comma-separated finite numbers. For
        // example " 31.23, 121.47" trims to 31.23 and 121.47 and gives {lat:31.23, lng: 121.47}.
        // "1,2,3" splits into three parts and gives null, and "abc,5" gives null through the parse
        // exception.
        String latlng = null;
        if (!TextUtils.isEmpty(locationQuery) && locationQuery.contains(",")) {
            String[] locations = locationQuery.split(",");
            if (locations.length == 2) {
                try {
                    double lat = Double.parseDouble(locations[0].trim());
                    double lng = Double.parseDouble(locations[1].trim());
                    // parseDouble accepts "NaN" and "Infinity", so those values are rejected here.
                    if (Double.isNaN(lat) || Double.isInfinite(lat) || Double.isNaN(lng) || Double.isInfinite(lng)) {
                        return null;
                    }
                    // The result is a JavaScript object literal with unquoted keys, not strict
                    // JSON.
                    latlng = "{lat:" + lat + ", lng: " + lng + "}";
                    Logger.getInstance().debug(latlng);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return latlng;
    }

    protected WebView getWebView() {
        return webView;
    }

    private class MapWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (webView != null) {
                // Turns image loading back on where initViews left it off, which is below KitKat.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
                if (progressbar == null) {
                    return;
                }
                progressbar.setVisibility(View.GONE);
                // The bar is hidden and given a 500 ms fade from opaque to transparent.
                Animation animation = new AlphaAnimation(1, 0);
                progressbar.setAnimation(animation);
                animation.setDuration(500);
                progressbar.setVisibility(View.GONE);
                animation.start();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            // Each SSL error cancels the request, so such a page does not load.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the app's own pages load here, beside the JavaScript bridge. Other sites open in
            // the browser.
            if (url.startsWith("file:///android_asset/")) {
                view.loadUrl(url);
            } else {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true in both branches means the WebView never follows a link on its own.
            // Asset URLs are loaded again explicitly through view.loadUrl.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (view == null) {
                return;
            }
            // This overload is called only from API 23. The error page and retry button appear
            // only when no network is available, and other load errors leave the view as it is.
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                view.loadUrl("file:///android_asset/error.html");
                if (retry != null) {
                    retry.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    protected class MapChromeClient extends WebChromeClient {

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Grants geolocation to every origin that asks, and the false third argument means the
            // grant is not remembered.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // progressEnabled gates the bar. The bar is shown again on each progress update, so it
            // reappears when a new load starts after onPageFinished hid it.
            if (progressbar != null && progressEnabled) {
                if (progressbar.getVisibility() != View.VISIBLE) {
                    progressbar.setVisibility(View.VISIBLE);
                }
                progressbar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (toolbarTitle != null) {
                // The toolbar title set in initData wins, and the page title is used only while
                // shopTitle is null.
                String titleText = shopTitle != null ? shopTitle : title;
                toolbarTitle.setText(titleText);
            }
        }
    }
}
