/*
 * Drives the buy-and-pay flow of the student app through its screens under Robolectric, and checks
 * each screen against the records the test server keeps. j17 fills a purchase form, picks its only
 * class package and submits, then reads the new order back from SchoolServer. pay takes
 * WaitPayActivity up to the WeChat answer, and result feeds that answer to WXPayEntryActivity to
 * reach PayStatusActivity. WXAPIFactory's test switch decides whether the simulated payment
 * succeeds; the switch is static, so unpaid sets it back to failing after every test.
 */
package com.norleren.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.norleren.school.activitys.OrderActivity;
import com.norleren.school.activitys.OrderDetailActivity;
import com.norleren.school.activitys.PayStatusActivity;
import com.norleren.school.activitys.PurchaseActivity;
import com.norleren.school.activitys.WaitPayActivity;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.views.ClassPackageView;
import com.norleren.school.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** J17–J19: buying a class, paying for it with WeChat and the payment result. */
public class PayJobsTest extends JobTestBase {

    @After
    public void unpaid() {
        // Without this reset, a success switched on in j19 would carry into the next test, which
        // would then get a paid answer.
        WXAPIFactory.setPaymentSucceedsForTest(false);
    }

    /** WaitPayActivity as its callers start it, then the pay button; returns what WeChat answers with. */
    static Intent pay(String orderId, String amount) {
        // Under Robolectric, start only records the intent on the application; the screen itself
        // is launched from that recorded intent on the next lines.
        WaitPayActivity.start(launch(Activity.class, null), orderId, amount, orderId);
        Intent start = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WaitPayActivity activity = launch(WaitPayActivity.class, start);
        // The amount passed in must appear unchanged in the due-amount line, so "400" shows as
        // ¥400.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("应付金额：¥" + amount));
        activity.findViewById(R.id.tv_pay).performClick();
        // The screen finishing marks the end of the pay step; the next intent started on the
        // application must then be WeChat's answer, addressed to WXPayEntryActivity.
        waitFor("WeChat", activity::isFinishing);
        Intent answer = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        return answer;
    }

    /** J17: a class with a package and teach type becomes an unpaid order, then the pay screen. */
    @Test
    public void j17_buyClass() throws Exception {
        login();
        HashMap<String, String> params = new HashMap<>();
        params.put("teacher_id", "b1e0f2a0-7c58-11e5-a0e7-000000000102");
        params.put("teacher_name", "张伟");
        params.put("class_name", "声乐一对一");
        params.put("subject_name", "声乐");
        params.put("teach_address", "北京市朝阳区安翔路1号");
        params.put("range", "");
        params.put("class_id", "c201");
        params.put("ext_no", "102");
        // The teach type is a key whose value is its price per class as text; the order must later
        // carry this key's name as its teach_type.
        params.put("学生上门", "180.00");
        PurchaseActivity.start(launch(Activity.class, null), 0, params, PurchaseActivity.class);
        Intent start = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PurchaseActivity activity = launch(PurchaseActivity.class, start);
        ViewGroup packages = (ViewGroup) activity.findViewById(R.id.ll_class_package);
        // The packages fill in after the screen opens, so the test waits until exactly one package
        // view is in the list.
        waitFor("packages", () -> packages.getChildCount() == 1);
        ((ClassPackageView) packages.getChildAt(0)).performClick();
        // 180 × 8 × 92%: the total shown, the amount to pay and the order's amount agree
        waitForText(activity, "合计：\uffe51324.00（8节课）");
        activity.findViewById(R.id.tv_submit).performClick();
        waitFor("order", activity::isFinishing);

        Intent next = nextStarted(activity);
        assertEquals(WaitPayActivity.class.getName(), next.getComponent().getClassName());
        // The server record is looked up by the order id the pay screen was started with; status 0
        // is the unpaid state that j18 also expects.
        JSONObject order = SchoolServer.getOrder(next.getStringExtra("order_id"));
        assertEquals(0, order.getInt("status"));
        assertEquals(8, order.getInt("quantity"));
        assertEquals("学生上门", order.getString("teach_type"));
        assertEquals(1324, order.getLong("pay_amount"));
        assertEquals("1324", next.getStringExtra("amount"));
    }

    /** J18: paying asks the server for the pay parameters and WeChat; unpaid, the order stays unpaid. */
    @Test
    public void j18_payWithWechat() {
        login();
        // OrderJobsTest.UNPAID names an order the server holds as unpaid, with 400 to pay.
        Intent answer = pay(OrderJobsTest.UNPAID, "400");
        PayStatus status = result(answer);
        assertFalse(status.paid);
        assertEquals(0, SchoolServer.getOrder(OrderJobsTest.UNPAID).optInt("status"));
        // Even when the payment fails, the order keeps a prepay id starting with "wx", which shows
        // the pay parameters were asked of the server.
        assertTrue(SchoolServer.getOrder(OrderJobsTest.UNPAID).optString("prepay_id").startsWith("wx"));
    }

    /** J19: the result screen shows success or failure, and its buttons lead on. */
    @Test
    public void j19_payResult() {
        login();
        WXAPIFactory.setPaymentSucceedsForTest(true);
        PayStatus success = result(pay(OrderJobsTest.UNPAID, "400"));
        assertTrue(success.paid);
        assertEquals(View.VISIBLE, success.activity.findViewById(R.id.ll_pay_success).getVisibility());
        assertEquals(View.GONE, success.activity.findViewById(R.id.ll_pay_fail).getVisibility());
        success.activity.findViewById(R.id.tv_order_detail).performClick();
        Intent detail = nextStarted(success.activity);
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(OrderJobsTest.UNPAID, detail.getStringExtra("order_id"));

        // Switched back to failing, the same unpaid order is paid again, this time to reach the
        // failure view and its retry button.
        WXAPIFactory.setPaymentSucceedsForTest(false);
        PayStatus fail = result(pay(OrderJobsTest.UNPAID, "400"));
        assertEquals(View.VISIBLE, fail.activity.findViewById(R.id.ll_pay_fail).getVisibility());
        assertTrue(texts(fail.activity.getWindow().getDecorView()).contains("支付失败"));
        fail.activity.findViewById(R.id.tv_retry_pay).performClick();
        Intent retry = nextStarted(fail.activity);
        assertEquals(WaitPayActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("400", retry.getStringExtra("amount"));
        // Started directly with pay_success false and no order id, only to reach the
        // back-to-orders button of the failure view.
        PayStatusActivity again = launch(PayStatusActivity.class, new Intent().putExtra("pay_success", false));
        again.findViewById(R.id.tv_back_order).performClick();
        assertEquals(OrderActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /**
     * Pairs the success flag read from the result intent with the result screen launched from that
     * intent.
     */
    static class PayStatus {
        boolean paid;
        PayStatusActivity activity;
    }

    /** WeChat's answer to WXPayEntryActivity, which opens the result screen. */
    static PayStatus result(Intent answer) {
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, answer);
        // WXPayEntryActivity must hand on and finish as soon as it gets the answer.
        assertTrue(entry.isFinishing());
        Intent status = nextStarted(entry);
        assertEquals(PayStatusActivity.class.getName(), status.getComponent().getClassName());
        PayStatus out = new PayStatus();
        // A missing extra reads as false, so a result intent without pay_success counts as unpaid.
        out.paid = status.getBooleanExtra("pay_success", false);
        out.activity = launch(PayStatusActivity.class, status);
        return out;
    }
}
