/*
 * Stand-in for OkHttp 3's RequestBody under its renamed package: it is an okhttp3.RequestBody.
 */
package b;

public abstract class aa extends okhttp3.RequestBody {
}
