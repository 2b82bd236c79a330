// Stand-in for the app's backend server, which can't be had: a small HTTP server (JDK httpserver + Gson)
// that answers the endpoints the app calls, computing every answer from the request and its own data file
// (stubs/server/data.json), and serves the placeholder images in stubs/server/images/.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The server: lifecycle, request log, session cookie; the answers themselves are in {@link Endpoints}. */
public class BackendServer {

    /** One received request. Header names are lower-cased; query is the raw query string or "". */
    public static class Recorded {
        public final String method, path, query, body;
        public final Map<String, String> headers;

        Recorded(String method, String path, String query, String body, Map<String, String> headers) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            this.headers = Collections.unmodifiableMap(headers);
        }
    }

    private final HttpServer server;
    private final ExecutorService pool;
    private final JsonObject data;
    private final File imageDir;
    private final long startMillis = System.currentTimeMillis();
    private final List<Recorded> requests = new ArrayList<>();
    private final List<String> deviceTokens = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Endpoints endpoints;

    private BackendServer(int port, File dataFile) throws IOException {
        // Lenient parse: the data file starts with a // comment.
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        File dir = dataFile.getAbsoluteFile().getParentFile();
        imageDir = new File(dir, "images");
        endpoints = new Endpoints(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the given port (0 = any free one), bound to 127.0.0.1. Data: system property "backend.data" or stubs/server/data.json. */
    public static BackendServer start(int port) throws IOException {
        String path = System.getProperty("backend.data", "stubs/server/data.json");
        return new BackendServer(port, new File(path));
    }

    /** Base URL with a trailing slash, e.g. "http://127.0.0.1:34567/". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Every request received so far, in order. */
    public List<Recorded> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Tokens received by POST /api/v5/user/device_token, in order. */
    public List<String> deviceTokens() {
        return new ArrayList<>(deviceTokens);
    }

    /** The loaded data, live: a change made here shows in the next answer. */
    public JsonObject data() {
        return data;
    }

    long startMillis() {
        return startMillis;
    }

    File imageDir() {
        return imageDir;
    }

    void addDeviceToken(String token) {
        deviceTokens.add(token);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                String name = h.getKey().toLowerCase(Locale.ROOT);
                headers.put(name, String.join(name.equals("cookie") ? "; " : ", ", h.getValue()));
            }
            synchronized (requests) {
                requests.add(new Recorded(method, path, query, body, headers));
            }

            String session = cookie(headers.get("cookie"), "session");
            if (session == null) {
                session = newSessionId();
                ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
            }
            Endpoints.Request request = new Endpoints.Request(method, path, query, body, headers, session);
            Endpoints.Reply reply;
            synchronized (data) {
                reply = endpoints.answer(request);
            }
            send(ex, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, Endpoints.Reply.json(500, Endpoints.error(500, "server error: " + e)));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, Endpoints.Reply reply) throws IOException {
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        if (reply.body().length > 0) {
            ex.getResponseBody().write(reply.body());
        }
    }

    /** Value of the named cookie in a Cookie header ("a=1; session=x;"), or null. */
    static String cookie(String header, String name) {
        if (header == null) {
            return null;
        }
        for (String part : header.split("[;,]")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).trim().equals(name)) {
                String value = part.substring(eq + 1).trim();
                return value.isEmpty() ? null : value;
            }
        }
        return null;
    }

    private String newSessionId() {
        return new java.math.BigInteger(96, random).toString(16);
    }

    /** Runs the stand-in: port from args[0] or 8080; prints the URL; runs until killed. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BackendServer server = start(port);
        System.out.println("Backend stand-in listening at " + server.url());
        Thread.currentThread().join();
    }
}
