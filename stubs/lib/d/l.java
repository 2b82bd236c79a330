/*
 * Stand-in for Retrofit 2 under its renamed package. No served package reads these annotations,
 * so this is a small proxy of its own: each service method's d.c.* annotations and arguments
 * become an OkHttp request on the given client and base URL; the reply body is parsed with Gson
 * into the method's return type argument and handed out as an rx.Observable. Each
 * subscription sends the request once; an HTTP or connection failure reaches onError.
 */
package d;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Observable;

public class l {
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final OkHttpClient client;
    private final Gson gson;
    private final HttpUrl baseUrl;

    private l(OkHttpClient client, Gson gson, HttpUrl baseUrl) {
        this.client = client;
        this.gson = gson;
        this.baseUrl = baseUrl;
    }

    /** create */
    @SuppressWarnings("unchecked")
    public <T> T a(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(this, args);
                    }
                    final Request request = toRequest(method, args == null ? new Object[0] : args);
                    final Type type = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
                    return Observable.fromCallable(() -> execute(request, type));
                });
    }

    private Object execute(Request request, Type type) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            ResponseBody body = response.body();
            return gson.fromJson(body.charStream(), type);
        }
    }

    private Request toRequest(Method method, Object[] args) {
        String httpMethod;
        String path;
        if (method.isAnnotationPresent(d.c.f.class)) {
            httpMethod = "GET";
            path = method.getAnnotation(d.c.f.class).a();
        } else {
            httpMethod = "POST";
            path = method.getAnnotation(d.c.o.class).a();
        }
        FormBody.Builder form = method.isAnnotationPresent(d.c.e_2.class) ? new FormBody.Builder() : null;
        MultipartBody.Builder multipart = method.isAnnotationPresent(d.c.l.class)
                ? new MultipartBody.Builder().setType(MultipartBody.FORM) : null;
        RequestBody body = null;
        Annotation[][] annotations = method.getParameterAnnotations();
        // path parameters first, so that queries go on the finished path (resolve encodes it)
        for (int i = 0; i < args.length; i++) {
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof d.c.s) {
                    path = path.replace("{" + ((d.c.s) annotation).a() + "}", String.valueOf(args[i]));
                }
            }
        }
        HttpUrl.Builder url = baseUrl.resolve(path).newBuilder();
        for (int i = 0; i < args.length; i++) {
            Object value = args[i];
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof d.c.t) {
                    if (value != null) {
                        url.addQueryParameter(((d.c.t) annotation).a(), String.valueOf(value));
                    }
                } else if (annotation instanceof d.c.u) {
                    boolean encoded = ((d.c.u) annotation).a();
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (entry.getValue() == null) {
                            continue;
                        }
                        String name = String.valueOf(entry.getKey());
                        String text = String.valueOf(entry.getValue());
                        if (encoded) {
                            url.addEncodedQueryParameter(name, text);
                        } else {
                            url.addQueryParameter(name, text);
                        }
                    }
                } else if (annotation instanceof d.c.c_2) {
                    if (value != null) {
                        form.add(((d.c.c_2) annotation).a(), String.valueOf(value));
                    }
                } else if (annotation instanceof d.c.d_2) {
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (entry.getValue() != null) {
                            form.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
                        }
                    }
                } else if (annotation instanceof d.c.q) {
                    RequestBody part = value instanceof RequestBody
                            ? (RequestBody) value : RequestBody.create(JSON, gson.toJson(value));
                    multipart.addPart(Headers.of("Content-Disposition",
                            "form-data; name=\"" + ((d.c.q) annotation).a() + "\"",
                            "Content-Transfer-Encoding", "binary"), part);
                } else if (annotation instanceof d.c.a_2) {
                    body = RequestBody.create(JSON, gson.toJson(value));
                }
            }
        }
        if (form != null) {
            body = form.build();
        } else if (multipart != null) {
            body = multipart.build();
        }
        if (body == null && "POST".equals(httpMethod)) {
            body = RequestBody.create(null, new byte[0]);
        }
        return new Request.Builder().url(url.build()).method(httpMethod, body).build();
    }

    /** Retrofit.Builder */
    public static class a_2 {
        private OkHttpClient client;
        private Gson gson;
        private HttpUrl baseUrl;

        /** client */
        public a_2 a(OkHttpClient client) {
            this.client = client;
            return this;
        }

        /** addConverterFactory */
        public a_2 a(d.b.a.a_2 factory) {
            this.gson = factory.gson;
            return this;
        }

        /** addCallAdapterFactory */
        public a_2 a(d.a.a.e_2 factory) {
            return this;
        }

        /** baseUrl */
        public a_2 a(String baseUrl) {
            this.baseUrl = HttpUrl.get(baseUrl);
            return this;
        }

        /** build */
        public l a() {
            return new l(client, gson, baseUrl);
        }
    }
}
