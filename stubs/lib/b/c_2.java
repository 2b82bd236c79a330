/*
 * Stand-in for OkHttp 3's Cache under its renamed package: hands on to okhttp3.Cache.
 */
package b;

import java.io.File;

public class c_2 {
    final okhttp3.Cache cache;

    public c_2(File directory, long maxSize) {
        cache = new okhttp3.Cache(directory, maxSize);
    }
}
