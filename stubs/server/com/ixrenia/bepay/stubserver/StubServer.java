package com.ixrenia.bepay.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own backend (the real one can't be had): a small in-memory HTTP server on
 * 127.0.0.1 that does the work the app's calls ask for. Replies use the envelope the client reads:
 * {"code":..,"msg":..,"data":..}, paged lists {"code","msg","total","rows"}. Tests and the start
 * harness run it in-process; `main` runs it alone.
 */
public class StubServer {
    public static final int DEFAULT_PORT = 8866;
    /** Header names NetRequest sends. */
    public static final String TOKEN_HEADER = "token";
    public static final String LANGUAGE_HEADER = "lang";

    public interface Handler {
        Object handle(Req req) throws Exception;
    }

    /** One request: method, path, parameters from the query, the form or a JSON body, an uploaded file. */
    public static class Req {
        public String method;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JSONObject json;
        public String body;
        public byte[] file;
        public String fileName;
        public String token;
        public String lang;
        public Db.User user;

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The last path segment, for routes registered with a trailing "*". */
        public String tail(String prefix) {
            return path.length() > prefix.length() ? path.substring(prefix.length()) : "";
        }
    }

    public final Db db = new Db();
    public final PayGate payGate = new PayGate();
    public final Wallets wallets = new Wallets();
    public final Trades trades = new Trades(this);
    final PushSocket push;
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, Boolean> open = new LinkedHashMap<>();

    public StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.createContext("/", this::serve);
        push = new PushSocket(port + 1, db);
        AuthApi.register(this);
        UserApi.register(this);
        PayPassApi.register(this);
        AccountApi.register(this);
        payGate.register(this);
        trades.register();
        CardApi.register(this);
        WalletApi.register(this);
        ExchangeApi.register(this);
        InvestApi.register(this);
        MarketApi.register(this);
        GiftApi.register(this);
        ShopApi.register(this);
        ChatApi.register(this);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        s.push.start();
        return s;
    }

    public void stop() throws InterruptedException {
        push.stop();
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** A route that needs a signed-in user (9999 otherwise). A trailing "*" matches any rest of the path. */
    public void route(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    /** A route that needs no sign-in. */
    public void openRoute(String method, String path, Handler h) {
        route(method, path, h);
        open.put(method + " " + path, true);
    }

    public static JSONObject reply(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject ok(Object data) {
        return reply(200, "success", data);
    }

    public static JSONObject fail(String msg) {
        return reply(-1, msg, null);
    }

    /** The paged list envelope: rows of page pageNum (1-based) of size pageSize, and the total count. */
    public static JSONObject page(Req r, java.util.List<?> all) {
        int num = parseInt(r.p("pageNum"), 1), size = parseInt(r.p("pageSize"), 10);
        int from = Math.min(all.size(), Math.max(0, (num - 1) * size));
        int to = Math.min(all.size(), from + size);
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        o.put("msg", "success");
        o.put("total", all.size());
        o.put("rows", all.subList(from, to));
        return o;
    }

    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private String key(String method, String path) {
        if (routes.containsKey(method + " " + path)) return method + " " + path;
        String best = null;
        for (String k : routes.keySet()) {
            if (k.endsWith("*") && (method + " " + path).startsWith(k.substring(0, k.length() - 1))
                    && (best == null || k.length() > best.length())) best = k;
        }
        return best;
    }

    private void serve(HttpExchange ex) throws IOException {
        Object out;
        try {
            Req r = read(ex);
            String k = key(r.method, r.path);
            synchronized (db) {
                r.user = db.userByToken(r.token);
            }
            if (r.user == null && (k == null || !open.containsKey(k))) {
                out = reply(9999, "please log in again", null);
            } else if (k == null) {
                out = reply(404, "no such path: " + r.path, null);
            } else {
                synchronized (db) {
                    out = routes.get(k).handle(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = reply(500, "server error: " + e, null);
        }
        if (out instanceof JSONObject) {
            System.out.println("[stub] " + ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + ((JSONObject) out).get("code"));
        }
        byte[] bytes = (out instanceof byte[]) ? (byte[]) out
                : (out instanceof String ? (String) out : JSON.toJSONString(out)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", out instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath();
        r.token = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        r.lang = ex.getRequestHeaders().getFirst(LANGUAGE_HEADER);
        parseQuery(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            Multipart.parse(body, type, r);
        } else if (body.length > 0) {
            r.body = new String(body, StandardCharsets.UTF_8);
            if (type.contains("json")) {
                Object parsed = JSON.parse(r.body);
                if (parsed instanceof JSONObject) {
                    r.json = (JSONObject) parsed;
                    for (Map.Entry<String, Object> e : r.json.entrySet()) {
                        if (e.getValue() != null && !(e.getValue() instanceof com.alibaba.fastjson.JSON)) {
                            r.params.put(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                }
            } else {
                parseQuery(r.body, r.params);
            }
        }
        return r;
    }

    static void parseQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) return;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        in.transferTo(bo);
        return bo.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        StubServer s = start(port);
        System.out.println("stub server on " + s.baseUrl());
    }
}
