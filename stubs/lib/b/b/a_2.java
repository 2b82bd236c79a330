/*
 * Stand-in for OkHttp 3's HttpLoggingInterceptor under its renamed package: a b.t that hands on
 * to okhttp3.logging.HttpLoggingInterceptor.
 */
package b.b;

import java.io.IOException;

import b.ab;
import b.t;

public class a_2 implements t {
    private final okhttp3.logging.HttpLoggingInterceptor interceptor;

    public a_2(final b_2 logger) {
        interceptor = new okhttp3.logging.HttpLoggingInterceptor(logger::a);
    }

    /** setLevel */
    public b.b.a_2 a(a_3 level) {
        interceptor.setLevel(level.level);
        return this;
    }

    @Override
    public ab a(final t.a_2 chain) throws IOException {
        return new ab(interceptor.intercept(((b.w.Chain) chain).chain));
    }

    /** HttpLoggingInterceptor.Logger */
    public interface b_2 {
        void a(String message);
    }

    /** HttpLoggingInterceptor.Level */
    public enum a_3 {
        BASIC(okhttp3.logging.HttpLoggingInterceptor.Level.BASIC);

        final okhttp3.logging.HttpLoggingInterceptor.Level level;

        a_3(okhttp3.logging.HttpLoggingInterceptor.Level level) {
            this.level = level;
        }
    }
}
