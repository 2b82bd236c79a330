/*
 * OkHttp interceptor that, after the response arrives, stores its cookies under the "cookie"
 * preference that CookieInterceptor sends back. Each Set-Cookie header is cut to name=value, the
 * pieces are joined with trailing ";" characters, and the result is merged with the saved string.
 */
package com.valvirex.customer.net.base.interceptor;

import android.content.Context;

import com.valvirex.customer.util.PreferenceUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SaveCookieInterceptor implements Interceptor {

    private Context context;

    public SaveCookieInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // When the response has no Set-Cookie header, the saved value is left as it was.
        if (!response.headers("Set-Cookie").isEmpty()) {
            final StringBuffer cookies = new StringBuffer();
            // Observable.from over a list with no scheduler emits synchronously, so cookies is
            // complete before the merge below reads it.
            Observable.from(response.headers("Set-Cookie"))
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            return splitFirst(s);
                        }

                        // keeps only the name=value part of the cookie
                        public String splitFirst(String s) {
                            return s.split(";")[0];
                        }
                    }).subscribe(new Action1<String>() {
                @Override
                public void call(String item) {
                    cookies.append(item).append(";");
                }
            });
            // Merged with the cookies saved earlier: one that this response sets again takes its
            // new value, and the others stay, ahead of the new ones.
            StringBuffer merged = new StringBuffer();
            String saved = PreferenceUtils.getString(context, "cookie");
            for (String old : saved == null ? new String[0] : saved.split(";")) {
                // The ";" prefix lets the first new cookie match as well. Example: saved
                // "a=1;b=2;" and new "b=3;" keep only "a=1;", which gives "a=1;b=3;". Empty
                // pieces, such as those from ";;", are skipped.
                if (!old.isEmpty() && !(";" + cookies).contains(";" + old.split("=")[0] + "="))
                    merged.append(old).append(";");
            }
            PreferenceUtils.putString(context, "cookie", merged.append(cookies).toString());
        }
        return response;
    }

}
