/*
 * Stand-in for RxAndroid's AndroidSchedulers under its renamed package: a() is a scheduler that
 * posts to the main Looper.
 */
package e.a.b;

import android.os.Handler;
import android.os.Looper;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class a_2 {
    public static Scheduler a() {
        return Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));
    }
}
