/*
 * Reads an image string from preferences under the key that getImageKey returns, and loads it into
 * the layout's tab_image view when data is initialised. A subclass that overrides only getImageKey
 * shows a different stored image with the same layout.
 */
package com.valvirex.customer.privatedelivery;

import android.os.Bundle;
import android.widget.ImageView;

import com.bnesc.customer.R;
import com.valvirex.customer.base.BaseFragment;
import com.valvirex.customer.net.ImageLoader;
import com.valvirex.customer.util.PreferenceUtils;

/**
 * The private-delivery tab: the banner image that ShoppingCart stored at start-up.
 */
public class PersonalDeliveryFragment extends BaseFragment {

    public static PersonalDeliveryFragment newInstance() {
        return new PersonalDeliveryFragment();
    }

    /**
     * The preference that holds this tab's image.
     */
    protected String getImageKey() {
        return "private_delivery_img";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // When the preference gives null, nothing is loaded and the image view keeps what the
        // layout gives it.
        String image = PreferenceUtils.getString(context, getImageKey());
        if (image != null) {
            ImageLoader.load(this, image, rootView.findViewById(R.id.tab_image));
        }
    }

    @Override
    protected void initEvents() {
    }
}
