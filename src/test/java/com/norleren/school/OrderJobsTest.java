/*
 * Covers the message, order, order-detail, comment, photo-picker, evaluation and favourites
 * screens against the local SchoolServer, plus some adapters driven directly. Tests log in, launch
 * a screen, click, and confirm the app's dialog through confirmDialog. They then read server state
 * back with SchoolServer.getOrder or rows. photo() writes small files into the app cache. The
 * Media provider hands those paths to MediaStore queries, so the picker lists them. Failure cases
 * stop the server mid-flow and restart it in a finally block, so later tests can still reach it.
 * The qualifier gives a 1600dp-tall screen.
 */
package com.norleren.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norleren.school.activitys.CommentActivity;
import com.norleren.school.activitys.FavoriteActivity;
import com.norleren.school.activitys.MessageActivity;
import com.norleren.school.activitys.MultiImageSelectorActivity;
import com.norleren.school.activitys.OrderActivity;
import com.norleren.school.activitys.OrderDetailActivity;
import com.norleren.school.activitys.TeacherDetailActivity;
import com.norleren.school.activitys.UniversityDetailActivity;
import com.norleren.school.activitys.UserRateActivity;
import com.norleren.school.adapter.ImageSelectAdapter;
import com.norleren.school.adapter.OrderListAdapter;
import com.norleren.school.adapter.UserRateAdapter;
import com.norleren.school.event.OrderItem;
import com.norleren.school.fragment.OrderAllFragment;
import com.norleren.school.model.ClassDetail;
import com.norleren.school.model.Comment;
import com.norleren.school.model.ImageItem;
import com.norleren.school.model.Order;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.util.FavoriteDao;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** J32–J38: messages, orders, one order, comments with photos, the photo picker, my evaluations, favourites. */
@Config(qualifiers = "h1600dp")
public class OrderJobsTest extends JobTestBase {

    /**
     * Seeded order ids: one awaiting payment, and one with lessons in progress.
     */
    static final String UNPAID = "2016031000001";
    static final String RUNNING = "2016031000002";

    /**
     * Writes seven bytes to a file of that name under the app's cache directory and returns it. An
     * existing file of the same name is overwritten.
     */
    static File photo(String name) throws Exception {
        File file = new File(StudentContext.getInstance().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        return file;
    }

    /**
     * Clicks confirm on the most recent dialog. A dialog must already be showing, or the lookup
     * gives null and the click throws.
     */
    static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
    }

    /** The device's pictures, as MediaStore answers for the picker. */
    public static class Media extends ContentProvider {
        /**
         * Static, so a test fills it before the provider is registered. Each query then answers
         * with every path.
         */
        static final ArrayList<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Only the DATA and DATE_ADDED columns are served, whatever projection, selection or
            // sort is asked for. Every row has date 0.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED});
            for (String path : paths) {
                cursor.addRow(new Object[]{path, 0});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** J32: the messages list; an order message opens that order. */
    @Test
    public void j32_messages() {
        login();
        MessageActivity activity = launch(MessageActivity.class, null);
        waitForText(activity, "订单");
        ListView list = (ListView) activity.findViewById(R.id.lmlv_more_list);
        int row = -1;
        // Finds the first item that is an Exam titled 订单. The loop stops as soon as row is set.
        for (int i = 0; i < list.getAdapter().getCount() && row < 0; i++) {
            Object item = list.getAdapter().getItem(i);
            if (item != null && "订单".equals(((com.norleren.school.model.Exam) item).getTitle())) {
                row = i;
            }
        }
        // The click passes a null view, with the position doubling as the id.
        list.performItemClick(null, row, row);
        Intent next = nextStarted(activity);
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("order_id").startsWith("2016"));
    }

    /** J33: the orders by status: all, then the waiting-for-payment page. */
    @Test
    public void j33_ordersByStatus() {
        login();
        OrderActivity activity = launch(OrderActivity.class, null);
        waitForText(activity, "待支付");
        waitForText(activity, "王雅琴");
        // The seeded unpaid order shows its amount due.
        assertTrue(texts(activity.getWindow().getDecorView()).contains("应付款：¥400"));
        // a cancelled or attended row shows no comment button
        ListView list = (ListView) activity.findViewById(R.id.lmlv_more_list);
        waitForText(activity, "已取消");
        // Each row is rebuilt and its texts checked: a row showing 已取消 or 已上课 must not contain 评价.
        // The (?s) flag lets "." cross the newlines texts() puts between views.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String row = texts(list.getAdapter().getView(i, null, list));
            assertTrue(row, !row.matches("(?s).*(已取消|已上课).*") || !row.contains("评价"));
        }
    }

    /** J34: an unpaid order is cancelled; in a running order a lesson is confirmed, the teacher dialled, the rest refunded. */
    @Test
    public void j34_manageOrder() throws Exception {
        login();
        OrderDetailActivity unpaid = launch(OrderDetailActivity.class, new Intent().putExtra("order_id", UNPAID));
        waitForText(unpaid, "取消订单");
        unpaid.findViewById(R.id.tv_order_refund).performClick();
        confirmDialog();
        waitFor("cancelled", unpaid::isFinishing);
        // Status -1 marks the order as cancelled on the server.
        assertEquals(-1, SchoolServer.getOrder(UNPAID).getInt("status"));

        OrderDetailActivity running = launch(OrderDetailActivity.class, new Intent().putExtra("order_id", RUNNING));
        ListView lessons = (ListView) running.findViewById(R.id.lv_order_course);
        // More than two rows means the header plus at least two lessons.
        waitFor("lessons", () -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 2);
        assertEquals("申请退款", ((TextView) running.findViewById(R.id.tv_order_refund)).getText().toString());
        // the header is row 0; lesson 2 (index 1) was given and waits for confirming
        lessons.performItemClick(null, 2, 2);
        confirmDialog();
        // Lesson 2 is stored as no_1 in class_detail. Its status becomes 3 once confirmed.
        waitFor("confirmed", () -> SchoolServer.getOrder(RUNNING).optJSONObject("class_detail")
                .optJSONObject("no_1").optInt("status") == 3);

        running.findViewById(R.id.tv_phone).performClick();
        Intent dial = nextStarted(running);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial URI carries the number, then after the comma the digits dialled once the call
        // connects.
        assertEquals("tel:4000000000,101", dial.getDataString());

        // a refund with no option chosen is partial, on the screen as on the server: the lessons
        // not given are refunded, the given one (lesson 3) is paid to the teacher
        running.findViewById(R.id.tv_order_refund).performClick();
        confirmDialog();
        // Status 5 is the refunding order. no_2, which is lesson 3, the one already given, ends
        // with status 3.
        waitFor("refunding", () -> SchoolServer.getOrder(RUNNING).optInt("status") == 5);
        assertEquals(3, SchoolServer.getOrder(RUNNING).optJSONObject("class_detail").optJSONObject("no_2").optInt("status"));
    }

    /** J35: a first comment with a photo, uploaded to the file store, then an appended comment. */
    @Test
    public void j35_commentWithPhoto() throws Exception {
        login();
        OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent().putExtra("order_id", RUNNING));
        waitForText(detail, "评价");
        detail.findViewById(R.id.tv_comment).performClick();
        // The intent the detail screen sent is replayed into a real CommentActivity.
        CommentActivity activity = launch(CommentActivity.class, nextStarted(detail));
        activity.findViewById(R.id.iv_add_photo).performClick();
        Intent picker = nextStarted(activity);
        assertEquals(MultiImageSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo("rate.png").getAbsolutePath());
        // Delivers the picker's answer by hand, in the select_result list that
        // MultiImageSelectorActivity returns.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        ((android.widget.EditText) activity.findViewById(R.id.et_rate_content)).setText("老师很耐心");
        activity.findViewById(R.id.tv_commit_rate).performClick();
        waitFor("commented", activity::isFinishing);
        JSONObject comment = comment(RUNNING);
        // The order's comments row keeps a comments array. Entry 0 holds the words and the stored
        // photo names.
        JSONObject first = comment.getJSONArray("comments").getJSONObject(0);
        assertEquals("老师很耐心", first.getString("words"));
        assertTrue(first.getJSONArray("photos").getString(0).endsWith(".png"));

        detail.findViewById(R.id.tv_comment).performClick();
        CommentActivity again = launch(CommentActivity.class, nextStarted(detail));
        // A second visit shows the earlier comment, and submitting adds a new entry at
        // comments[1].
        waitForText(again, "老师很耐心");
        ((android.widget.EditText) again.findViewById(R.id.et_rate_content)).setText("追加：进步很快");
        again.findViewById(R.id.tv_commit_rate).performClick();
        waitFor("appended", again::isFinishing);
        assertEquals("追加：进步很快", comment(RUNNING).getJSONArray("comments").getJSONObject(1).getString("words"));
    }

    /**
     * Linear scan of the "comments" table for the first row of the order, or null.
     */
    static JSONObject comment(String orderId) throws Exception {
        JSONArray rows = SchoolServer.rows("comments");
        for (int i = 0; i < rows.length(); i++) {
            if (orderId.equals(rows.getJSONObject(i).optString("order_id"))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** J36: the picker shows the device's pictures after the camera cell and returns the chosen paths. */
    @Test
    public void j36_pickPhotos() throws Exception {
        Media.paths.clear();
        // Two photos. With the camera cell at position 0 the grid has 3 cells, and position 2 is
        // b.png, Media.paths.get(1).
        Media.paths.add(photo("a.png").getAbsolutePath());
        Media.paths.add(photo("b.png").getAbsolutePath());
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        // With max_select_count 5 the commit label counts picks against 5, showing 完成(1/5) after
        // one.
        Intent intent = new Intent().putExtra("show_camera", true).putExtra("max_select_count", 5).putExtra("select_count_mode", 1);
        MultiImageSelectorActivity activity = launch(MultiImageSelectorActivity.class, intent);
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_images);
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        waitForText(activity, "完成(1/5)");
        activity.findViewById(R.id.tv_commit).performClick();
        assertTrue(activity.isFinishing());
        // The chosen paths return as the activity result, in the same extra the comment screen
        // reads.
        ArrayList<String> result = shadowOf(activity).getResultIntent().getStringArrayListExtra("select_result");
        assertEquals(Media.paths.get(1), result.get(0));
    }

    /** J37: my evaluations list my comments. */
    @Test
    public void j37_myEvaluations() {
        login();
        UserRateActivity activity = launch(UserRateActivity.class, null);
        waitForText(activity, "张伟");
        // The appended text is shown with its delay label.
        waitForText(activity, "[2天后追加]");
    }

    /** J38: favourite teachers from the server (dropped when un-collected) and universities kept locally. */
    @Test
    public void j38_favourites() {
        login();
        FavoriteActivity activity = launch(FavoriteActivity.class, null);
        waitForText(activity, "张伟");
        ListView teachers = (ListView) activity.findViewById(R.id.lv_favorite_teacher);
        teachers.performItemClick(null, 0, 0);
        Intent detail = nextStarted(activity);
        assertEquals(TeacherDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Returning with RESULT_CODE and the teacher id drops that teacher from the list, leaving
        // it empty.
        shadowOf(activity).receiveResult(detail, TeacherDetailActivity.RESULT_CODE,
                new Intent().putExtra("teacher_id", detail.getStringExtra("teacher_id")));
        assertEquals(0, teachers.getAdapter().getCount());

        JSONObject university = SchoolServer.rows("universities").optJSONObject(0);
        // Universities are favoured only locally, through FavoriteDao, so the row is inserted
        // directly before switching tabs.
        new FavoriteDao(activity).insert(university.optString("name"), university.optString("id"));
        activity.findViewById(R.id.tv_favorite_university).performClick();
        waitForText(activity, university.optString("name"));
        ((ListView) activity.findViewById(R.id.lv_favorite_university)).performItemClick(null, 0, 0);
        Intent next = nextStarted(activity);
        assertEquals(UniversityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(university.optString("id"), next.getStringExtra("university_id"));
    }

    /** Orders of a second page stay listed when an order event arrives. */
    @Test
    public void ordersKeepEveryPageThroughOrderEvents() throws Exception {
        login();
        // Three orders are posted straight to the server, so the list spans more than one page:
        // above 10 rows after the first, and 12 after the second.
        for (int i = 0; i < 3; i++) {
            java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
                    SchoolServer.getBaseUrl() + "/common/v2/users/" + USER_ID + "/orders").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write("teacher_id=b1e0f2a0-7c58-11e5-a0e7-000000000101".getBytes());
            assertEquals(200, post.getResponseCode());
        }
        OrderActivity activity = launch(OrderActivity.class, null);
        // the list is built once the first page is in
        waitForText(activity, "王雅琴");
        ListView list = (ListView) activity.findViewById(R.id.lmlv_more_list);
        waitFor("first page", () -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // onLoadMore is called on the all-orders fragment instead of scrolling to the end.
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderAllFragment) {
                ((OrderAllFragment) f).onLoadMore();
            }
        }
        waitFor("second page", () -> list.getAdapter().getCount() == 12);
        OrderItem event = new OrderItem();
        // An order taken from the list is posted as an OrderItem event with a new status. The list
        // must still hold all 12 rows afterwards.
        event.order = (Order) list.getAdapter().getItem(10);
        event.order.setStatus(3);
        de.greenrobot.event.EventBus.getDefault().post(event);
        assertEquals(12, list.getAdapter().getCount());
    }

    /** A lesson payment that never reached the server leaves the lesson waiting to be confirmed. */
    @Test
    public void j34_lessonPaymentFailed() {
        login();
        OrderDetailActivity running = launch(OrderDetailActivity.class, new Intent().putExtra("order_id", RUNNING));
        ListView lessons = (ListView) running.findViewById(R.id.lv_order_course);
        waitFor("lessons", () -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 2);
        // Stopping the server makes the payment request fail. The finally block restarts it for
        // the rest of the run.
        SchoolServer.stop();
        try {
            lessons.performItemClick(null, 2, 2);
            confirmDialog();
            waitFor("failed", () -> "支付失败，请重试！".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            SchoolServer.start();
        }
        // Row 2, lesson 2, keeps status 2, the waiting-for-confirm state it had before the click.
        assertEquals(2, ((ClassDetail) lessons.getAdapter().getItem(2)).getStatus());
    }

    /** A second pick replaces the first's thumbnail; a comment that failed is sent again with its photo once. */
    @Test
    public void j35_commentAgainAfterAFailure() throws Exception {
        login();
        OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent().putExtra("order_id", RUNNING));
        waitForText(detail, "评价");
        detail.findViewById(R.id.tv_comment).performClick();
        CommentActivity activity = launch(CommentActivity.class, nextStarted(detail));
        // Two picks in a row. The second must replace the first, leaving one child in the photo
        // row.
        for (String name : new String[]{"first.png", "second.png"}) {
            activity.findViewById(R.id.iv_add_photo).performClick();
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photo(name).getAbsolutePath());
            shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        }
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.ll_add_photo)).getChildCount());
        ((android.widget.EditText) activity.findViewById(R.id.et_rate_content)).setText("老师很耐心");
        // The directory the OSS service stores this bucket's files in. A rise in its file count
        // shows the photo has been stored.
        File oss = com.alibaba.sdk.android.oss.OSSServiceProvider.getService().bucketDir(new com.alibaba.sdk.android.oss.storage.OSSBucket(""));
        long stored = count(oss);
        activity.findViewById(R.id.tv_commit_rate).performClick();
        // the network drops once the photo is being stored, before its callback sends the comment
        for (long end = System.currentTimeMillis() + 10000; count(oss) == stored && System.currentTimeMillis() < end; Thread.sleep(30)) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        SchoolServer.stop();
        try {
            waitFor("failed", () -> "提交评价失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            SchoolServer.start();
        }
        activity.findViewById(R.id.tv_commit_rate).performClick();
        waitFor("commented", activity::isFinishing);
        // After the retry the comment carries exactly one photo, not a second copy of the one
        // stored before the failure.
        assertEquals(1, comment(RUNNING).getJSONArray("comments").getJSONObject(0).getJSONArray("photos").length());
    }

    /**
     * Counts the directory itself and everything under it through Files.walk, or 0 while the
     * directory does not exist yet.
     */
    static long count(File dir) throws Exception {
        if (!dir.exists()) {
            return 0;
        }
        try (java.util.stream.Stream<java.nio.file.Path> files = java.nio.file.Files.walk(dir.toPath())) {
            return files.count();
        }
    }

    /** Recycled order and evaluation rows show only their own order's buttons and comment's texts. */
    @Test
    public void j37_recycledRows() {
        // A plain Activity hosts the adapters, and no server call is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OrderListAdapter orders = new OrderListAdapter(host);
        Order unpaid = new Order();
        Order cancelled = new Order();
        cancelled.setStatus(-1);
        orders.appendItems(Arrays.asList(unpaid, cancelled));
        View row = orders.getView(0, null, null);
        // Row 0's view is reused for the cancelled order. Its pay button must be gone, not left
        // visible from the unpaid order.
        orders.getView(1, row, null);
        assertEquals(View.GONE, row.findViewById(R.id.tv_immediate_pay).getVisibility());

        UserRateAdapter rates = new UserRateAdapter(host);
        rates.appendItems(Arrays.asList(rated("一", "一追"), rated("二", "二追"), new Comment()));
        ViewGroup parent = new LinearLayout(host);
        View rate = rates.getView(0, null, parent);
        rates.getView(1, rate, parent);
        // Binding comment 2 into comment 1's view must show only comment 2's append. An empty
        // Comment bound afterwards must clear all of it.
        assertTrue(texts(rate).contains("二追") && !texts(rate).contains("一追"));
        rates.getView(2, rate, parent);
        assertFalse(texts(rate).contains("二"));
    }

    /**
     * Builds a comment whose append items carry the given words in order.
     */
    static Comment rated(String... words) {
        Comment comment = new Comment();
        comment.appendItems = new ArrayList<>();
        for (String word : words) {
            Comment.AppendItem item = new Comment.AppendItem();
            item.content = word;
            comment.appendItems.add(item);
        }
        return comment;
    }

    /** A picker cell bound to another photo shows that photo, not a load still finishing for the last. */
    @Test
    public void j36_recycledPickerCell() throws Exception {
        ImageSelectAdapter adapter = new ImageSelectAdapter(RuntimeEnvironment.getApplication(), false);
        adapter.setImages(new ArrayList<>(Arrays.asList(picked("cellA.png"), picked("cellB.png"))));
        adapter.setImageSize(100);
        ViewGroup grid = new GridView(RuntimeEnvironment.getApplication());
        // The cell for position 1, cellB.png. Its first drawable is the placeholder, which is
        // replaced once B has loaded.
        View cell = adapter.getView(1, null, grid);
        ImageView image = (ImageView) cell.findViewById(R.id.image);
        Drawable placeholder = image.getDrawable();
        waitFor("photo B", () -> image.getDrawable() != placeholder);
        Drawable photoB = image.getDrawable();
        // With the loader paused, rebinding to A must drop B's picture at once. Rebinding back to
        // B while A's load is pending checks that A's late result does not land in the cell.
        ImageLoader.getInstance().pause();
        adapter.getView(0, cell, grid);
        assertTrue(image.getDrawable() != photoB);
        adapter.getView(1, cell, grid);
        ImageLoader.getInstance().resume();
        waitFor("photo A loaded", () -> ImageLoader.getInstance().getMemoryCache().keys().toString().contains("cellA"));
        // A short sleep and an idle let any late delivery reach the main thread before the check.
        Thread.sleep(100);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The cell must show B's bitmap, compared by bitmap because the drawable object may
        // differ.
        assertEquals(((BitmapDrawable) photoB).getBitmap(), ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    static ImageItem picked(String name) throws Exception {
        ImageItem item = new ImageItem();
        item.path = photo(name).getAbsolutePath();
        return item;
    }
}
