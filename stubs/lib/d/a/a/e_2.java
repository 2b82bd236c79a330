/*
 * Stand-in for Retrofit 2's RxJavaCallAdapterFactory under its renamed package: with it, d.l
 * returns every call as an rx.Observable (the only kind ApiService declares).
 */
package d.a.a;

public class e_2 {
    /** create */
    public static e_2 a() {
        return new e_2();
    }
}
