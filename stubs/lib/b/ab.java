/*
 * Stand-in for OkHttp 3's Response under its renamed package: wraps okhttp3.Response.
 */
package b;

public class ab {
    public final okhttp3.Response response;

    public ab(okhttp3.Response response) {
        this.response = response;
    }

    /** newBuilder */
    public a_2 i() {
        return new a_2(response.newBuilder());
    }

    /** Response.Builder */
    public static class a_2 {
        private final okhttp3.Response.Builder builder;

        a_2(okhttp3.Response.Builder builder) {
            this.builder = builder;
        }

        /** removeHeader */
        public a_2 b(String name) {
            builder.removeHeader(name);
            return this;
        }

        /** header */
        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        /** build */
        public ab a() {
            return new ab(builder.build());
        }
    }
}
