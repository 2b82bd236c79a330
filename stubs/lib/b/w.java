/*
 * Stand-in for OkHttp 3's OkHttpClient under its renamed package: wraps okhttp3.OkHttpClient.
 */
package b;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class w {
    public final okhttp3.OkHttpClient client;

    w(okhttp3.OkHttpClient client) {
        this.client = client;
    }

    /** The chain an interceptor is given: wraps okhttp3's chain. */
    public static class Chain implements t.a_2 {
        public final okhttp3.Interceptor.Chain chain;

        Chain(okhttp3.Interceptor.Chain chain) {
            this.chain = chain;
        }

        @Override
        public z a() {
            return new z(chain.request());
        }

        @Override
        public ab a(z request) throws IOException {
            return new ab(chain.proceed(request.request));
        }
    }

    /** OkHttpClient.Builder */
    public static class a_2 {
        private final okhttp3.OkHttpClient.Builder builder = new okhttp3.OkHttpClient.Builder();

        /** connectTimeout */
        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        /** readTimeout */
        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        /** retryOnConnectionFailure */
        public a_2 a(boolean retry) {
            builder.retryOnConnectionFailure(retry);
            return this;
        }

        /** addInterceptor */
        public a_2 a(final t interceptor) {
            builder.addInterceptor(chain -> interceptor.a(new Chain(chain)).response);
            return this;
        }

        /** protocols */
        public a_2 a(List<x> protocols) {
            List<okhttp3.Protocol> list = new ArrayList<>();
            for (x protocol : protocols) {
                list.add(protocol.protocol);
            }
            builder.protocols(list);
            return this;
        }

        /** cache */
        public a_2 a(c_2 cache) {
            builder.cache(cache.cache);
            return this;
        }

        /** build */
        public w b() {
            return new w(builder.build());
        }
    }
}
