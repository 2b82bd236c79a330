/*
 * Stand-in for RxJava 1's Action1 under its real name: an e.c.b_2 whose a(T) runs call(T).
 */
package e.c;

public interface Action1<T> extends b_2<T> {
    void call(T t);

    @Override
    default void a(T t) {
        call(t);
    }
}
