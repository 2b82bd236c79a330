/*
 * Stand-in for OkHttp 3's Interceptor under its real name: a b.t whose a(chain) runs
 * intercept(chain).
 */
package b;

import java.io.IOException;

public interface Interceptor extends t {
    Response intercept(Chain chain) throws IOException;

    @Override
    default ab a(final t.a_2 chain) throws IOException {
        return intercept(new Chain() {
            @Override
            public Request request() {
                return new Request(chain.a().request);
            }

            @Override
            public Response proceed(Request request) throws IOException {
                return new Response(chain.a(request).response);
            }
        });
    }

    interface Chain {
        Request request();

        Response proceed(Request request) throws IOException;
    }
}
