/*
 * OkHttp interceptor that sends the value stored under the "cookie" preference as the Cookie
 * header of each request; SaveCookieInterceptor writes that preference.
 */
package com.valvirex.customer.net.base.interceptor;

import android.content.Context;

import com.valvirex.customer.util.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieInterceptor implements Interceptor {
    private Context context;

    public CookieInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String cookie = PreferenceUtils.getString(context, "cookie");
        // header replaces any Cookie header already on the request; with nothing stored, the
        // request goes out unchanged.
        if (cookie != null) builder.header("Cookie", cookie);
        return chain.proceed(builder.build());
    }
}
