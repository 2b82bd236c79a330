/*
 * Stand-in for OkHttp 3's Request under its renamed package: wraps okhttp3.Request.
 */
package b;

public class z {
    public final okhttp3.Request request;

    public z(okhttp3.Request request) {
        this.request = request;
    }

    /** newBuilder */
    public a_2 e() {
        return new a_2(request.newBuilder());
    }

    /** Request.Builder */
    public static class a_2 {
        final okhttp3.Request.Builder builder;

        a_2(okhttp3.Request.Builder builder) {
            this.builder = builder;
        }

        /** cacheControl */
        public a_2 a(d_2 cacheControl) {
            builder.cacheControl(cacheControl.cacheControl);
            return this;
        }

        /** header */
        public a_2 b(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** build */
        public z b() {
            return new z(builder.build());
        }
    }
}
