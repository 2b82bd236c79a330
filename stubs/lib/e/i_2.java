/*
 * Stand-in for RxJava 1's Subscriber under its renamed package: it is an rx.Subscriber.
 */
package e;

public abstract class i_2<T> extends rx.Subscriber<T> implements d_2<T> {
}
