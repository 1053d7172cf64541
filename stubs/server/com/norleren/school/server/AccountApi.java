/*
 * Part of SchoolServer, the stand-in for the app's backend server: account routes (login,
 * register, SMS and voice codes, password reset) and the user profile.
 */
package com.norleren.school.server;

import org.json.JSONObject;

import java.security.SecureRandom;

/**
 * Keeps the account and profile routes on SchoolServer, with all data held in Store. A phone is
 * signed up in three calls: sendCode stores a code for it, checkCode moves it into verifiedPhones,
 * and register uses that mark up to create the user and log the request in. resetPassword checks
 * the code itself and skips the verified mark. The profile route reads and updates a user's
 * fields; routes() must run before profileRoute() so that the literal users paths are matched
 * first.
 */
class AccountApi {

    private static final SecureRandom random = new SecureRandom();
    /**
     * Serves two purposes: the fields profile returns, and, except phone, the fields a profile
     * request may overwrite.
     */
    private static final String[] PROFILE = {"head_img", "user_name", "phone", "real_name", "birthday", "gender", "address"};

    static void routes() {
        SchoolServer.add("/app/v2/users/login_by_password", AccountApi::login);
        SchoolServer.add("/app/v2/users/register", AccountApi::register);
        // Both channels share sendCode; the channel only changes the label on the printed message.
        SchoolServer.add("/common/v2/sms/send_sm", r -> sendCode(r, "短信"));
        SchoolServer.add("/common/v2/sms/send_voice_code", r -> sendCode(r, "语音"));
        SchoolServer.add("/common/sms/check_sm", AccountApi::checkCode);
        SchoolServer.add("/common/v2/users/reset_password_by_phone", AccountApi::resetPassword);
    }

    /** Registered last: /common/v2/users/:id would match every literal users path. */
    static void profileRoute() {
        // The captured group is the user id, which profile reads as r.g(1).
        SchoolServer.add("/common/v2/users/([^/]*)", AccountApi::profile);
    }

    static Object login(Req r) {
        JSONObject u = Store.userByPhone(r.p("phone"));
        if (u == null) {
            throw new Req.ApiError(4001, "该手机号尚未注册");
        }
        if (!r.p("password").equals(u.optString("password"))) {
            throw new Req.ApiError(4002, "密码错误");
        }
        r.login(u.optString("id"));
        return Store.obj("user_id", u.optString("id"));
    }

    static Object register(Req r) {
        String phone = r.p("phone");
        if (Store.userByPhone(phone) != null) {
            throw new Req.ApiError(4003, "该手机号已注册");
        }
        // A phone counts as verified only after checkCode. Removing it below means one check
        // allows one registration.
        if (!Store.verifiedPhones.contains(phone)) {
            throw new Req.ApiError(4004, "请先验证手机号");
        }
        if (!r.p("password").matches("[a-zA-Z0-9]{6,20}")) {
            throw new Req.ApiError(4000, "密码格式错误");
        }
        Store.verifiedPhones.remove(phone);
        String id = Store.newUserId();
        JSONObject u = Store.obj("id", id, "phone", phone, "password", r.p("password"),
                "role", r.has("role") ? r.p("role") : "student",
                "user_name", "用户" + phone.substring(phone.length() - 4), "real_name", "",
                "head_img", Store.baseUrl + "/img/avatar_default.png", "birthday", "", "gender", "", "address", "",
                "ctime", Store.now());
        Store.table("users").add(u);
        r.login(id);
        return Store.obj("user_id", id);
    }

    /** Makes a 6-digit code for the phone, keeps it and prints the message it would send. */
    static Object sendCode(Req r, String channel) {
        String phone = r.p("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new Req.ApiError(4000, "手机号格式错误");
        }
        // nextInt gives 0 to 999999 and %06d pads it to six digits, e.g. 4821 becomes "004821".
        // The put replaces any earlier code for the phone, while lastSmsCode holds the latest code
        // for any phone.
        String code = String.format("%06d", random.nextInt(1000000));
        Store.smsCodes.put(phone, code);
        Store.lastSmsCode = code;
        System.out.println("[server] " + channel + " -> " + phone + "：【艺考学堂】您的验证码是" + code + "，请勿泄露。");
        return Store.obj("phone", phone);
    }

    static Object checkCode(Req r) {
        String phone = r.p("phone");
        // Only the latest code sent to this phone matches, and it is removed on success, so each
        // code passes once.
        if (!r.has("code") || !r.p("code").equals(Store.smsCodes.get(phone))) {
            throw new Req.ApiError(4004, "验证码错误");
        }
        Store.smsCodes.remove(phone);
        Store.verifiedPhones.add(phone);
        return Store.obj("phone", phone);
    }

    static Object resetPassword(Req r) {
        String phone = r.p("phone");
        JSONObject u = Store.userByPhone(phone);
        if (u == null) {
            throw new Req.ApiError(4001, "该手机号尚未注册");
        }
        // Unlike register, this checks the code directly and consumes it below, so no separate
        // checkCode call is needed.
        if (!r.has("code") || !r.p("code").equals(Store.smsCodes.get(phone))) {
            throw new Req.ApiError(4004, "验证码错误");
        }
        if (!r.p("password").matches("[a-zA-Z0-9]{6,20}")) {
            throw new Req.ApiError(4000, "密码格式错误");
        }
        Store.smsCodes.remove(phone);
        Store.put(u, "password", r.p("password"));
        return Store.obj("user_id", u.optString("id"));
    }

    /** Reads the profile; profile fields sent with the request are saved first. */
    static Object profile(Req r) {
        JSONObject u = r.user(r.g(1));
        for (String key : PROFILE) {
            // Phone is never changed here, even when it is sent.
            if (!key.equals("phone") && r.params.containsKey(key)) {
                Store.put(u, key, r.p(key));
            }
        }
        return Store.pick(u, PROFILE);
    }
}
