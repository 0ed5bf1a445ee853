package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend server (backend.example), which can't be had here: a plain JDK
 * HTTP server on 127.0.0.1 serving every endpoint of the app's API interfaces from in-memory
 * state, answering the envelope {code, msg, data}. Code 0 is success, 100 an invalid session.
 * Codes that it "sends" by SMS or e-mail go to its log (see {@link #lastCode}).
 */
public class BackendServer {

    /** A request: the path and its form fields and query parameters. */
    public static final class Request {
        public final String path;
        public final Map<String, String> params;
        public final byte[] body;

        Request(String path, Map<String, String> params, byte[] body) {
            this.path = path;
            this.params = params;
            this.body = body;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        public String require(String name) {
            String value = get(name);
            if (value == null) {
                throw new Failure(1, name + "不能为空");
            }
            return value;
        }

        public int getInt(String name, int defaultValue) {
            String value = get(name);
            return value == null ? defaultValue : Integer.parseInt(value);
        }
    }

    /** Ends a request with an error envelope. */
    public static final class Failure extends RuntimeException {
        public final int code;

        public Failure(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public interface Handler {
        Object handle(Request request);
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    /** What open/api/common/v1/lastupdate answers; null means no newer version. */
    volatile Object lastUpdate;

    public BackendServer() {
        new AccountRoutes(this).register();
    }

    void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Starts on a free port of 127.0.0.1 and answers the base URL, ending with "/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Publishes a newer version: the update check then offers the file at download. */
    public void setLastUpdate(int version, String versionCode, String download, String changelog) {
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("version", version);
        update.put("versionCode", versionCode);
        update.put("download", download);
        update.put("filename", download.substring(download.lastIndexOf('/') + 1));
        update.put("changelog", changelog);
        lastUpdate = update;
    }

    public void stop() {
        server.stop(0);
    }

    void log(String line) {
        log.add(line);
        System.out.println("[backend] " + line);
    }

    /** The last code "sent" to a mobile number or e-mail address, or null. */
    public String lastCode(String account) {
        synchronized (log) {
            for (int i = log.size() - 1; i >= 0; i--) {
                String line = log.get(i);
                if (line.startsWith("code " + account + " ")) {
                    return line.substring(line.lastIndexOf(' ') + 1);
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        byte[] body = readAll(exchange.getRequestBody());
        Map<String, String> params = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), params);
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        Handler handler = routes.get(path);
        int status = 200;
        if (handler == null) {
            status = 404;
            envelope.put("code", 404);
            envelope.put("msg", "not found: " + path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = handler.handle(new Request(path, params, body));
                }
                envelope.put("code", 0);
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (Failure failure) {
                envelope.put("code", failure.code);
                envelope.put("msg", failure.getMessage());
            } catch (RuntimeException e) {
                envelope.put("code", 500);
                envelope.put("msg", String.valueOf(e));
            }
        }
        log(path + " " + params.keySet() + " -> " + envelope.get("code"));
        byte[] out = GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone until stopped, printing its base URL. */
    public static void main(String[] args) throws Exception {
        System.out.println(new BackendServer().start());
        Thread.currentThread().join();
    }
}
