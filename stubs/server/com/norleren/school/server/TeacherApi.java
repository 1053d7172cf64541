/*
 * Part of SchoolServer, the stand-in for the app's backend server: teacher search and details,
 * class packages, favourites, comments with their appends and averages, and expert comments.
 */
package com.norleren.school.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class TeacherApi {

    static final String[] ROW = {"user_id", "head_img", "user_name", "real_name", "graduated", "is_listening",
            "profession", "summary", "teach_ages", "start_price"};

    static void routes() {
        SchoolServer.add("/common/v2/users/search", TeacherApi::search);
        SchoolServer.add("/common/v2/users/get_recommended", TeacherApi::recommended);
        SchoolServer.add("/common/v2/teachers/([^/]*)", TeacherApi::detail);
        SchoolServer.add("/common/v2/professors/([^/]*)/teachers", TeacherApi::professorTeachers);
        SchoolServer.add("/common/v2/users/([^/]*)/class_package", TeacherApi::packages);
        SchoolServer.add("/common/v2/users/favors/([^/]*)/get_favorites", TeacherApi::favorites);
        SchoolServer.add("/common/v2/users/favors/([^/]*)/add_favorite", TeacherApi::addFavorite);
        SchoolServer.add("/common/v2/users/favors/([^/]*)/del_favorites", TeacherApi::delFavorites);
        SchoolServer.add("/common/v2/users/([^/]*)/average_comment", TeacherApi::average);
        SchoolServer.add("/common/v2/comments", r -> r.has("order_id") ? createComment(r) : comments(r));
        SchoolServer.add("/common/v2/comments/([^/]*)/append", TeacherApi::appendComment);
        SchoolServer.add("/common/v2/comments/([^/]*)", TeacherApi::comment);
        SchoolServer.add("/common/v2/expert_comments", TeacherApi::expertComments);
    }

    /** A teacher as list row: the fields of the list screens, distance from lat/lon in km (0 = unknown). */
    static JSONObject row(JSONObject t, Req r) {
        JSONObject o = Store.pick(t, ROW);
        JSONArray classes = new JSONArray();
        JSONArray src = t.optJSONArray("classes");
        for (int i = 0; src != null && i < src.length(); i++) {
            classes.put(Store.pick(src.optJSONObject(i), "name", "subject_name"));
        }
        Store.put(o, "classes", classes);
        Store.put(o, "distance", distance(t, r));
        return o;
    }

    static double distance(JSONObject t, Req r) {
        double lat = r.d("lat"), lon = r.d("lon");
        JSONObject loc = t.optJSONObject("location");
        if (lat == 0 || lon == 0 || loc == null) {
            return 0;
        }
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(loc.optDouble("lat"));
        double dp = p2 - p1, dl = Math.toRadians(loc.optDouble("lon") - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 100) / 100.0;
    }

    static boolean teaches(JSONObject t, String subject, String teachType) {
        JSONArray classes = t.optJSONArray("classes");
        for (int i = 0; classes != null && i < classes.length(); i++) {
            JSONObject c = classes.optJSONObject(i);
            boolean subjectOk = subject == null || c.optJSONArray("subject").toString().matches(".*\\b" + subject + "\\b.*")
                    || subject.equals(c.optString("subject_name"));
            boolean typeOk = teachType == null || c.optJSONArray("type").toString().contains("\"" + teachType + "\"");
            if (subjectOk && typeOk) {
                return true;
            }
        }
        return false;
    }

    static Object search(Req r) {
        String city = r.filter("city"), subject = r.filter("subject"), graduated = r.filter("graduated");
        String teachType = r.filter("teach_type"), listening = r.filter("is_listening"), gender = r.filter("gender");
        String keyword = r.filter("keyword");
        int priceStart = r.i("price_start", Integer.MIN_VALUE), priceEnd = r.i("price_end", Integer.MAX_VALUE);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : Store.table("teachers")) {
            int price = t.optInt("start_price");
            if ((city != null && !city.equals(t.optString("city")))
                    || (graduated != null && !graduated.equals(t.optString("graduated")))
                    || (listening != null && !listening.equals(String.valueOf(t.optBoolean("is_listening"))))
                    || (gender != null && !gender.equals(t.optString("gender")))
                    || price < priceStart || price > priceEnd
                    || ((subject != null || teachType != null) && !teaches(t, subject, teachType))
                    || (keyword != null && !(t.optString("real_name") + t.optString("user_name") + t.optString("graduated")
                    + t.optString("profession") + t.optJSONArray("classes")).contains(keyword))) {
                continue;
            }
            rows.add(row(t, r));
        }
        String sort = r.p("sort");
        boolean asc = "asc".equals(r.p("order"));
        Comparator<JSONObject> by = null;
        if (sort.equals("distance_min")) {
            by = Comparator.comparingDouble(o -> o.optDouble("distance"));
        } else if (sort.equals("teach_ages")) {
            by = Comparator.comparingInt(o -> o.optInt("teach_ages"));
            by = asc ? by : by.reversed();
        } else if (sort.equals("start_price")) {
            by = Comparator.comparingInt(o -> o.optInt("start_price"));
            by = asc || r.p("order").isEmpty() ? by : by.reversed();
        }
        if (by != null) {
            rows.sort(by);
        }
        JSONArray page = r.page(rows);
        return Store.obj("total", rows.size(), "users", page);
    }

    static Object recommended(Req r) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject t : Store.table("teachers")) {
            if (t.optBoolean("recommended")) {
                rows.add(row(t, r));
            }
        }
        return r.page(rows);
    }

    static Object detail(Req r) {
        JSONObject t = Store.teacher(r.g(1));
        if (t == null) {
            throw new Req.ApiError(4040, "老师不存在");
        }
        return Store.copy(t);
    }

    /** Teachers taught by the professor, else the teachers of the professor's profession. */
    static Object professorTeachers(Req r) {
        JSONObject p = Store.find("professors", "id", r.g(1));
        if (p == null) {
            throw new Req.ApiError(4040, "教授不存在");
        }
        List<JSONObject> real = new ArrayList<>(), same = new ArrayList<>();
        for (JSONObject t : Store.table("teachers")) {
            if (p.optString("id").equals(t.optString("professor_id"))) {
                real.add(row(t, r));
            } else if (p.optString("profession").equals(t.optString("profession"))) {
                same.add(row(t, r));
            }
        }
        // the client lets a present same_profession_teachers replace real_teachers: send one of them
        return real.isEmpty() ? Store.obj("same_profession_teachers", Req.array(same))
                : Store.obj("real_teachers", Req.array(real));
    }

    static Object packages(Req r) {
        String teacherId = r.has("teach_id") ? r.p("teach_id") : r.g(1);
        return Req.array(Store.where("class_packages", "user_id", teacherId));
    }

    static Object favorites(Req r) {
        JSONObject u = r.user(r.g(1));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : Store.where("favorites", "user_id", u.optString("id"))) {
            JSONObject t = Store.teacher(f.optString("teacher_id"));
            if (t != null) {
                JSONObject row = row(t, r);
                Store.put(row, "teacher_id", t.optString("user_id"));
                rows.add(row);
            }
        }
        return r.page(rows);
    }

    static Object addFavorite(Req r) {
        JSONObject u = r.user(r.g(1));
        String teacherId = r.p("teacher_id");
        if (Store.teacher(teacherId) == null) {
            throw new Req.ApiError(4040, "老师不存在");
        }
        boolean exists = false;
        for (JSONObject f : Store.where("favorites", "user_id", u.optString("id"))) {
            exists |= teacherId.equals(f.optString("teacher_id"));
        }
        if (!exists) {
            Store.table("favorites").add(Store.obj("user_id", u.optString("id"), "teacher_id", teacherId, "ctime", Store.now()));
        }
        return Store.obj("teacher_id", teacherId);
    }

    static Object delFavorites(Req r) {
        JSONObject u = r.user(r.g(1));
        List<String> ids = new ArrayList<>();
        for (String id : r.p("teacher_ids").split(",")) {
            ids.add(id.trim());
        }
        Store.table("favorites").removeIf(f -> u.optString("id").equals(f.optString("user_id"))
                && ids.contains(f.optString("teacher_id")));
        return Store.obj("teacher_ids", r.p("teacher_ids"));
    }

    /** Comments of a teacher (teacher_id) or of a student (student_id), newest first. */
    static Object comments(Req r) {
        String key = r.has("teacher_id") ? "teacher_id" : "student_id";
        List<JSONObject> rows = Store.where("comments", key, r.p(key));
        rows.sort((a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
        return r.page(rows);
    }

    /** The comment of an order (or, failing that, the latest of a teacher). */
    static Object comment(Req r) {
        JSONObject c = Store.find("comments", "order_id", r.g(1));
        if (c == null) {
            List<JSONObject> list = Store.where("comments", "teacher_id", r.g(1));
            list.sort((a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
            c = list.isEmpty() ? null : list.get(0);
        }
        if (c == null) {
            throw new Req.ApiError(4040, "评价不存在");
        }
        return Store.copy(c);
    }

    static int score(Req r, String key) {
        return Math.max(0, Math.min(10, r.i(key, 0)));
    }

    static JSONObject entry(Req r, boolean first) {
        return Store.obj("words", r.p("words"), "photos", new JSONArray(r.list("photos")), "ctime", Store.now(),
                "status", 1, "is_default", first);
    }

    /** The first comment of an order: copies the order's teacher, student and class, marks the order commented. */
    static Object createComment(Req r) {
        JSONObject order = Store.order(r.p("order_id"));
        if (order == null) {
            throw new Req.ApiError(4040, "订单不存在");
        }
        if (order.optBoolean("is_comment") || Store.find("comments", "order_id", order.optString("order_id")) != null) {
            throw new Req.ApiError(4042, "该订单已评价");
        }
        JSONObject t = Store.teacher(order.optString("teacher_id"));
        JSONObject s = Store.user(order.optString("student_id"));
        JSONObject c = Store.obj("order_id", order.optString("order_id"),
                "teacher_id", order.optString("teacher_id"),
                "teacher_real_name", order.optString("teacher_real_name"),
                "teacher_user_name", t == null ? "" : t.optString("user_name"),
                "teacher_head_img", order.optString("teacher_head_img"),
                "student_id", order.optString("student_id"),
                "student_real_name", s == null ? "" : s.optString("real_name"),
                "student_user_name", s == null ? "" : s.optString("user_name"),
                "student_head_img", s == null ? "" : s.optString("head_img"),
                "subject_name", order.optString("subject_name"), "class_name", order.optString("class_name"),
                "status", 1, "is_closed", false, "ctime", Store.now(),
                "demo_score", score(r, "demo_score"), "method_score", score(r, "method_score"),
                "attitude_score", score(r, "attitude_score"), "max_count", 3);
        JSONArray items = new JSONArray();
        items.put(entry(r, true));
        Store.put(c, "comments", items);
        Store.table("comments").add(c);
        Store.put(order, "is_comment", true);
        return Store.obj("order_id", order.optString("order_id"));
    }

    static Object appendComment(Req r) {
        JSONObject c = Store.find("comments", "order_id", r.g(1));
        if (c == null) {
            throw new Req.ApiError(4040, "评价不存在");
        }
        c.optJSONArray("comments").put(entry(r, false));
        return Store.obj("order_id", r.g(1));
    }

    /** Average scores (0-10) of a teacher's comments and their count. */
    static Object average(Req r) {
        List<JSONObject> list = Store.where("comments", "teacher_id", r.g(1));
        String[] keys = {"demo_score", "method_score", "attitude_score"};
        JSONObject out = Store.obj("count", list.size());
        for (String k : keys) {
            double sum = 0;
            for (JSONObject c : list) {
                sum += c.optInt(k);
            }
            Store.put(out, k, list.isEmpty() ? 0 : (int) Math.round(sum / list.size()));
        }
        return out;
    }

    static Object expertComments(Req r) {
        String teacherId = r.filter("teacher_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : Store.table("expert_comments")) {
            if (teacherId == null || teacherId.equals(e.optString("teacher_id"))) {
                rows.add(e);
            }
        }
        rows.sort((a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
        return r.page(rows);
    }
}
