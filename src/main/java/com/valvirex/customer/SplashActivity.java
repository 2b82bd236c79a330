/*
 * Shows a fullscreen splash screen and decides where the app starts. On each resume it asks for
 * storage and location permissions. Whether they are granted or denied, onPermissionsGranted sets
 * up push, possibly location, and then checkLaunchAd, which runs once per instance. checkLaunchAd
 * opens the welcome screen on first install, shows a cached launch advert with a countdown, or
 * goes straight to MainActivity. A 15-second Handler post from initViews is the fallback jump; it
 * is turned off through pendingJump once an advert countdown starts or the activity is destroyed.
 * onStart separately fetches the popup advert and caches it in preferences.
 */
package com.valvirex.customer;

import android.Manifest;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bnesc.customer.R;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valvirex.customer.base.AppBaseActivity;
import com.valvirex.customer.util.AdCountDownTimer;
import com.valvirex.customer.util.ApiConstants;
import com.valvirex.customer.util.DateUtils;
import com.valvirex.customer.util.NetworkUtils;
import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.location.ShopLocationManager;
import com.valvirex.customer.manager.PermissionUtils;
import com.valvirex.customer.net.ApiFacade;
import com.valvirex.customer.net.ImageLoader;
import com.valvirex.customer.net.ProgressSubscriber;
import com.valvirex.customer.net.callback.ResultCallback;
import com.valvirex.customer.net.entity.responses.LaunchAdResponse;
import com.valvirex.customer.net.entity.responses.PopupResponse;
import com.valvirex.customer.push.PushManager;

public class SplashActivity extends AppBaseActivity {
    @Bind(R.id.ad_img)
    ImageView adImg;
    @Bind(R.id.splash_btn)
    Button splashBtn;
    @Bind(R.id.ad_count_down)
    TextView adCountDown;

    /**
     * Created only for a type-0 advert and null otherwise, which is why every cancel is
     * null-checked.
     */
    private AdCountDownTimer countDownTimer;
    /**
     * Makes checkLaunchAd run once per instance, even though onResume, and with it the permission
     * callback, fires on every resume.
     */
    private boolean launchChecked = false;
    /**
     * True from initViews until an advert countdown starts or onDestroy runs; the delayed fallback
     * navigates only while it is still true.
     */
    private boolean pendingJump = false;
    /**
     * Assigned inside checkLaunchAd's condition from the cached response, before the network
     * check, so it can be non-null even when no advert is shown.
     */
    LaunchAdResponse.LaunchAdvert launchAdvert;

    /**
     * Integer division floors to whole seconds: 5000 shows 5, 4999 shows 4, and the final
     * updateCountDown(0) shows 0.
     */
    private void updateCountDown(long millisUntilFinished) {
        adCountDown.setText(String.format(getResources().getString(R.string.count_down), millisUntilFinished / 1000));
    }

    /**
     * Stored as text and parsed back by isFirstInstall; a null argument is written as "null",
     * which reads back as false.
     */
    public static void saveFirstInstall(Context context, Boolean isFirstInstall) {
        PreferenceUtils.put(context.getApplicationContext(), "first_install_", String.valueOf(isFirstInstall));
    }

    /**
     * Called from both permission callbacks. On denial the array is empty, so location is skipped,
     * but push setup and the advert check still run.
     */
    private void onPermissionsGranted(String[] permissions) {
        for (String one : permissions) {
            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(one)
                    || Manifest.permission.ACCESS_COARSE_LOCATION.equals(one)) {


                // Runs once per location permission found in the array, so twice when both fine
                // and coarse are present.
                requestLocation();
            }
        }
        PushManager.init();
        checkLaunchAd();
    }

    private void requestLocation() {
        ShopLocationManager.getInstance();
    }

    /**
     * Reached only from the image-load callback. Clearing pendingJump hands navigation over to the
     * countdown. For any advert type other than 0 no timer starts, so the screen stays until the
     * image or the label is tapped.
     */
    private void startAdCountDown() {
        if (null == launchAdvert) {
            return;
        }
        pendingJump = false;
        adCountDown.setVisibility(View.VISIBLE);
        if (launchAdvert.getType() == 0) {
            updateCountDown(5000);
            // Runs 5 seconds in 1-second ticks. onFinish opens MainActivity with the default
            // transition and closes the splash.
            countDownTimer = new AdCountDownTimer(5000, 1000) {
                @Override
                public void onFinish() {
                    updateCountDown(0);
                    MainActivity.start(SplashActivity.this);
                    overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
                    finish();
                }

                @Override
                public void onTick(long millisUntilFinished, int percent) {
                    updateCountDown(millisUntilFinished);
                }
            };
            countDownTimer.start();
        }
    }

    private void openCustomerWelcome() {
        CustomerWelcomeActivity.start(SplashActivity.this);
        finish();
    }

    private void checkLaunchAd() {
        if (!launchChecked) {
            launchChecked = true;
            //调整计时器的位置
            ((RelativeLayout.LayoutParams) adCountDown.getLayoutParams()).topMargin = getStatusBarHeight();
            LaunchAdResponse response = null;
            try {
                // Reads the response that ShoppingCart.loadLaunchAd caches under "ad_launch". A
                // missing entry or a failed read leaves response null, which falls through to
                // MainActivity.
                response = (LaunchAdResponse) PreferenceUtils.getObject(this, "ad_launch");
            } catch (Exception ignore) {
            }
            // A first install wins over any cached advert. Otherwise an advert is shown only when
            // a cached response has a launch advert and the network is up.
            if (isFirstInstall()) {
                openCustomerWelcome();
            } else if (response != null && (launchAdvert = response.getLaunch_adv()) != null && NetworkUtils.isNetworkAvailable(this)) {
                // The countdown starts only once the image is ready; if it never loads, the
                // 15-second fallback from initViews still opens MainActivity.
                ImageLoader.load(this, ApiConstants.AD_IMAGE_BASE_URL + launchAdvert.getPic(), new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, GlideAnimation<? super Drawable> glideAnimation) {
                        adImg.setImageDrawable(resource);
                        startAdCountDown();
                    }
                });
            } else {
                MainActivity.start(SplashActivity.this);
                finish();
            }
        }
    }

    /**
     * Defaults to true, so an unset or empty value, or a read that throws, counts as a first
     * install. Any stored text other than "true" (ignoring case) gives false.
     */
    private Boolean isFirstInstall() {
        Boolean flag = true;
        try {
            String temp = PreferenceUtils.getString(getApplicationContext(), "first_install_");
            if (TextUtils.isEmpty(temp)) {
                flag = true;
            } else {
                flag = Boolean.valueOf(temp);
            }
        } catch (Exception ignore) {

        }
        return flag;
    }

    private void fetchPopAd() {
        // Requests the popup only when the stored "ad_pop_date" is absent or differs from
        // DateUtils.getToday(). The response is cached under "ad_pop", and failures are ignored.
        if (PreferenceUtils.getString(this, "ad_pop_date") == null ||
                !PreferenceUtils.getString(this, "ad_pop_date").equals(DateUtils.getToday())) {
            ProgressSubscriber<PopupResponse> subscriber = new ProgressSubscriber<>(new ResultCallback<PopupResponse>() {
                @Override
                public void onNext(PopupResponse response) {
                    PreferenceUtils.put(SplashActivity.this, "ad_pop", response);
                }

                @Override
                public void onError(Throwable e) {

                }
            }, this, false);
            ApiFacade.getInstance().fetchPopupAdvertisement(subscriber);
        }
    }

    @OnClick({R.id.ad_img, R.id.ad_count_down})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ad_img:
                // Only an advert with a non-empty URL reacts to a tap. Cancelling the timer first
                // stops its onFinish from opening MainActivity a second time.
                if (launchAdvert != null && !launchAdvert.getUrl().isEmpty()) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    MainActivity.startWithUrl(this, launchAdvert.getUrl());
                    finish();
                }
                break;
            // Tapping the countdown skips the advert at once.
            case R.id.ad_count_down:
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                MainActivity.start(this);
                overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
                finish();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initAfterCreate() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        pendingJump = true;
        // Fallback jump if nothing else has navigated within 15 seconds, for example while
        // permissions are pending or the advert image is still loading.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 跳转到主界面
                if (pendingJump) {
                    MainActivity.start(SplashActivity.this);
                    overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
                    finish();
                }
            }

        }, 15000);
    }

    @Override
    protected void onResumeExtra() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before any content is added, so both window settings
        // come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the still-queued 15-second runnable and the advert countdown from navigating once
        // the activity is gone.
        pendingJump = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_COARSE_LOCATION};
        // Runs on every resume. The granted callback passes on the array it receives, while the
        // denied callback passes an empty one.
        PermissionUtils.requestPermissions(this, false, getString(R.string.permission_tips), new PermissionUtils.PermissionCallback() {
            @Override
            public void onPermissionGranted(String[] permissions) {
                onPermissionsGranted(permissions);
            }

            @Override
            public void onPermissionDenied(String[] permissions) {
                onPermissionsGranted(new String[]{});
            }
        }, permissions);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the date check inside fetchPopAd decides whether a request goes
        // out.
        fetchPopAd();
    }
}
