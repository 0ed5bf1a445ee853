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

    /** A request: its form fields and query parameters. */
    public static final class Request {
        public final Map<String, String> params;

        Request(Map<String, String> params) {
            this.params = params;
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
            return value == null ? defaultValue : new java.math.BigDecimal(value).intValue();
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

    /** Ends a request with a redirect, as a web page does. */
    public static final class Redirect extends RuntimeException {
        public final String location;

        public Redirect(String location) {
            super(location);
            this.location = location;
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
    /** Files served as they are under files/: update packages and uploaded media. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** What open/api/common/v1/lastupdate answers; null means no newer version. */
    volatile Object lastUpdate;

    public BackendServer() {
        new AccountRoutes(this).register();
        GroupRoutes groups = new GroupRoutes(this);
        groups.register();
        new TopicRoutes(this, groups).register();
        new PayRoutes(this).register();
        new CertRoutes(this).register();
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

    /**
     * Marks a top-up order paid, as the payment service's notification would: only a test calls
     * this. The amount goes to the payer's balance.
     */
    public void markOrderPaid(String orderId) {
        synchronized (store) {
            Map<String, Object> order = store.orders.get(orderId);
            if (order != null && !Boolean.TRUE.equals(order.get("paid"))) {
                order.put("paid", true);
                Store.User user = store.users.get(order.get("userid"));
                long fee = ((Number) order.get("fee")).longValue();
                user.money += fee;
                store.record(user, fee, (String) order.get("channel"), "ZHCZ", orderId);
            }
        }
    }

    /** Adds an account, as a finished registration would, and answers its user id. */
    public String createUser(String mobile, String password, String name) {
        synchronized (store) {
            Store.User user = new Store.User();
            user.userid = store.newId();
            user.mobile = mobile;
            user.password = password;
            user.name = name;
            user.invitecode = AccountRoutes.inviteCode(user.userid);
            store.users.put(user.userid, user);
            return user.userid;
        }
    }

    /** Ends every session, as when they expire: calls then answer code 100. */
    public void endSessions() {
        synchronized (store) {
            store.sessions.clear();
        }
    }

    /** Serves a file at baseUrl() + "files/" + name and answers that URL. */
    public String putFile(String name, byte[] content) {
        files.put(name, content);
        return baseUrl() + "files/" + name;
    }

    /** The id of the newest payment order, or null. */
    public String lastOrderId() {
        synchronized (store) {
            String last = null;
            for (String id : store.orders.keySet()) {
                last = id;
            }
            return last;
        }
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
        if (path.startsWith("files/")) {
            byte[] file = files.get(path.substring("files/".length()));
            exchange.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                if (file != null) {
                    os.write(file);
                }
            }
            return;
        }
        if (path.isEmpty() && type != null && type.startsWith("multipart/form-data")) {
            upload(exchange, type, body);
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        Handler handler = routes.get(path);
        int status = 200;
        String location = null;
        if (handler == null) {
            status = 404;
            envelope.put("code", 404);
            envelope.put("msg", "not found: " + path);
        } else {
            try {
                Object data;
                synchronized (store) {
                    data = handler.handle(new Request(params));
                }
                envelope.put("code", 0);
                envelope.put("msg", "ok");
                envelope.put("data", data);
            } catch (Redirect redirect) {
                status = 302;
                location = redirect.location;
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
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
        }
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The upload host's form upload, as the Qiniu SDK posts it: multipart fields token, key and
     * file. The file is kept and served under files/ + key; the answer is Qiniu's {hash, key}.
     */
    private void upload(HttpExchange exchange, String type, byte[] body) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length()).replace("\"", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            int nameAt = part.indexOf("name=\"");
            if (headerEnd < 0 || nameAt < 0 || nameAt > headerEnd) {
                continue;
            }
            String name = part.substring(nameAt + 6, part.indexOf('"', nameAt + 6));
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
        }
        String token = parts.containsKey("token") ? new String(parts.get("token"), StandardCharsets.UTF_8) : null;
        String key = parts.containsKey("key") ? new String(parts.get("key"), StandardCharsets.UTF_8) : null;
        boolean ok = token != null && store.uploadTokens.contains(token) && key != null && parts.containsKey("file");
        if (ok) {
            files.put(key, parts.get("file"));
        }
        log("upload " + key + " -> " + (ok ? parts.get("file").length + " bytes" : "refused"));
        Map<String, Object> answer = new LinkedHashMap<>();
        if (ok) {
            answer.put("hash", PayRoutes.md5(new String(parts.get("file"), StandardCharsets.ISO_8859_1)));
            answer.put("key", key);
        } else {
            answer.put("error", "invalid upload token");
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.getResponseHeaders().set("X-Reqid", "req" + store.newId());
        exchange.sendResponseHeaders(ok ? 200 : 401, out.length);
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
