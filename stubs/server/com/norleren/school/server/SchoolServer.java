/*
 * Stands in for the app's backend server (api.studyapp.example): serves the contract of the app's
 * ApiUrls/DataCenter on 127.0.0.1 with the JDK's HttpServer, from the in-memory Store seeded from
 * seed.json. Routes go by path only (the client's verbs do not match its method names); replies
 * are the app's wrapper {"code","msg","data"[,"total"]}. Tests and the launcher call start()/stop();
 * the static getters and mark* methods are the test's own hooks.
 */
package com.norleren.school.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolServer {

    /** The system property the app's ServerConfig.getBaseUrl() reads. */
    public static final String BASE_URL_PROPERTY = "school.base_url";

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static class Route {
        final Pattern pattern;
        final Handler handler;

        Route(String regex, Handler handler) {
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    private static final List<Route> routes = new ArrayList<>();
    private static HttpServer server;
    private static ExecutorService executor;
    private static String baseUrl;
    private static int lastPort;

    static void add(String regex, Handler handler) {
        routes.add(new Route(regex, handler));
    }

    static {
        // literal paths before the ones with an id slot
        AccountApi.routes();
        ContentApi.routes();
        UniversityApi.routes();
        TeacherApi.routes();
        OrderApi.routes();
        AccountApi.profileRoute();
    }

    /**
     * Starts on the port used before (or the one in school.base_url), else on a free one; sets
     * school.base_url and returns the base URL "http://127.0.0.1:PORT". Already running: returns it.
     */
    public static synchronized String start() {
        if (server != null) {
            return baseUrl;
        }
        int port = lastPort;
        if (port == 0) {
            try {
                URI uri = URI.create(System.getProperty(BASE_URL_PROPERTY, ""));
                if ("127.0.0.1".equals(uri.getHost())) {
                    port = uri.getPort();
                }
            } catch (IllegalArgumentException ignored) {
            }
        }
        if (port > 0) {
            try {
                return start(port);
            } catch (IllegalStateException e) {
                if (!(e.getCause() instanceof IOException)) {
                    throw e;
                }
            }
        }
        return start(0);
    }

    /** Starts on the given port (0 = a free one), seeds the store and returns the base URL. */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        lastPort = server.getAddress().getPort();
        baseUrl = "http://127.0.0.1:" + lastPort;
        try {
            Store.load(baseUrl);
        } catch (RuntimeException e) {
            server.stop(0);
            server = null;
            throw e;
        }
        server.createContext("/", SchoolServer::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        System.setProperty(BASE_URL_PROPERTY, baseUrl);
        System.out.println("[server] listening on " + baseUrl);
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public static synchronized String getBaseUrl() {
        return baseUrl;
    }

    /** Reloads the seed: every write since start is dropped. */
    public static void reset() {
        Store.load(baseUrl);
    }

    /** The last SMS or voice code the server "sent" (also printed to stdout), or null. */
    public static String getLastSmsCode() {
        synchronized (Store.LOCK) {
            return Store.lastSmsCode;
        }
    }

    /** The code waiting for this phone, or null. */
    public static String getSmsCode(String phone) {
        synchronized (Store.LOCK) {
            return Store.smsCodes.get(phone);
        }
    }

    /** Payment notice: a waiting order (status 0) becomes paid and in progress (status 2). */
    public static boolean markPaid(String orderId) {
        synchronized (Store.LOCK) {
            JSONObject o = Store.order(orderId);
            if (o == null || o.optInt("status") != 0) {
                return false;
            }
            Store.put(o, "status", 2);
            return true;
        }
    }

    /** Teacher side: lesson "no" of the order was given and waits for confirming (1 -> 2). */
    public static boolean markLessonTaught(String orderId, String no) {
        synchronized (Store.LOCK) {
            JSONObject lesson = OrderApi.lesson(Store.order(orderId), no);
            if (lesson == null || lesson.optInt("status") != 1) {
                return false;
            }
            Store.put(lesson, "status", 2);
            Store.put(lesson, "consumed_time", Store.now());
            return true;
        }
    }

    /** A copy of the rows of a table ("users", "orders", "comments", "favorites", "feedbacks" …). */
    public static JSONArray rows(String table) {
        synchronized (Store.LOCK) {
            return Req.array(Store.table(table));
        }
    }

    /** A copy of one order, or null. */
    public static JSONObject getOrder(String orderId) {
        synchronized (Store.LOCK) {
            JSONObject o = Store.order(orderId);
            return o == null ? null : Store.copy(o);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        int http = 200;
        JSONObject reply = new JSONObject();
        Req.Raw raw = null;
        Req r = null;
        try {
            r = new Req(ex, baseUrl);
            Object data = null;
            boolean found = false;
            synchronized (Store.LOCK) {
                for (Route route : routes) {
                    Matcher m = route.pattern.matcher(r.path);
                    if (m.matches()) {
                        r.groups = new String[m.groupCount() + 1];
                        for (int g = 0; g <= m.groupCount(); g++) {
                            r.groups[g] = m.group(g);
                        }
                        data = route.handler.handle(r);
                        found = true;
                        break;
                    }
                }
                if (data instanceof Req.Raw) {
                    raw = (Req.Raw) data;
                } else if (found) {
                    reply.put("code", 0);
                    reply.put("msg", "ok");
                    reply.put("data", data == null ? "ok" : data);
                    if (r.total >= 0) {
                        reply.put("total", r.total);
                    }
                    // written under the lock: data may hold the store's own rows
                    raw = new Req.Raw("application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (!found) {
                http = 404;
                throw new Req.ApiError(4040, "接口不存在");
            }
        } catch (Req.ApiError e) {
            raw = error(e.code, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            http = 500;
            raw = error(5000, "服务器错误");
        }
        if (r != null && r.newSession != null) {
            ex.getResponseHeaders().add("Set-Cookie", Req.SESSION_COOKIE + "=" + r.newSession + "; Path=/");
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        // one request per connection: no pooled connection outlives a test's client
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(http, raw.bytes.length == 0 ? -1 : raw.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(raw.bytes);
        }
    }

    private static Req.Raw error(int code, String msg) {
        JSONObject o = Store.obj("code", code, "msg", msg, "data", "");
        return new Req.Raw("application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }
}
