package com.valvirex.customer.util.rx;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The schedulers ApiClient.subscribe uses: background work on io, results on the main thread.
 */
public class SchedulerProvider {
    private static final SchedulerProvider instance = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return instance;
    }

    public Scheduler background() {
        return Schedulers.io();
    }

    public Scheduler main() {
        return AndroidSchedulers.mainThread();
    }
}
