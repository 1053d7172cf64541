/*
 * Part of SchoolServer, the stand-in for the app's backend server: universities with their
 * details, cities and tags, professors, and the art-exam index and articles.
 */
package com.norleren.school.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

class UniversityApi {

    static void routes() {
        SchoolServer.add("/common/v2/universities/feature_tags", r -> new JSONArray(featureTags()));
        SchoolServer.add("/common/v2/universities/feature_tags_and_prov", r -> Store.obj(
                "feature_tags", new JSONArray(featureTags()), "prov", new JSONArray(ContentApi.provinces())));
        SchoolServer.add("/common/v2/universities", UniversityApi::universities);
        SchoolServer.add("/common/v2/universities/([^/]*)", UniversityApi::university);
        SchoolServer.add("/common/v2/university_cities", r -> cities());
        SchoolServer.add("/common/v2/professors", UniversityApi::professors);
        SchoolServer.add("/common/v2/exam_index_items/get_all", r -> Req.array(Store.table("exam_index")));
        SchoolServer.add("/common/v2/exam_articles", UniversityApi::examArticles);
        SchoolServer.add("/common/v2/exam_articles/([^/]*)", UniversityApi::examArticle);
    }

    static Set<String> featureTags() {
        Set<String> tags = new LinkedHashSet<>();
        for (JSONObject u : Store.table("universities")) {
            tags.addAll(Store.strings(u.optJSONArray("feature_tags")));
        }
        return tags;
    }

    static Object cities() {
        Set<String> cities = new LinkedHashSet<>();
        for (JSONObject u : Store.table("universities")) {
            cities.add(u.optString("city"));
        }
        return new JSONArray(cities);
    }

    /**
     * Universities filtered by city (city or city2; with accept_source=true: those that admit
     * students from that place), name, feature tag (or province: the app's tag filter lists both
     * in one list) and score range (score[start], score[end]).
     */
    static Object universities(Req r) {
        String city = r.filter("city"), name = r.filter("keyword"), tag = r.filter("feature_tag");
        name = name != null ? name : r.filter("name");
        boolean accept = "true".equals(r.p("accept_source"));
        int start = r.i("score[start]", Integer.MIN_VALUE), end = r.i("score[end]", Integer.MAX_VALUE);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject u : Store.table("universities")) {
            JSONArray details = u.optJSONArray("details");
            JSONObject d = details != null && details.length() > 0 ? details.optJSONObject(0) : new JSONObject();
            JSONObject score = d.optJSONObject("score");
            if (city != null && (accept ? !Store.strings(d.optJSONArray("accept_source")).contains(city)
                    : !city.equals(u.optString("city")) && !city.equals(u.optString("city2")))) {
                continue;
            }
            if ((name != null && !u.optString("name").contains(name))
                    || (tag != null && !Store.strings(u.optJSONArray("feature_tags")).contains(tag)
                            && !tag.equals(u.optString("city")) && !tag.equals(u.optString("city2")))
                    || (score != null && (score.optInt("end") < start || score.optInt("start") > end))) {
                continue;
            }
            rows.add(u);
        }
        return r.page(rows);
    }

    static Object university(Req r) {
        JSONObject u = Store.find("universities", "id", r.g(1));
        if (u == null) {
            throw new Req.ApiError(4040, "院校不存在");
        }
        return Store.copy(u);
    }

    static Object professors(Req r) {
        String[] keys = {"city", "university", "department", "profession"};
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : Store.table("professors")) {
            boolean ok = true;
            for (String k : keys) {
                String v = r.filter(k);
                ok &= v == null || v.equals(p.optString(k));
            }
            if (ok) {
                rows.add(p);
            }
        }
        return r.page(rows);
    }

    /** Exam articles by university_id, year and cate_id, newest first. */
    static Object examArticles(Req r) {
        String uni = r.filter("university_id"), year = r.filter("year"), cate = r.filter("cate_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : Store.table("exam_articles")) {
            if ((uni == null || uni.equals(a.optString("university_id")))
                    && (year == null || year.equals(String.valueOf(a.optInt("year"))))
                    && (cate == null || a.optJSONArray("cate_tags").toString().matches(".*\\b" + cate + "\\b.*"))) {
                rows.add(a);
            }
        }
        rows.sort((a, b) -> Long.compare(b.optLong("show_time"), a.optLong("show_time")));
        return r.page(rows);
    }

    static Object examArticle(Req r) {
        String id = r.g(1).isEmpty() || r.g(1).equals("null") ? r.p("article_id") : r.g(1);
        JSONObject a = Store.find("exam_articles", "id", id);
        if (a == null) {
            a = Store.find("articles", "id", id);
        }
        if (a == null) {
            throw new Req.ApiError(4040, "文章不存在");
        }
        long time = a.has("show_time") ? a.optLong("show_time") : a.optLong("ctime");
        return Store.obj("id", a.optString("id"), "title", a.optString("title"), "url", a.optString("url"),
                "show_time", time, "share", Store.obj("img_url", Store.baseUrl + "/img/share_" + a.optString("id") + ".png",
                        "title", a.optString("title"), "summary", a.optString("summary"), "summary_tpl_id", ""));
    }
}
