/*
 * Supplies the fragment_mine layout to BaseFragment; all three init hooks are empty, so the page
 * shows only what the layout itself holds.
 */
package com.valvirex.customer.user;

import android.os.Bundle;

import com.bnesc.customer.R;
import com.valvirex.customer.base.BaseFragment;

/**
 * The "mine" tab: the customer's own page.
 */
public class MineFragment extends BaseFragment {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initEvents() {
    }
}
