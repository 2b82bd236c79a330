package com.valvirex.customer.push;

import com.valvirex.customer.App;
import com.valvirex.customer.net.ApiClient;
import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.util.StringUtils;

import rx.Subscriber;

/**
 * Registers this install for push: its device token, made once and kept in preferences, is sent
 * to the server. Errors are ignored.
 */
public class PushManager {

    public static void init() {
        String token = PreferenceUtils.getString(App.getInstance(), "device_token");
        if (token == null) {
            token = StringUtils.randomString(32);
            PreferenceUtils.putString(App.getInstance(), "device_token", token);
        }
        ApiClient client = ApiClient.getInstance();
        client.subscribe(client.getApiService().uploadDeviceToken(token), new Subscriber<Object>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(Object o) {
            }
        });
    }
}
