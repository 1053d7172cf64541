/*
 * Keeps the logged-in account and the test-server choice in one private SharedPreferences file. A
 * single shared instance is built from the application context. The account methods write and
 * clear the phone, password and user id keys, while the environment methods work on their own two
 * keys.
 */
package com.norleren.school.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norleren.school.ServerConfig;
import com.norleren.school.model.User;

/**
 * 用户信息存储：登录账号、用户 id，以及内部测试人员的环境切换设置。
 */
public class UserPrefs {

    private static final String PREFS_NAME = "user_prefs";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_ENVIRONMENT = "environment";
    private static final String KEY_TEST_PERSONNEL = "test_personnel";

    private static UserPrefs instance;

    private final Context context;
    private final SharedPreferences prefs;

    private UserPrefs(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Converts to the application context before comparing, so calls from different activities
     * share one instance. A new instance is built only on first use, or when the application
     * context object is a different one.
     */
    public static synchronized UserPrefs getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new UserPrefs(appContext);
        }
        return instance;
    }

    /**
     * Returns null when no account has been saved.
     */
    public User loadUserAccount() {
        // An account counts as saved if either the phone key or the user id key exists; a stored
        // password alone still gives null.
        if (!prefs.contains(KEY_PHONE) && !prefs.contains(KEY_USER_ID)) {
            return null;
        }
        User user = new User();
        user.phone = prefs.getString(KEY_PHONE, null);
        user.password = prefs.getString(KEY_PASSWORD, null);
        user.userId = prefs.getString(KEY_USER_ID, null);
        return user;
    }

    public void saveUser(User user) {
        // apply updates memory at once and writes to disk in the background, so a getUserId call
        // right after already sees the new id. A null field passed to putString removes that key,
        // as SharedPreferences defines.
        prefs.edit()
                .putString(KEY_PHONE, user.phone)
                .putString(KEY_PASSWORD, user.password)
                .putString(KEY_USER_ID, user.userId)
                .apply();
    }

    /**
     * The stored user id; "" when nobody is logged in.
     */
    public String getUserId() {
        String userId = prefs.getString(KEY_USER_ID, null);
        return userId == null ? "" : userId;
    }

    /**
     * Clears the saved account. The environment settings stay, so a server switch followed by a
     * logout keeps the chosen server.
     */
    public void logout() {
        prefs.edit()
                .remove(KEY_PHONE)
                .remove(KEY_PASSWORD)
                .remove(KEY_USER_ID)
                .apply();
    }

    /**
     * True once a test person has switched the server; only then is the saved environment used.
     */
    public boolean isCustomEnvironment() {
        return prefs.getBoolean(KEY_TEST_PERSONNEL, false);
    }

    /**
     * Turns the custom-environment flag on or off and leaves the stored environment untouched.
     */
    public void setTestPersonnel(boolean testPersonnel) {
        prefs.edit().putBoolean(KEY_TEST_PERSONNEL, testPersonnel).apply();
    }

    public int getEnvironment() {
        // Falls back to ServerConfig.ENV_PROD when no environment has ever been stored.
        return prefs.getInt(KEY_ENVIRONMENT, ServerConfig.ENV_PROD);
    }

    public void setEnvironment(int environment) {
        prefs.edit().putInt(KEY_ENVIRONMENT, environment).apply();
    }
}
