package com.valvirex.customer.util.rx;

import rx.Scheduler;

/**
 * The schedulers ApiClient.subscribe uses: background work on io, results on the main thread.
 */
public class SchedulerProvider {
    private static final SchedulerProvider instance = new SchedulerProvider();

    public static SchedulerProvider getInstance() {
        return instance;
    }

    public Scheduler background() {
        return e.g.a_2.a();
    }

    public Scheduler main() {
        return e.a.b.a_2.a();
    }
}
