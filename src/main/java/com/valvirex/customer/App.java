package com.valvirex.customer;

import android.app.Application;

/**
 * The application. Its instance is the app-wide Context the managers and the network layer use.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
