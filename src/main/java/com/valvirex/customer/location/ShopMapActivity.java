/*
 * Hosts MapFragment in a plain FrameLayout built in code, since getLayoutId returns 0 and
 * getCustomView supplies the container. initData gives the container an id, and initViews puts a
 * MapFragment into it, built from the location_get_from_google extra.
 */
package com.valvirex.customer.location;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;

import com.bnesc.customer.R;
import com.valvirex.customer.base.AppBaseActivity;

/**
 * 顶级容器Layout
 */
public class ShopMapActivity extends AppBaseActivity {
    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        contentView.setId(R.id.map_container_id);
    }

    @Override
    protected void initAfterCreate() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        contentView.setFitsSystemWindows(true);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.map_container_id, MapFragment.newInstance(getIntent().getStringExtra("location_get_from_google")));
        ft.commit();
    }

    @Override
    protected View getCustomView() {
        return new FrameLayout(this);
    }
}
