/*
 * Builds a single OkHttp client and Retrofit ApiService, then runs Rx requests on background
 * threads and delivers their results on the main thread. The constructor wires a 10 MB disk cache,
 * the interceptor chain, HTTP/1.1 only and the base URL. It reads App.getInstance() for the cache
 * directory and the cookie interceptors, so the first getInstance() call must come after the
 * application object exists. The execute overloads use the func object three ways: it builds the
 * observable from apiService, it is the map step, and it supplies the subscriber. subscribe() does
 * the same threading for any observable, without a map step.
 */
package com.valvirex.customer.net;

import android.os.Build;

import com.valvirex.customer.App;
import com.valvirex.customer.net.base.BaseResultFunc;
import com.valvirex.customer.net.base.ShopResultFunc;
import com.valvirex.customer.net.base.interceptor.CookieInterceptor;
import com.valvirex.customer.net.base.interceptor.SaveCookieInterceptor;
import com.valvirex.customer.util.ApiConstants;
import com.valvirex.customer.util.Logger;
import com.valvirex.customer.util.NetworkUtils;
import com.valvirex.customer.util.PreferenceUtils;
import com.valvirex.customer.util.rx.SchedulerProvider;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ApiClient {


    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-constructed client.
     */
    private static volatile ApiClient instance = null;
    private final ApiService apiService;
    /**
     * Read on every request by the header interceptor, so changing it affects the User-Agent of
     * later calls.
     */
    public static String version = "2.0.24";
    private final Logger logger;

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building a client.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }


    private ApiClient() {
        logger = Logger.getInstance();

        // 10 MB response cache in the app's cache directory
        Cache cache = new Cache(getCacheDirectory(), 10 * 1024 * 1024L);

        // timeouts, retry on failure, interceptors, HTTP/1.1 only, response cache
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Application interceptors run in the order added. Logging is outermost, so it logs the
        // request before the header interceptor adds its headers. The cookie interceptors run
        // innermost, closest to the network.
        httpClient
                .connectTimeout(10000L, TimeUnit.MILLISECONDS)
                .readTimeout(10000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(true)
                .addInterceptor(createLoggingInterceptor())
                .addInterceptor(createHeaderInterceptor())
                .addInterceptor(createPassThroughInterceptor())
                .addInterceptor(new SaveCookieInterceptor(App.getInstance()))
                .addInterceptor(new CookieInterceptor(App.getInstance()))
                .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                .cache(cache);


        // client, converter factory, call adapter factory, base url
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ApiConstants.getBaseUrl());

        apiService = builder.build().create(ApiService.class);

    }


    /**
     * Forwards the request unchanged, so its slot in the chain adds no behaviour.
     */
    public static Interceptor createPassThroughInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                return chain.proceed(chain.request());
            }
        };
    }

    private Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Request.Builder builder = chain.request().newBuilder();
                // offline: answer from the cache
                if (!NetworkUtils.isConnected(App.getInstance())) {
                    builder = builder.cacheControl(CacheControl.FORCE_CACHE);
                }
                // Example value: "ValviRex/2.0.24 (android;<release>;<model>)".
                builder.header("User-Agent", "ValviRex/" + version + " (android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ")")
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .header("Accept", "*/*");
                // User-Token is only added when the stored login token is non-null; otherwise the
                // request goes out without it.
                String token = PreferenceUtils.getString(App.getInstance(), "login_token");
                if (token != null) {
                    builder.header("User-Token", token);
                }
                Response response = chain.proceed(builder.build());
                // Connectivity is checked again after the call returns rather than reusing the
                // first result, so the rewrite depends on the state at that moment.
                if (!NetworkUtils.isConnected(App.getInstance())) {
                    // 60 * 60 * 24 * 28 = 2,419,200 seconds, so offline responses may be served
                    // from cache for up to 28 days.
                    int maxStale = 60 * 60 * 24 * 28;
                    //移除pragma消息头，移除服务器端的无效缓存
                    response = response.newBuilder().removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale="+maxStale)
                        .build();
                }
                return response;
            }
        };
    }


    private Interceptor createLoggingInterceptor() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                // Sends each OkHttp log line to the app's Logger.
                logger.log(message);
            }
        });
        // request line and response status only, no headers or bodies
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BASIC);
        return loggingInterceptor;
    }


    private File getCacheDirectory() {
        return App.getInstance().getCacheDir();
    }

    /**
     * map comes after observeOn, so the func's mapping runs on the main thread, not on the IO
     * thread that performs the request.
     */
    public void execute(BaseResultFunc baseResultFunc) {
        baseResultFunc.getObservable(apiService)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(baseResultFunc)
            .subscribe(baseResultFunc.getSubscriber());
    }

    /**
     * Same pipeline as the BaseResultFunc overload; Java picks the overload from the argument's
     * static type.
     */
    public void execute(ShopResultFunc baseResultFunc) {
        baseResultFunc.getObservable(apiService)
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map(baseResultFunc)
            .subscribe(baseResultFunc.getSubscriber());
    }

    /**
     * Takes its schedulers from SchedulerProvider rather than fixed Rx schedulers. With no map
     * step, the subscriber receives the response object as the service returns it.
     */
    public <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable
            .subscribeOn(SchedulerProvider.getInstance().background())
            .unsubscribeOn(SchedulerProvider.getInstance().background())
            .observeOn(SchedulerProvider.getInstance().main())
            .subscribe(subscriber);
    }

    public ApiService getApiService(){
        return apiService;
    }
}
