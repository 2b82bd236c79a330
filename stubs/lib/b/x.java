/*
 * Stand-in for OkHttp 3's Protocol under its renamed package.
 */
package b;

public enum x {
    HTTP_1_1(okhttp3.Protocol.HTTP_1_1);

    final okhttp3.Protocol protocol;

    x(okhttp3.Protocol protocol) {
        this.protocol = protocol;
    }
}
