package com.valvirex.customer.net;

import static com.valvirex.customer.net.NetworkLayerTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import backend.BackendServer;

import com.valvirex.customer.TestBackend;
import com.valvirex.customer.net.entity.InviteResult;
import com.valvirex.customer.util.PreferenceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import retrofit2.Retrofit;

/** ApiClient's OkHttp client. One method: the client keeps the first App, and the server is stopped at the end. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    @Test
    public void clientSendsHeadersKeepsTheCookieLogsAndAnswersFromTheCacheOffline() throws Exception {
        BackendServer server = TestBackend.server();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceUtils.putString(app, "login_token", "token-alice");
        ApiService api = ApiClient.getInstance().getApiService();
        assertEquals(0, ((InviteResult) call(api.getInvite())).getCode());
        call(api.getInvite());
        List<BackendServer.Recorded> sent = server.requests().stream()
                .filter(r -> r.path.equals("/api/v5/invite")).collect(Collectors.toList());
        assertEquals("ValviRex/2.0.24 (android;" + Build.VERSION.RELEASE + ";" + Build.MODEL + ")", sent.get(0).headers.get("user-agent"));
        assertEquals("application/x-www-form-urlencoded", sent.get(0).headers.get("content-type"));
        assertEquals("*/*", sent.get(0).headers.get("accept"));
        assertEquals("token-alice", sent.get(0).headers.get("user-token"));
        // the first answer set the session cookie; its name=value part goes back with the next call
        assertNull(sent.get(0).headers.get("cookie"));
        assertTrue(sent.get(1).headers.get("cookie"), sent.get(1).headers.get("cookie").matches("session=[0-9a-f]+;"));
        // a reply that sets only the session keeps the other cookies stored before it
        PreferenceUtils.putString(app, "cookie", "lang=en;");
        call(api.getInvite());
        assertTrue(PreferenceUtils.getString(app, "cookie").matches("lang=en;session=[0-9a-f]+;"));
        assertTrue(ShadowLog.getLogsForTag("Customer").stream()
                .anyMatch(l -> l.msg.equals("--> GET " + server.url() + "api/v5/invite")));

        // offline: the invite comes from the cache with the max-stale header; the placeholder was never cached
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        int before = server.requests().size();
        assertEquals(0, ((InviteResult) call(api.getInvite())).getCode());
        assertTrue(call(api.getSearchPlaceholder()).toString().contains("504"));
        assertEquals(before, server.requests().size());
        try (Response cached = client().newCall(new Request.Builder().url(server.url() + "api/v5/invite").build()).execute()) {
            assertEquals("public, only-if-cached, max-stale=2419200", cached.header("Cache-Control"));
            assertNull(cached.header("Pragma"));
        }

        // online with the server gone: the connection failure reaches onError
        shadowOf(connectivity).setActiveNetworkInfo(online);
        server.stop();
        assertTrue(call(api.getInvite()) instanceof java.net.ConnectException);
    }

    /** The OkHttp client ApiClient built, held by Retrofit behind its ApiService. */
    private static OkHttpClient client() throws Exception {
        return (OkHttpClient) ((Retrofit) field(Proxy.getInvocationHandler(ApiClient.getInstance().getApiService()), Retrofit.class)).callFactory();
    }

    private static Object field(Object owner, Class<?> type) throws Exception {
        for (Field f : owner.getClass().getDeclaredFields()) {
            if (type.isAssignableFrom(f.getType())) {
                f.setAccessible(true);
                return f.get(owner);
            }
        }
        throw new AssertionError("no " + type + " in " + owner.getClass());
    }
}
