/*
 * setImages replaces the banner's children with one ImageView per URL. Each view gets width 0 and
 * weight 1, so all images share the width equally.
 */
package com.valvirex.customer.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valvirex.customer.net.ImageLoader;

/**
 * The home banner: its images side by side, in the order given.
 */
public class Banner extends LinearLayout {

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImages(String[] images) {
        // Earlier images are cleared first, so repeated calls don't stack up views; an empty array
        // leaves the banner empty.
        removeAllViews();
        for (String image : images) {
            ImageView view = new ImageView(getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Zero width with weight 1 splits the width equally, for example three images each
            // take a third.
            addView(view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            ImageLoader.load(image, view);
        }
    }
}
