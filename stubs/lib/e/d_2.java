/*
 * Stand-in for RxJava 1's Observer under its renamed package: it is rx.Observer.
 */
package e;

public interface d_2<T> extends rx.Observer<T> {
}
