/*
 * Stand-in for RxJava 1's Action1 under its renamed package (call is named a).
 */
package e.c;

public interface b_2<T> {
    void a(T t);
}
