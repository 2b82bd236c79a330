/*
 * Stand-in for RxJava 1's Func1 under its real name: the same function as e.c.e_2.
 */
package e.c;

public interface Func1<T, R> extends e_2<T, R> {
}
