package com.valvirex.customer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The horizontal bar that shows how far a web page has loaded (0 to 100).
 */
public class WebProgressBar extends ProgressBar {

    public WebProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }
}
