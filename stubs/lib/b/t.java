/*
 * Stand-in for OkHttp 3's Interceptor under its renamed package.
 */
package b;

import java.io.IOException;

public interface t {
    /** intercept */
    ab a(a_2 chain) throws IOException;

    /** Interceptor.Chain */
    interface a_2 {
        /** request */
        z a();

        /** proceed */
        ab a(z request) throws IOException;
    }
}
