/*
 * Stand-in for OkHttp 3's Request under its real name, as the interceptors see it: a b.z.
 */
package b;

public class Request extends z {
    Request(okhttp3.Request request) {
        super(request);
    }

    public Builder newBuilder() {
        return new Builder(request.newBuilder());
    }

    public static class Builder extends z.a_2 {
        Builder(okhttp3.Request.Builder builder) {
            super(builder);
        }

        @Override
        public Builder b(String name, String value) {
            super.b(name, value);
            return this;
        }

        public Request build() {
            return new Request(builder.build());
        }
    }
}
