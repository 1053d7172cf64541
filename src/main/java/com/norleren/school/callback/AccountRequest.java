/*
 * Sends one account request (login, SMS code, code check plus registration, or password reset) to
 * the server and stores the resulting account locally. A factory method fills the fields for one
 * request type, and execute() checks them in validateInput() before building the parameters and
 * URL for that type and sending them through HttpUtils. A nested ResultCallback inside a
 * StringProvider handles the reply according to the same type field. A successful VERIFY_CODE
 * changes type to REGISTER and calls execute() again, so this one object then posts the
 * registration. Login and registration store the user in StudentContext through saveLoginUser(),
 * and a reset updates it through saveAccount().
 */
package com.norleren.school.callback;

import android.text.TextUtils;

import com.loopj.android.http.PersistentCookieStore;
import com.norleren.school.StudentContext;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.handler.StringProvider;
import com.norleren.school.model.User;
import com.norleren.school.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账户相关
 */
public class AccountRequest {

    /**
     * Request type codes that drive validation, URL choice and reply handling; no factory produces
     * REGISTER, which is only set after a VERIFY_CODE succeeds.
     */
    public static final int LOGIN = 1;
    public static final int REGISTER = 2;
    public static final int SEND_CODE = 3;
    public static final int VERIFY_CODE = 4;
    public static final int RESET_PASSWORD = 5;

    /**
     * 手机号码
     */
    public String phone;

    /**
     * 密码
     */
    public String password;

    /**
     * 重复密码
     */
    public String repeatPassword;

    /**
     * 验证码
     */
    public String code;

    /**
     * 请求类型
     */
    public int type;

    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     * Private so that requests come only from the factories, each of which sets type and the
     * fields validateInput() checks for that type.
     */
    private AccountRequest() {
    }

    public static AccountRequest forSendCode(String phone) {
        AccountRequest request = new AccountRequest();
        request.phone = phone;
        request.type = SEND_CODE;
        return request;
    }

    public static AccountRequest forLogin(String phone, String password) {
        AccountRequest request = new AccountRequest();
        request.phone = phone;
        request.password = password;
        request.type = LOGIN;
        return request;
    }

    public static AccountRequest forVerifyCode(String phone, String password, String repeatPassword, String code) {
        AccountRequest request = new AccountRequest();
        request.phone = phone;
        request.password = password;
        request.repeatPassword = repeatPassword;
        request.code = code;
        request.type = VERIFY_CODE;
        return request;
    }

    public static AccountRequest forResetPassword(String phone, String password, String repeatPassword, String code) {
        AccountRequest request = new AccountRequest();
        request.phone = phone;
        request.password = password;
        request.repeatPassword = repeatPassword;
        request.code = code;
        request.type = RESET_PASSWORD;
        return request;
    }

    public void execute(final ResponseProvider provider) {

        // An invalid field fails at once through the caller's callback with ERROR_CODE_OTHER and
        // the message validateInput() chose, and nothing is sent.
        if (!validateInput()) {
            provider.getCallback().onFailure(ErrorCodes.ERROR_CODE_OTHER, errorMessage);
            return;
        }

        StringProvider accountProvider = new StringProvider(new ResultCallback<String>() {

            @Override
            public void onSuccess(String data) {
                if (type == LOGIN) {
                    saveLoginUser(data);
                    // saveLoginUser() catches JSON errors itself, so success is reported even when
                    // no user could be stored.
                    provider.getCallback().onSuccess("登陆成功");
                } else if (type == REGISTER) {
                    saveLoginUser(data);
                    provider.getCallback().onSuccess("注册成功");
                } else if (type == SEND_CODE) {
                    provider.getCallback().onSuccess("验证码已发送");
                } else if (type == VERIFY_CODE) {
                    // Changing type on this same object makes the nested execute() validate the
                    // same phone, password and code again and post to REGISTER_URL.
                    type = REGISTER;
                    execute(provider);
                } else if (type == RESET_PASSWORD) {
                    provider.getCallback().onSuccess("密码重置成功");
                    saveAccount();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                provider.getCallback().onFailure(errorCode, errorMessage);

            }
        });

        HttpUtils httpUtils = HttpUtils.getInstance();
        // Every request sends phone, and each branch below adds only the fields that endpoint
        // takes.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone", phone);
        String url = null;

        if (type == LOGIN) {
            params.put("password", password);
            url = ApiUrls.LOGIN_BY_PASSWORD_URL;
        } else if (type == REGISTER) {
            params.put("password", password);
            // Registrations made from here always carry the fixed role "teacher".
            params.put("role", "teacher");
            url = ApiUrls.REGISTER_URL;
        } else if (type == SEND_CODE) {
            url = ApiUrls.SEND_SMS_URL;
        } else if (type == VERIFY_CODE) {
            params.put("code", code);
            url = ApiUrls.CHECK_SMS_URL;
        } else if (type == RESET_PASSWORD) {
            params.put("password", password);
            params.put("code", code);
            // The reset goes out as a PUT straight to accountProvider, without the Result
            // unwrapping and re-login handling of postWithRetryParams, and returns early so the
            // shared POST below is skipped.
            httpUtils.put(ApiUrls.RESET_PASSWORD_BY_PHONE_URL, params, accountProvider);
            return;
        }

        // Passing isLogin = true makes HttpUtils parse the body as a Result and hand only its data
        // to accountProvider.
        httpUtils.postWithRetryParams(url, params, accountProvider, true);
    }

    /**
     * Builds the stored user from the request's own phone and password plus the user_id read from
     * the reply JSON; optString gives an empty id when the key is missing.
     */
    private void saveLoginUser(String data) {
        System.err.println("AAA : json " + data);
        try {
            JSONObject object = new JSONObject(data);
            User user = new User();
            user.password = password;
            user.phone = phone;
            user.userId = object.optString("user_id");
            StudentContext.getInstance().setUser(user);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A stored user whose password is null only gets its phone set; otherwise the new password
     * replaces the stored one only when the phones match. For example, resetting 13800000000 while
     * 13900000000 is stored leaves the stored user unchanged.
     */
    private void saveAccount() {
        User user = StudentContext.getInstance().user;
        if (user == null) {
            user = new User();
        }

        if (user.password == null) {
            user.phone = phone;
        } else {
            if (phone != null && phone.equals(user.phone)) {
                user.password = password;
            }
        }

        StudentContext.getInstance().setUser(user);

    }

    /**
     * Checks stop at the first failure, and only a false result sets errorMessage. SEND_CODE needs
     * just a valid phone, LOGIN also needs a password of at least 6 characters that passes
     * isValidPassword, and the code-based types further need a numeric code and a matching repeat.
     * For example, the password "abc12" stops at the length check.
     */
    private boolean validateInput() {
        if (phone == null || phone.length() == 0) {
            errorMessage = "请填写手机号";
        } else if (!AppUtils.isMobileNumber(phone)) {
            errorMessage = "请检查手机号码";
        } else if (type == SEND_CODE) {
            return true;
        } else if (password == null || password.length() == 0) {
            errorMessage = "请填写密码";
        } else if (password.length() < 6) {
            errorMessage = "密码长度不小于6位";
        } else if (!AppUtils.isValidPassword(password)) {
            errorMessage = "密码格式错误";
        } else if (type == REGISTER || type == VERIFY_CODE || type == RESET_PASSWORD) {
            if (!AppUtils.isNumericCode(code)) {
                errorMessage = "不合法的验证码";
            } else if (password.equals(repeatPassword)) {
                return true;
            } else {
                errorMessage = "两次输入密码不同";
            }
        } else if (type == LOGIN) {
            return true;
        }
        return false;
    }

    /**
     * Joins every stored cookie with a non-empty name and value as "name=value;". Cookies a=1 and
     * b=2 give "a=1;b=2;", and an empty store gives "".
     */
    private String getCookieHeader() {

        List<Cookie> cookies = new PersistentCookieStore(StudentContext.getInstance()).getCookies();
        StringBuffer cookieSB = new StringBuffer();
        for (int i = 0; i < cookies.size(); i++) {
            Cookie cookie = cookies.get(i);
            String name = cookie.getName();
            String value = cookie.getValue();

            if (!TextUtils.isEmpty(name) &&
                    !TextUtils.isEmpty(value)) {
                cookieSB.append(name + "=");
                cookieSB.append(value + ";");
            }
        }
        return cookieSB.toString();
    }

    public static void handleResponse(String response) {
    }

}
