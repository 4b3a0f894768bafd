package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend stand-in: the app's own server cannot be had, so this small JDK HttpServer answers the
 * paths the app's jobs call. Answers are computed from the request, from seed data in
 * stubs/server/data and from state held in memory. Each area registers its routes in its own
 * class (see {@link #start}).
 */
public class StubServer {

    /** One path's answer: a Map/List/bean (sent as JSON), a String (sent as is) or byte[]. */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** One request: verb, path, and its parameters from query, form or JSON body. */
    public static class Call {
        public String method;
        public String path;
        public String body;
        public byte[] rawBody;
        public Map<String, String> headers = new LinkedHashMap<>();
        public Map<String, String> params = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public final HttpServer http;
    public final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** State shared by the areas: accounts, tokens, codes, bookings ... */
    public final Map<String, Object> state = new ConcurrentHashMap<>();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
    }

    /** Starts a server with every area's routes; port 0 picks a free port. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        // each area adds its routes here; the order matters where an area takes over a path another
        // registered first and hands on what it does not answer: CityApi wraps NavApi's
        // querySource.do, LegacyApi wraps WebApi's scanQR.action
        AccountApi.register(server);
        PlaceApi.register(server);
        AuthApi.register(server);
        HomeApi.register(server);
        NavApi.register(server);
        PayApi.register(server);
        CityApi.register(server);
        WebApi.register(server);
        LegacyApi.register(server);
        server.http.start();
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        // the pay area's WebSocket listens on a port of its own
        PayApi.Pay pay = (PayApi.Pay) state.get("pay");
        if (pay != null) {
            try {
                pay.socket.server.close();
            } catch (IOException e) {
                // already closed
            }
        }
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Seed data: a JSON file of stubs/server/data (folder set by -Dstub.data). */
    public static JsonElement data(String name) {
        try {
            String dir = System.getProperty("stub.data", "stubs/server/data");
            return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(dir, name)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + name, e);
        }
    }

    /** The app's success envelope: code 10000 with the given fields. */
    public static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 10000);
        map.put("message", "success");
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("message", message);
        return map;
    }

    public static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** A field of a seed object as text; "" when the object or the field is missing or null. */
    public static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? "" : o.get(name).getAsString();
    }

    /** Page pageNo (from 1) of pageSize items of the list; empty past its end. */
    public static <T> List<T> slice(List<T> list, int pageNo, int pageSize) {
        int from = Math.min(list.size(), Math.max(0, (pageNo - 1) * pageSize));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    void serve(HttpExchange ex) throws IOException {
        Call call = new Call();
        call.method = ex.getRequestMethod();
        // a path the app writes with "//" (//user/msg) parses as an authority: collapse it as web servers do
        call.path = (ex.getRequestURI().getRawAuthority() == null ? "" : "/" + ex.getRequestURI().getRawAuthority())
            + ex.getRequestURI().getPath();
        ex.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        parseQuery(ex.getRequestURI().getRawQuery(), call.params);
        call.rawBody = readAll(ex.getRequestBody());
        call.body = new String(call.rawBody, StandardCharsets.UTF_8);
        String type = call.headers.getOrDefault("content-type", "");
        if (type.contains("json") || call.body.trim().startsWith("{")) {
            try {
                JsonParser.parseString(call.body).getAsJsonObject().entrySet().forEach(e -> call.params.put(e.getKey(),
                    e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
            } catch (RuntimeException notJson) {
                // the body stays readable as text
            }
        } else if (type.contains("x-www-form-urlencoded") || (!type.contains("multipart") && call.body.contains("="))) {
            parseQuery(call.body, call.params);
        }
        Route route = routes.get(call.path);
        int status = 200;
        Object answer;
        try {
            answer = route == null ? fail(404, "no such path " + call.path) : route.answer(call);
            if (route == null) {
                status = 404;
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] out = answer instanceof byte[] ? (byte[]) answer
            : (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
            : "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** Manual run: java server.StubServer [port]; then point the app at it with -Dapp.server=URL. */
    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.baseUrl());
    }
}
