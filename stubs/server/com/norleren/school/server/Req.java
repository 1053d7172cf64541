/*
 * Part of SchoolServer, the stand-in for the app's backend server: one request, with query and
 * form parameters merged, the route's path groups, the session cookie and the paging helpers.
 */
package com.norleren.school.server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

class Req {

    static final String SESSION_COOKIE = "school_sid";

    /** A reply with the app's error code and message. */
    static class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply that is not the JSON wrapper (pictures, pages, media). */
    static class Raw {
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final String base;
    byte[] body = new byte[0];
    String contentType = "";
    String sessionId;
    String[] groups = new String[0];
    /** set by page(): written as "total" next to data */
    int total = -1;
    /** session id to hand out in Set-Cookie */
    String newSession;

    Req(HttpExchange ex, String base) throws IOException {
        this.base = base;
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getPath();
        parseForm(ex.getRequestURI().getRawQuery());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        contentType = type == null ? "" : type;
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toByteArray();
        }
        if (body.length > 0 && !contentType.startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        }
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                        sessionId = kv[1];
                    }
                }
            }
        }
    }

    private void parseForm(String text) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            params.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** The parameter, or "" when absent. */
    String p(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    boolean has(String key) {
        return !p(key).isEmpty();
    }

    /** A filter value: null when absent, empty, "null" or one of the "all" choices. */
    String filter(String key) {
        String v = p(key).trim();
        if (v.isEmpty() || v.equals("null") || v.equals("全部") || v.equals("全国") || v.equals("不限")) {
            return null;
        }
        return v;
    }

    int i(String key, int def) {
        try {
            return (int) Math.round(Double.parseDouble(p(key).trim()));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String key) {
        try {
            return Double.parseDouble(p(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    String g(int i) {
        return i < groups.length && groups[i] != null ? groups[i] : "";
    }

    /** Indexed values "key[0]", "key[1]" … in order, plus a plain "key" unless it is "empty". */
    List<String> list(String key) {
        TreeMap<Integer, String> indexed = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            String k = e.getKey();
            if (k.startsWith(key + "[") && k.endsWith("]")) {
                try {
                    indexed.put(Integer.parseInt(k.substring(key.length() + 1, k.length() - 1)), e.getValue());
                } catch (NumberFormatException ignored) {
                }
            }
        }
        List<String> out = new ArrayList<>(indexed.values());
        String plain = p(key);
        if (!plain.isEmpty() && !plain.equals("empty")) {
            out.add(plain);
        }
        return out;
    }

    /** The user named by id (path or parameter) when known, else the session's user; else relogin. */
    JSONObject user(String id) {
        JSONObject u = Store.user(id);
        if (u == null && sessionId != null) {
            u = Store.user(Store.sessions.get(sessionId));
        }
        if (u == null) {
            throw new ApiError(5024, "登录已过期，请重新登录");
        }
        return u;
    }

    void login(String userId) {
        newSession = Store.newSession(userId);
    }

    /** Rows from "from" (default 0), at most "size" of them (all when absent); sets total. */
    JSONArray page(List<JSONObject> rows) {
        total = rows.size();
        int from = Math.max(0, i("from", 0));
        int size = has("size") ? Math.max(0, i("size", rows.size())) : rows.size();
        JSONArray out = new JSONArray();
        for (int k = from; k < rows.size() && k < from + size; k++) {
            out.put(rows.get(k));
        }
        return out;
    }

    static JSONArray array(List<? extends Object> rows) {
        JSONArray out = new JSONArray();
        for (Object o : rows) {
            out.put(o instanceof JSONObject ? Store.copy((JSONObject) o) : o);
        }
        return out;
    }
}
