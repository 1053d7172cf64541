/*
 * Chooses the API base URL and flags the logged-in user as a test account, both from values stored
 * in UserPrefs. The static fields are computed once when the class loads, so
 * AndroidUtil.getContext() must already return a usable context by then. ENVIRONMENT does not
 * follow later preference changes until the process restarts.
 */
package com.norleren.school;

import android.text.TextUtils;

import com.norleren.school.util.AndroidUtil;
import com.norleren.school.util.UserPrefs;

/**
 * 配置信息
 */
public class ServerConfig {
    public static final int ENV_PROD = 0;
    public static final int ENV_TEST = 1;

    // 未开启环境切换时使用正式环境，否则使用保存的环境
    public static final int ENVIRONMENT = !UserPrefs.getInstance(AndroidUtil.getContext()).isCustomEnvironment()
            ? ENV_PROD : UserPrefs.getInstance(AndroidUtil.getContext()).getEnvironment();
    public static boolean debugMode = false;
    /**
     * Evaluated at class load from the user id stored at that moment; LoginActivity evaluates it
     * again after a login.
     */
    public static boolean testAccount = ServerConfig.isTestAccount();

    private static final String TEST_BASE_URL = "http://api.test.studyapp.example";
    private static final String PROD_BASE_URL = "https://api.studyapp.example";


    public static String getBaseUrl() {
        // A non-null "school.base_url" system property overrides ENVIRONMENT entirely and is read
        // fresh on every call.
        if (System.getProperty("school.base_url") != null) return System.getProperty("school.base_url");
        String BASE_URL = PROD_BASE_URL;
        // ENV_TEST (1) selects the test host; ENV_PROD and any other stored value, such as 2, fall
        // back to production.
        switch (ENVIRONMENT) {
            case ENV_TEST:
                BASE_URL = TEST_BASE_URL;
                break;
            case ENV_PROD:
                BASE_URL = PROD_BASE_URL;
                break;
            default:
                BASE_URL = PROD_BASE_URL;
                break;
        }
        return BASE_URL;
    }

    // 判断当前登录用户是否为指定的测试账号
    public static boolean isTestAccount() {
        // An empty or missing user id returns false before any comparison; the id match ignores
        // case.
        String userId = UserPrefs.getInstance(AndroidUtil.getContext()).getUserId();
        return !TextUtils.isEmpty(userId) && ("424261a0-c653-11e5-9a6e-1717b9ffffef".equalsIgnoreCase(userId) ||
                "8dcc2240-7c58-11e5-a0e7-3ff8d548c46b".equalsIgnoreCase(userId));
    }

}
