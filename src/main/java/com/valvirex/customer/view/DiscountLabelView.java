package com.valvirex.customer.view;

import android.content.Context;
import android.widget.TextView;

/**
 * A shop label with text, such as a discount percentage, on a label image.
 */
public class DiscountLabelView extends TextView {

    public DiscountLabelView(Context context) {
        super(context);
    }

    public void setImageResource(int resId) {
        setBackgroundResource(resId);
    }
}
