/*
 * Stand-in for OkHttp 3's Response under its real name, as the interceptors see it: a b.ab.
 */
package b;

import java.util.List;

public class Response extends ab {
    Response(okhttp3.Response response) {
        super(response);
    }

    /** headers(name) */
    public List<String> a(String name) {
        return response.headers(name);
    }
}
