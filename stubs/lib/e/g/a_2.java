/*
 * Stand-in for RxJava 1's Schedulers under its renamed package: a() is the io scheduler.
 */
package e.g;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class a_2 {
    public static Scheduler a() {
        return Schedulers.io();
    }
}
