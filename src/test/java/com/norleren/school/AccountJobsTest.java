/*
 * Drives the account screens through Robolectric against the local SchoolServer. Each test
 * launches an activity, fills EditTexts through type and clicks views. It then checks the intent
 * started next, the latest toast, the stored login or the server's rows. Tests that need a
 * logged-in student call login() first. mineTab clears the tab singletons before each MainActivity
 * it makes, so the Mine tab is built for the current login state. Server-side effects are read
 * back with user(), which scans the "users" table by phone.
 */
package com.norleren.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.norleren.school.activitys.FeedBackActivity;
import com.norleren.school.activitys.LoginActivity;
import com.norleren.school.activitys.MainActivity;
import com.norleren.school.activitys.OrderActivity;
import com.norleren.school.activitys.PersonActivity;
import com.norleren.school.activitys.SettingActivity;
import com.norleren.school.activitys.UpdatePwActivity;
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.util.UserPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** J28–J31, J39–J41: the Mine tab, login and register, password reset, profile, settings, feedback. */
public class AccountJobsTest extends JobTestBase {


    /**
     * Casts the found view to EditText and sets its text. A view of another type gives a
     * ClassCastException, and an id absent from the layout gives a NullPointerException on
     * setText.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Scans the server's "users" rows in order and returns the first whose phone equals the
     * argument exactly, or null when none does. optString reads a missing phone as an empty
     * string, so such a row never matches a real number.
     */
    static JSONObject user(String phone) throws Exception {
        JSONArray users = SchoolServer.rows("users");
        for (int i = 0; i < users.length(); i++) {
            if (phone.equals(users.getJSONObject(i).optString("phone"))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * A MainActivity is created with fresh tabs, and the Mine tab is clicked. The order row may
     * not exist right after the click, so the method waits for it before handing the activity
     * back.
     */
    private static MainActivity mineTab() {
        freshTabs();
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_mine).performClick();
        waitFor("mine tab", () -> main.findViewById(R.id.csi_order) != null);
        return main;
    }

    /** J28: logged out every row asks for login; logged in the profile shows and rows open their screens. */
    @Test
    public void j28_personalCentre() {
        MainActivity main = mineTab();
        // Logged out, the no-login label is visible, and a row click goes to LoginActivity instead
        // of the row's own screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_login).getVisibility());
        main.findViewById(R.id.csi_order).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // login() only sets StudentContext, so a new MainActivity with fresh tabs is built to show
        // the logged-in state.
        login();
        MainActivity logged = mineTab();
        // The seeded name and phone appear only once the profile has loaded, so both are waited
        // for.
        waitForText(logged, "小艺");
        waitForText(logged, PHONE);
        logged.findViewById(R.id.csi_order).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted(logged).getComponent().getClassName());
    }

    /** J29: phone and password login sets the stored user id; a malformed phone is refused. */
    @Test
    public void j29_login() {
        LoginActivity bad = launch(LoginActivity.class, null);
        // This has ten digits, one short of PHONE's eleven, so the screen refuses it with a toast
        // and does not finish.
        type(bad, R.id.et_phone, "1380013800");
        type(bad, R.id.et_password, PASSWORD);
        bad.findViewById(R.id.tv_submit).performClick();
        assertEquals("请检查手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(bad.isFinishing());

        LoginActivity activity = launch(LoginActivity.class, null);
        type(activity, R.id.et_phone, PHONE);
        type(activity, R.id.et_password, PASSWORD);
        activity.findViewById(R.id.tv_submit).performClick();
        // Success shows as the activity finishing. Both the in-memory context and the persisted
        // preferences must then hold the seeded id.
        waitFor("login", activity::isFinishing);
        assertEquals(USER_ID, StudentContext.getInstance().schoolId);
        assertEquals(USER_ID, UserPrefs.getInstance(activity).getUserId());
    }

    /** J29: registration with the SMS code creates the account and logs in. */
    @Test
    public void j29_register() throws Exception {
        // This phone is absent from the seed, so submitting creates a new user row.
        String phone = "13900139000";
        LoginActivity activity = launch(LoginActivity.class, null);
        // Switches the login screen into register mode, where the code and repeated-password
        // fields take part.
        activity.findViewById(R.id.tv_register).performClick();
        type(activity, R.id.et_phone, phone);
        activity.findViewById(R.id.tv_sendCode).performClick();
        // The server records each code it sends, and the test reads it back instead of receiving a
        // text message.
        waitFor("sms code", () -> SchoolServer.getSmsCode(phone) != null);
        type(activity, R.id.et_code, SchoolServer.getSmsCode(phone));
        type(activity, R.id.et_password, "pass1234");
        type(activity, R.id.et_password_again, "pass1234");
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor("register", activity::isFinishing);
        // The id the server gave the new row must be the one the app logged in with.
        JSONObject created = user(phone);
        assertEquals(created.getString("id"), StudentContext.getInstance().schoolId);
    }

    /** J30: "forgot password" opens the reset screen, which sets a new password with the SMS code. */
    @Test
    public void j30_resetPassword() throws Exception {
        LoginActivity login = launch(LoginActivity.class, null);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent next = nextStarted(login);
        assertEquals(UpdatePwActivity.class.getName(), next.getComponent().getClassName());
        // the reset screen opens a new login screen: this one is not left under it
        assertTrue(login.isFinishing());

        // The reset screen gets the very intent the login screen sent, so any extras it carried
        // arrive too.
        UpdatePwActivity activity = launch(UpdatePwActivity.class, next);
        type(activity, R.id.et_phone, PHONE);
        activity.findViewById(R.id.tv_sendCode).performClick();
        waitFor("sms code", () -> SchoolServer.getSmsCode(PHONE) != null);
        type(activity, R.id.et_code, SchoolServer.getSmsCode(PHONE));
        type(activity, R.id.et_password, "newpass1");
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor("reset", activity::isFinishing);
        assertEquals("newpass1", user(PHONE).getString("password"));
        // After saving, the reset screen opens a new LoginActivity, which is why the first one was
        // finished.
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /** J31: the profile from "map" is edited, saved on the server and returned as "map". */
    @Test
    public void j31_editProfile() throws Exception {
        login();
        // The profile travels as a serializable HashMap extra under "map", and the edited copy
        // returns under the same key.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", "小艺");
        map.put("phone", PHONE);
        map.put("gender", "female");
        PersonActivity activity = launch(PersonActivity.class, new Intent().putExtra("map", map)
                .setClassName("com.norleren.school", PersonActivity.class.getName()));
        assertTrue(texts(activity.getWindow().getDecorView()).contains(PHONE));
        type(activity, R.id.et_nickname, "艺考生");
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor("saved", activity::isFinishing);
        // The caller receives the edited map as the activity result. The server row is checked
        // separately to show the save reached it.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        HashMap<?, ?> result = (HashMap<?, ?>) shadowOf(activity).getResultIntent().getSerializableExtra("map");
        assertEquals("艺考生", result.get("user_name"));
        assertEquals("艺考生", user(PHONE).getString("user_name"));
    }

    /** J39: "推荐有奖" opens the web page with the user's id. */
    @Test
    public void j39_recommend() {
        login();
        MainActivity main = mineTab();
        main.findViewById(R.id.csi_recom).performClick();
        Intent next = nextStarted(main);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("推荐有奖", next.getStringExtra("title"));
        // Only the URL's end is checked: it must carry the user id parameter with the seeded id.
        assertTrue(next.getStringExtra("url").endsWith("_user_id=" + USER_ID));
    }

    /** J40: about, update check, customer service, and logout, which clears the login. */
    @Test
    public void j40_settings() {
        login();
        SettingActivity activity = launch(SettingActivity.class, null);
        activity.findViewById(R.id.rl_about).performClick();
        assertEquals(WebActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.rl_update).performClick();
        // The update check answers with a toast only after the server replies, so the test waits
        // for it.
        waitFor("update check", () -> "当前是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.rl_customer).performClick();
        // Customer service uses ACTION_DIAL, which opens the dialer without needing the call
        // permission.
        assertEquals(Intent.ACTION_DIAL, nextStarted(activity).getAction());
        activity.findViewById(R.id.btn_logout).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Logout returns to MainActivity and empties the id in both stores. An empty string, not
        // null, marks the logged-out state.
        assertEquals("", UserPrefs.getInstance(activity).getUserId());
        assertEquals("", StudentContext.getInstance().schoolId);
    }

    /** J40: a test account logged in switches the server, then is logged out. */
    @Test
    public void j40_serverSwitch() {
        LoginActivity login = launch(LoginActivity.class, null);
        // Logging in with this account, which differs from PHONE in its last digit, makes the
        // settings screen show the server-switch row.
        type(login, R.id.et_phone, "13800138001");
        type(login, R.id.et_password, PASSWORD);
        login.findViewById(R.id.tv_submit).performClick();
        waitFor("login", login::isFinishing);

        SettingActivity activity = launch(SettingActivity.class, null);
        View row = activity.findViewById(R.id.rl_test_online);
        assertEquals(View.VISIBLE, row.getVisibility());
        row.performClick();
        // Item 0 of the environment dialog selects the test environment. The switch is stored as a
        // custom choice and logs the user out.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        UserPrefs prefs = UserPrefs.getInstance(activity);
        assertEquals(ServerConfig.ENV_TEST, prefs.getEnvironment());
        assertTrue(prefs.isCustomEnvironment());
        assertEquals("", prefs.getUserId());
    }

    /** J41: the feedback text reaches the server. */
    @Test
    public void j41_feedback() throws Exception {
        login();
        FeedBackActivity activity = launch(FeedBackActivity.class, null);
        type(activity, R.id.et_feedback, "希望增加更多声乐老师");
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor("sent", activity::isFinishing);
        JSONArray feedbacks = SchoolServer.rows("feedbacks");
        // The newest feedback is the last row of the table, so the end of the array is read.
        JSONObject last = feedbacks.getJSONObject(feedbacks.length() - 1);
        assertEquals("希望增加更多声乐老师", last.getString("content"));
        assertEquals(USER_ID, last.getString("user_id"));
    }
}
