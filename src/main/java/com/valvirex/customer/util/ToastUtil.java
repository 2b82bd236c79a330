package com.valvirex.customer.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    /**
     * seconds: how long the message stays; 3 and more is a long toast.
     */
    public static void show(Context context, String message, int seconds) {
        Toast.makeText(context, message, seconds >= 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
