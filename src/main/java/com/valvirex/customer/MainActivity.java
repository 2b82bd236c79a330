package com.valvirex.customer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.bnesc.customer.R;
import com.valvirex.customer.base.AppBaseActivity;
import com.valvirex.customer.manager.FragmentNavigator;

/**
 * The main screen: the tab fragments in R.id.container and a tab bar below them. Each tab entry
 * carries its FragmentNavigator index as its tag. It opens on the home tab (index 1).
 */
public class MainActivity extends AppBaseActivity {
    private static final String EXTRA_URL = "url";

    public static void start(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    /**
     * Starts the main screen, which then opens the URL in the browser.
     */
    public static void startWithUrl(Context context, String url) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ViewGroup tabBar = (ViewGroup) findViewById(R.id.tab_bar);
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentNavigator.getInstance(MainActivity.this).switchTo(Integer.parseInt((String) v.getTag()));
                }
            });
        }
        FragmentNavigator.getInstance(this).switchTo(1);
    }

    @Override
    protected void initAfterCreate() {
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (url != null) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
