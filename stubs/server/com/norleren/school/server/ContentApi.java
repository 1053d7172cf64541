/*
 * Part of SchoolServer, the stand-in for the app's backend server: home content (banners, news,
 * masters, subjects, cities), news articles, feedback, the file-signing routes, and the pictures,
 * media and web pages that the data's URLs point at.
 */
package com.norleren.school.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class ContentApi {

    /** Placeholder picture served for every picture URL: 32x32 light grey PNG. */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAACAAAAAgCAIAAAD8GO2jAAAAMUlEQVR42mPYsOEETREDED958o5GaNSCUQtGLRi1YNSCUQtGLRi1YNSCUQtGmgU0RQAiuJPPt7RN7gAAAABJRU5ErkJggg==");
    private static final String OSS_ACCESS_ID = "school-oss-id";
    private static final String OSS_SECRET = "school-oss-secret";
    private static final String OSS_BUCKET = "school-media";

    static void routes() {
        SchoolServer.add("/common/v2/banners|/banners/?", r -> Req.array(Store.table("banners")));
        SchoolServer.add("/branches(/.*)?", r -> Store.obj("phone", "4000000000", "address", "北京市西城区鲍家街43号",
                "image_url", Store.baseUrl + "/img/branch.png"));
        SchoolServer.add("/admin/v2/news", r -> r.page(Store.table("news")));
        SchoolServer.add("/common/v2/masters", r -> r.page(Store.table("masters")));
        SchoolServer.add("/common/v2/subjects", r -> Req.array(Store.table("subject_categories")));
        SchoolServer.add("/common/v2/subjects/([^/]*)", ContentApi::subjects);
        SchoolServer.add("/common/v2/cities/city_names", r -> new JSONArray(cities()));
        SchoolServer.add("/common/v2/cities/prov", r -> new JSONArray(provinces()));
        SchoolServer.add("/common/v2/cities/prov_city", r -> Req.array(Store.table("provinces")));
        SchoolServer.add("/common/v2/articles", ContentApi::articles);
        SchoolServer.add("/common/v2/feedbacks", ContentApi::feedback);
        SchoolServer.add("/common/v2/oss/sign", ContentApi::ossSign);
        SchoolServer.add("/common/v2/oss/sign_only", r -> Store.obj("sign", sign(r.p("content"))));
        SchoolServer.add("/common/v2/oss/time", r -> Store.obj("time", Store.now()));
        SchoolServer.add("/common/v2/oss/new_upload", ContentApi::upload);
        SchoolServer.add("/common/v2/others/about_us", r -> page("关于我们",
                "艺考学堂：帮助艺考生找到合适的专业老师，了解院校招生信息。客服电话 4000000000。"));
        SchoolServer.add("/articles/([^_/]+)_[^/]*", ContentApi::articlePage);
        SchoolServer.add("/pages/[^/]*", r -> page(pageTitle(Store.baseUrl + r.path), "艺考学堂资讯页面。"));
        SchoolServer.add("/(img|oss)/.*", r -> new Req.Raw("image/png", PNG));
        // Every media path gets 16 zero bytes, typed video/mp4 for names ending in .mp4 and
        // audio/mpeg otherwise, so a player receives the right content type but nothing it can
        // play.
        SchoolServer.add("/media/.*", r -> new Req.Raw(r.path.endsWith(".mp4") ? "video/mp4" : "audio/mpeg", new byte[16]));
        SchoolServer.add("/uploads/.*", ContentApi::uploaded);
    }

    static Object subjects(Req r) {
        JSONObject cat = Store.find("subject_categories", "id", r.g(1));
        if (cat == null) {
            throw new Req.ApiError(4040, "科目分类不存在");
        }
        return Store.copy(cat).optJSONArray("subjects");
    }

    static List<String> cities() {
        List<String> out = new ArrayList<>();
        for (JSONObject p : Store.table("provinces")) {
            out.addAll(Store.strings(p.optJSONArray("cities")));
        }
        return out;
    }

    static List<String> provinces() {
        List<String> out = new ArrayList<>();
        for (JSONObject p : Store.table("provinces")) {
            out.add(p.optString("name"));
        }
        return out;
    }

    /** News by tag; with teacher_id the same path lists that teacher's comments. */
    static Object articles(Req r) {
        if (r.has("teacher_id")) {
            return TeacherApi.comments(r);
        }
        String tag = r.filter("tag");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : Store.table("articles")) {
            if (tag == null || Store.strings(a.optJSONArray("tags")).contains(tag)) {
                rows.add(a);
            }
        }
        rows.sort((a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
        return r.page(rows);
    }

    static Object feedback(Req r) {
        JSONObject f = new JSONObject(r.params);
        Store.put(f, "id", Store.newId("fb"));
        Store.put(f, "ctime", Store.now());
        if (!f.has("user_id") && r.sessionId != null && Store.sessions.containsKey(r.sessionId)) {
            Store.put(f, "user_id", Store.sessions.get(r.sessionId));
        }
        Store.table("feedbacks").add(f);
        return "ok";
    }

    static Object ossSign(Req r) {
        String kind = "video".equals(r.p("type")) ? "video" : "image";
        String resource = kind + "/" + UUID.randomUUID().toString().replace("-", "") + r.p("ext");
        SimpleDateFormat fmt = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        fmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        String content = (r.has("method") ? r.p("method") : "PUT") + "\n\n" + r.p("file_type") + "\n"
                + fmt.format(new Date()) + "\n" + r.p("headers") + "/" + OSS_BUCKET + "/" + resource;
        return Store.obj("resource", resource, "bucket", OSS_BUCKET, "sign", sign(content),
                "access_url", Store.baseUrl + "/oss/" + OSS_BUCKET);
    }

    /** The storage service's authorization for the given text: "OSS id:base64(hmac-sha1)". */
    static String sign(String content) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(OSS_SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return "OSS " + OSS_ACCESS_ID + ":" + Base64.getEncoder().encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Keeps the uploaded file (first part of a multipart body, else the whole body). */
    static Object upload(Req r) {
        byte[] data = r.body;
        String name = "file";
        if (r.contentType.startsWith("multipart/")) {
            String text = new String(r.body, StandardCharsets.ISO_8859_1);
            int file = text.indexOf("filename=\"");
            int start = text.indexOf("\r\n\r\n", Math.max(file, 0));
            String boundary = "--" + r.contentType.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            int end = text.indexOf("\r\n" + boundary, start + 4);
            if (start < 0 || end < 0) {
                throw new Req.ApiError(4000, "上传内容为空");
            }
            if (file >= 0) {
                name = text.substring(file + 10, text.indexOf('"', file + 10)).replaceAll("[^A-Za-z0-9._-]", "");
            }
            data = new byte[end - start - 4];
            System.arraycopy(r.body, start + 4, data, 0, data.length);
        }
        if (data.length == 0) {
            throw new Req.ApiError(4000, "上传内容为空");
        }
        String path = "/uploads/" + Store.newId("f") + "_" + name;
        Store.uploads.put(path, data);
        return Store.obj("url", Store.baseUrl + path);
    }

    static Object uploaded(Req r) {
        byte[] data = Store.uploads.get(r.path);
        if (data == null) {
            throw new Req.ApiError(4040, "文件不存在");
        }
        return new Req.Raw(r.path.endsWith(".png") ? "image/png" : "application/octet-stream", data);
    }

    /** The web page of a news or exam article: /articles/<id>_app.html. */
    static Object articlePage(Req r) {
        JSONObject a = Store.find("exam_articles", "id", r.g(1));
        if (a == null) {
            a = Store.find("articles", "id", r.g(1));
        }
        if (a == null) {
            throw new Req.ApiError(4040, "文章不存在");
        }
        return page(a.optString("title"), a.optString("summary"));
    }

    /** Title of the banner, news, master or university whose link is this page. */
    static String pageTitle(String url) {
        String[][] lookups = {{"banners", "link_url", "title"}, {"news", "link", "title"}, {"masters", "link", "name"},
                {"universities", "website", "name"}, {"universities", "find_score_url", "name"}};
        for (String[] l : lookups) {
            JSONObject row = Store.find(l[0], l[1], url);
            if (row != null) {
                return row.optString(l[2]);
            }
        }
        return "艺考学堂";
    }

    static Req.Raw page(String title, String text) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text + "</p></body></html>";
        return new Req.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
