/*
 * Stand-in for OkHttp 3's CacheControl under its renamed package: b_5 is FORCE_CACHE.
 */
package b;

public class d_2 {
    public static final d_2 b_5 = new d_2(okhttp3.CacheControl.FORCE_CACHE);

    final okhttp3.CacheControl cacheControl;

    private d_2(okhttp3.CacheControl cacheControl) {
        this.cacheControl = cacheControl;
    }
}
