/*
 * Stand-in for RxJava 1's Func1 under its renamed package: it is rx.functions.Func1.
 */
package e.c;

public interface e_2<T, R> extends rx.functions.Func1<T, R> {
}
