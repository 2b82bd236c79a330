/*
 * Shows the welcome layout and waits for its button. A tap stores false through
 * SplashActivity.saveFirstInstall, starts MainActivity and then finishes this activity.
 */
package com.valvirex.customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bnesc.customer.R;
import com.valvirex.customer.base.AppBaseActivity;

/**
 * Shown on the first launch. Its button records that the app has been installed before and opens
 * the main screen.
 */
public class CustomerWelcomeActivity extends AppBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, CustomerWelcomeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.welcome_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.saveFirstInstall(CustomerWelcomeActivity.this, false);
                MainActivity.start(CustomerWelcomeActivity.this);
                // Finishing takes the welcome screen off the back stack, so pressing Back from the
                // main screen does not bring it back.
                finish();
            }
        });
    }

    @Override
    protected void initAfterCreate() {
    }
}
