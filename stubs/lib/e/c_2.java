/*
 * Stand-in for RxJava 1's Observable under its renamed package: a thin wrapper that hands every
 * operator on to io.reactivex:rxjava 1.3.8.
 */
package e;

import e.c.b_2;
import e.c.e_2;

import rx.Observable;
import rx.Scheduler;

public class c_2<T> {
    private final Observable<T> source;

    public c_2(Observable<T> source) {
        this.source = source;
    }

    /** just */
    public static <T> c_2<T> a(T value) {
        return new c_2<>(Observable.just(value));
    }

    /** from */
    public static <T> c_2<T> a(Iterable<? extends T> values) {
        return new c_2<T>(Observable.from(values));
    }

    /** subscribeOn */
    public c_2<T> b(Scheduler scheduler) {
        return new c_2<>(source.subscribeOn(scheduler));
    }

    /** unsubscribeOn */
    public c_2<T> c(Scheduler scheduler) {
        return new c_2<>(source.unsubscribeOn(scheduler));
    }

    /** observeOn */
    public c_2<T> a(Scheduler scheduler) {
        return new c_2<>(source.observeOn(scheduler));
    }

    /** map */
    public <R> c_2<R> d(e_2<? super T, ? extends R> func) {
        return new c_2<R>(source.map(func));
    }

    /** filter */
    public c_2<T> b(e_2<? super T, Boolean> predicate) {
        return new c_2<>(source.filter(predicate));
    }

    /** subscribe(Observer) */
    public void a(d_2<? super T> observer) {
        source.subscribe(observer);
    }

    /** subscribe(Subscriber) */
    public void b(i_2<? super T> subscriber) {
        source.subscribe(subscriber);
    }

    /** subscribe(Action1) */
    public void a(final b_2<? super T> action) {
        source.subscribe(action::a);
    }
}
