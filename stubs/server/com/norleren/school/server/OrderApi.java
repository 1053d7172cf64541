/*
 * Part of SchoolServer, the stand-in for the app's backend server: orders (list, detail, create,
 * cancel, lesson confirm, refund), payment parameters, messages and audio records.
 * Nothing here marks an order paid: only the test's own SchoolServer.markPaid call does.
 */
package com.norleren.school.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

class OrderApi {

    static void routes() {
        SchoolServer.add("/common/v2/users/([^/]*)/orders", OrderApi::orders);
        SchoolServer.add("/common/v2/users/([^/]*)/orders/([^/]*)", OrderApi::detail);
        SchoolServer.add("/common/v2/users/([^/]*)/ordersClass", OrderApi::confirmLesson);
        SchoolServer.add("/common/v2/users/([^/]*)/classRefund", OrderApi::refund);
        SchoolServer.add("/common/v2/users/([^/]*)/get_pay_params", OrderApi::payParams);
        SchoolServer.add("/common/v2/users/([^/]*)/get_pay_info", OrderApi::payInfo);
        SchoolServer.add("/common/v2/messages", OrderApi::messages);
        SchoolServer.add("/common/v2/users/([^/]*)/audio_records", OrderApi::audioRecords);
    }

    /** The lesson whose "no" is given (or the key no_N), or null. */
    static JSONObject lesson(JSONObject order, String no) {
        JSONObject detail = order == null ? null : order.optJSONObject("class_detail");
        if (detail == null || no == null) {
            return null;
        }
        Iterator<String> keys = detail.keys();
        while (keys.hasNext()) {
            JSONObject l = detail.optJSONObject(keys.next());
            if (l != null && no.equals(l.optString("no"))) {
                return l;
            }
        }
        return detail.optJSONObject(no);
    }

    static List<JSONObject> lessons(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        JSONObject detail = order.optJSONObject("class_detail");
        for (int i = 0; detail != null && detail.has("no_" + i); i++) {
            out.add(detail.optJSONObject("no_" + i));
        }
        return out;
    }

    static JSONObject order(String id) {
        JSONObject o = Store.order(id);
        if (o == null) {
            throw new Req.ApiError(4040, "订单不存在");
        }
        return o;
    }

    /**
     * /users/:x/orders: with an order id in the slot the order's status is changed (cancel);
     * with teacher_id an order is created; with student_id the student's comments are listed;
     * otherwise the user's orders by status.
     */
    static Object orders(Req r) {
        String x = r.g(1);
        if (Store.order(x) != null) {
            return cancel(r, Store.order(x));
        }
        if (r.has("teacher_id")) {
            return create(r, r.user(r.has("student_id") ? r.p("student_id") : x));
        }
        if (r.params.containsKey("student_id")) {
            JSONObject u = r.user(r.has("student_id") ? r.p("student_id") : x);
            r.params.put("student_id", u.optString("id"));
            return TeacherApi.comments(r);
        }
        JSONObject u = r.user(x);
        String status = r.filter("status");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : Store.where("orders", "student_id", u.optString("id"))) {
            if (status == null || status.equals(String.valueOf(o.optInt("status")))) {
                rows.add(o);
            }
        }
        rows.sort((a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
        return r.page(rows);
    }

    static Object cancel(Req r, JSONObject o) {
        if (!"-1".equals(r.p("status"))) {
            throw new Req.ApiError(4000, "参数错误");
        }
        if (o.optInt("status") != 0) {
            throw new Req.ApiError(4041, "订单当前状态不能取消");
        }
        Store.put(o, "status", -1);
        Store.put(o, "cancel_time", Store.now());
        return Store.obj("order_id", o.optString("order_id"), "status", -1);
    }

    /** A new order, waiting for payment (status 0), with "quantity" lessons waiting (status 1). */
    static Object create(Req r, JSONObject student) {
        JSONObject t = Store.teacher(r.p("teacher_id"));
        if (t == null) {
            throw new Req.ApiError(4040, "老师不存在");
        }
        JSONArray classes = t.optJSONArray("classes");
        JSONObject cls = null;
        for (int i = 0; classes != null && i < classes.length(); i++) {
            JSONObject c = classes.optJSONObject(i);
            if (c.optString("id").equals(r.p("class_id")) || (cls == null && c.optString("name").equals(r.p("class_name")))) {
                cls = c;
            }
        }
        if (cls == null && !r.has("class_id") && !r.has("class_name") && classes != null && classes.length() > 0) {
            cls = classes.optJSONObject(0);
        }
        if (cls == null) {
            throw new Req.ApiError(4040, "课程不存在");
        }
        JSONArray types = cls.optJSONArray("type");
        String teachType = r.p("teach_type");
        int price = -1;
        for (int i = 0; types != null && i < types.length(); i++) {
            JSONObject ty = types.optJSONObject(i);
            if (teachType.isEmpty() ? price < 0 : teachType.equals(ty.optString("name"))) {
                teachType = ty.optString("name");
                price = ty.optInt("price");
            }
        }
        if (price < 0) {
            throw new Req.ApiError(4043, "该课程不支持" + teachType);
        }
        JSONObject pkg = null;
        for (String key : new String[]{"package_id", "class_package_id", "coupon_id"}) {
            pkg = pkg != null ? pkg : Store.find("class_packages", "id", r.p(key));
        }
        int quantity = r.i("quantity", pkg != null ? Integer.parseInt(pkg.optString("quantity", "1")) : 1);
        int discount = pkg != null ? Integer.parseInt(pkg.optString("discount", "100")) : 100;
        if (quantity < 1) {
            throw new Req.ApiError(4000, "课时数量错误");
        }
        int classMin = r.i("class_min", 120);
        // teacher prices are cents; order amounts are yuan, as the client's order screens show them
        long amount = (long) price * quantity / 100;
        JSONObject detail = new JSONObject();
        for (int i = 0; i < quantity; i++) {
            Store.put(detail, "no_" + i, Store.obj("no", String.valueOf(i + 1), "status", 1, "class_min", classMin,
                    "consumed_time", 0, "completed_time", 0, "settlement_time", 0, "refunded_time", 0));
        }
        String id = Store.newOrderId();
        JSONObject o = Store.obj("order_id", id, "student_id", student.optString("id"),
                "teacher_id", t.optString("user_id"), "teacher_real_name", t.optString("real_name"),
                "teacher_head_img", t.optString("head_img"), "teacher_ext_no", t.optString("ext_no"),
                "teach_type", teachType,
                "teach_address", r.has("teach_address") ? r.p("teach_address") : t.optString("teach_address"),
                "range", r.p("range"), "subject_name", cls.optString("subject_name"), "class_name", cls.optString("name"),
                "class_id", cls.optString("id"), "class_price", price / 100.0, "order_amount", amount,
                "pay_amount", (long) price * quantity * discount / 10000, "status", 0, "quantity", quantity, "is_comment", false,
                "class_min", classMin, "ctime", Store.now(), "refund_time", 0, "refunding_time", 0,
                "class_detail", detail);
        if (pkg != null) {
            Store.put(o, "package_id", pkg.optString("id"));
        }
        Store.table("orders").add(o);
        Store.table("messages").add(Store.obj("_id", Store.newId("m"), "user_id", student.optString("id"), "type", "order",
                "title", "订单", "content", "您购买的" + cls.optString("name") + "订单已创建，请尽快完成支付。",
                "ctime", Store.now(), "status", 0, "order_id", id));
        return Store.obj("order_id", id);
    }

    static Object detail(Req r) {
        return Store.copy(order(r.g(2)));
    }

    /** The student confirms a given lesson (2 -> 3); with no lesson left in 1/2 the order is done (9). */
    static Object confirmLesson(Req r) {
        JSONObject o = order(r.g(1));
        JSONObject l = lesson(o, r.p("no"));
        if (l == null) {
            throw new Req.ApiError(4040, "课程不存在");
        }
        if (!"3".equals(r.p("status")) || l.optInt("status") != 2) {
            throw new Req.ApiError(4041, "该课程当前不能确认");
        }
        Store.put(l, "status", 3);
        Store.put(l, "completed_time", Store.now());
        Store.put(l, "settlement_time", Store.now());
        boolean open = false;
        for (JSONObject each : lessons(o)) {
            open |= each.optInt("status") == 1 || each.optInt("status") == 2;
        }
        if (!open) {
            Store.put(o, "status", 9);
        }
        return Store.obj("order_id", o.optString("order_id"));
    }

    /**
     * Full refund (partial=false): lessons 1 -> 5, 2 -> 6; partial (true, or none, as the app reads a
     * refund with no option chosen): 1 -> 5, 2 -> 3. The order is refunding (5).
     */
    static Object refund(Req r) {
        JSONObject o = order(r.g(1));
        if (o.optInt("status") != 2 && o.optInt("status") != 3) {
            throw new Req.ApiError(4041, "订单当前状态不能退款");
        }
        boolean partial = !"false".equals(r.p("partial"));
        for (JSONObject l : lessons(o)) {
            int s = l.optInt("status");
            if (s == 1) {
                Store.put(l, "status", 5);
            } else if (s == 2) {
                Store.put(l, "status", partial ? 3 : 6);
                if (partial) {
                    Store.put(l, "completed_time", Store.now());
                }
            }
        }
        Store.put(o, "status", 5);
        Store.put(o, "refunding_time", Store.now());
        return Store.obj("order_id", o.optString("order_id"));
    }

    /** WeChat pay parameters for a waiting order; the order stays unpaid. */
    static Object payParams(Req r) {
        JSONObject o = order(r.has("order_id") ? r.p("order_id") : r.g(1));
        if (o.optInt("status") != 0) {
            throw new Req.ApiError(4041, "订单不是待支付状态");
        }
        String nonce = UUID.randomUUID().toString().replace("-", "");
        // The prepay id is built here from the order id and part of the nonce. It is not obtained
        // from WeChat Pay, so these parameters cannot start a real payment.
        String prepay = "wx" + o.optString("order_id") + nonce.substring(0, 8);
        Store.put(o, "prepay_id", prepay);
        return Store.obj("appid", "wxschool0000000001", "mch_id", "1300000001", "partnerid", "1300000001",
                "nonce_str", nonce, "prepay_id", prepay, "trade_type", "APP", "APP", "APP",
                "sign", md5("appid=wxschool0000000001&nonce_str=" + nonce + "&prepay_id=" + prepay).toUpperCase(),
                "result_code", "SUCCESS", "return_code", "SUCCESS", "return_msg", "OK");
    }

    static Object payInfo(Req r) {
        JSONObject o = order(r.has("order_id") ? r.p("order_id") : r.g(1));
        int s = o.optInt("status");
        return Store.obj("order_id", o.optString("order_id"), "order_amount", o.optLong("order_amount"),
                "pay_amount", o.optLong("pay_amount"), "status", s, "is_paid", s != 0 && s != -1);
    }

    static Object messages(Req r) {
        JSONObject u = r.user(r.p("user_id"));
        List<JSONObject> rows = Store.where("messages", "user_id", u.optString("id"));
        rows.sort((a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
        return r.page(rows);
    }

    static Object audioRecords(Req r) {
        JSONObject u = r.user(r.g(1));
        String orderId = r.filter("order_id");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : Store.where("audio_records", "user_id", u.optString("id"))) {
            if (orderId == null || orderId.equals(a.optString("order_id"))) {
                rows.add(a);
            }
        }
        rows.sort((a, b) -> Long.compare(b.optLong("ctime"), a.optLong("ctime")));
        return r.page(rows);
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
