/*
 * Drives the teacher search tab, the keyword search screen and a teacher's profile, with its
 * classes, evaluations, gallery, video and zoom views, under Robolectric, checking the lists
 * against the test server's teacher data. Views are found by resource name through the two byId
 * overloads, filter and sort choices go through popup(), which returns whichever popup was shown
 * last, and list rows are chosen by their text through tapRow. openTeacher and openGallery start
 * TeacherDetailActivity for the teacher in TEACHER; openGallery holds Store.LOCK while it lays out
 * the gallery tab, and imageGrid then finds that tab's grid. The adapters are also tested alone,
 * with classes built by classWith.
 */
package com.norleren.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.activitys.BigImageDetailActivity;
import com.norleren.school.activitys.LoginActivity;
import com.norleren.school.activitys.MainActivity;
import com.norleren.school.activitys.SearchActivity;
import com.norleren.school.activitys.TeacherDetailActivity;
import com.norleren.school.activitys.TeacherEvaluationActivity;
import com.norleren.school.activitys.ZoomImageActivity;
import com.norleren.school.adapter.ClassItemAdapter;
import com.norleren.school.adapter.MediaGridAdapter;
import com.norleren.school.model.ClassInfo;
import com.norleren.school.model.PriceItem;
import com.norleren.school.model.TeacherDetail;
import com.norleren.school.fragment.SearchTeacherFragment;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.server.Store;
import com.norleren.school.util.UserPrefs;
import com.norleren.school.views.ZoomImageView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/** J09–J16: find a teacher, keyword search and the teacher profile with its pictures. */
public class TeacherJobsTest extends JobTestBase {

    /**
     * Server id of 王雅琴, used for the profile, the search hits and the favourites rows.
     */
    private static final String TEACHER = "b1e0f2a0-7c58-11e5-a0e7-000000000101";
    /**
     * Set only by j09, which opens the main screen; closeMain tears it down when set.
     */
    private ActivityController<MainActivity> main;

    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private static View byId(View root, String name) {
        // The package name is fixed, so the same lookup works on a popup's content or an adapter
        // row that belongs to no activity window.
        return root.findViewById(root.getResources().getIdentifier(name, "id", "com.norleren.school"));
    }

    private static View byId(Activity activity, String name) {
        return byId(activity.getWindow().getDecorView(), name);
    }

    private static View popup() {
        // Always the most recently shown popup, so after a click opens a second popup, later calls
        // return the new one; it must still be showing.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        return window.getContentView();
    }

    /** Taps the row of the list whose texts contain the given text. */
    private static void tapRow(AdapterView<?> list, String text) {
        // Each row is built fresh with getView(i, null, list), so rows scrolled out of sight are
        // found too; the click passes no view, with position and id both i. The first matching row
        // wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static TeacherDetailActivity openTeacher() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetailActivity.start(host, TEACHER);
        // Launched with launchBeforeAnswers; the test then waits until the teacher's name is on
        // screen.
        TeacherDetailActivity detail = launchBeforeAnswers(TeacherDetailActivity.class, nextStarted(host));
        waitForText(detail, "王雅琴");
        return detail;
    }

    private static void sort(Activity activity, ListView list, String option, String first) {
        byId(activity, "ll_teacher_sort").performClick();
        byId(popup(), option).performClick();
        // Waits until the list has more than one row and its first row holds the name expected
        // first under that order; a list of one row never passes.
        waitFor(option, () -> list.getAdapter().getCount() > 1 && texts(list.getChildAt(0)).contains(first));
    }

    @Test
    public void j09_findTeacherWithTheFourFiltersAndLoadMore() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        byId(activity, "tab_search").performClick();
        waitForText(activity, "李静");
        // each sort choice replaces the last: lowest price, most teaching years, the default order
        ListView list = (ListView) byId(activity, "lmlv_more_list");
        sort(activity, list, "tv_min_price", "赵磊");
        sort(activity, list, "tv_teach_age", "周婷");
        sort(activity, list, "tv_condition_smart", "王雅琴");
        // male teachers only
        byId(activity, "ll_condition").performClick();
        ((RadioButton) byId(popup(), "rb_sex_man")).setChecked(true);
        byId(popup(), "tv_confirm").performClick();
        waitFor("male", () -> !texts(list).contains("周婷") && texts(list).contains("赵磊"));
        // 200-400 yuan reaches 刘洋 at 350; no limit again before the subject
        byId(activity, "ll_condition").performClick();
        byId(popup(), "rb_price_200").performClick();
        byId(popup(), "tv_confirm").performClick();
        // 刘洋, at 350, falls within 200–400; 赵磊 drops out.
        waitFor("200-400", () -> texts(list).contains("刘洋") && !texts(list).contains("赵磊"));
        byId(activity, "ll_condition").performClick();
        byId(popup(), "rb_price_nolimit").performClick();
        byId(popup(), "tv_confirm").performClick();
        // With the price limit cleared and the male filter still set, both 张伟 and 赵磊 are listed
        // again.
        waitFor("male again", () -> texts(list).contains("张伟") && texts(list).contains("赵磊"));
        // subject 其他 / 速写
        byId(activity, "ll_music_sort").performClick();
        tapRow((AdapterView<?>) byId(popup(), "lv_subject"), "其他");
        tapRow((AdapterView<?>) byId(popup(), "lv_course"), "速写");
        waitFor("速写", () -> texts(list).contains("赵磊") && !texts(list).contains("刘洋"));
        // load-more past the end
        SearchTeacherFragment.getInstance().onLoadMore();
        waitFor("no more", () -> "没有更多老师了！".equals(ShadowToast.getTextOfLatestToast()));
        // city 上海 starts over with only the city
        byId(activity, "tv_citys").performClick();
        tapRow((AdapterView<?>) byId(popup(), "lv_citys"), "上海");
        waitFor("上海", () -> texts(list).contains("陈晨") && !texts(list).contains("赵磊"));
        TextView city = (TextView) byId(activity, "tv_citys");
        assertEquals("上海", city.getText().toString());
        // the chosen city, coloured as the purple bar, stands on its own white label
        assertEquals(Color.WHITE, ((GradientDrawable) city.getBackground()).getColor().getDefaultColor());
        // a row opens the profile; the search box opens the keyword search
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first row opens that teacher's profile.
        assertEquals(TeacherDetailActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        byId(activity, "et_search").performClick();
        assertEquals(SearchActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void j10_keywordSearch() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.start(host);
        SearchActivity search = launch(SearchActivity.class, nextStarted(host));
        ((TextView) byId(search, "et_keyword")).setText("中央");
        byId(search, "tv_search").performClick();
        waitForText(search, "王雅琴");
        ListView list = (ListView) byId(search, "lmlv_more_list");
        assertTrue(texts(list).contains("李静"));
        assertFalse(texts(list).contains("陈晨"));
        ((TextView) byId(search, "et_keyword")).setText("没有这个人");
        byId(search, "tv_search").performClick();
        // A keyword with no match must show the empty-result hint.
        waitFor("empty hint", () -> byId(search, "tv_search_empty").getVisibility() == View.VISIBLE);
        ((TextView) byId(search, "et_keyword")).setText("钢琴");
        byId(search, "tv_search").performClick();
        waitForText(search, "王雅琴");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted(search);
        // The first hit for "钢琴" must be TEACHER itself.
        assertEquals(TEACHER, detail.getStringExtra("teacher_id"));
    }

    @Test
    public void j11_teacherProfileWithItsThreeTabs() {
        TeacherDetailActivity detail = openTeacher();
        waitForText(detail, "8年教龄");
        waitForText(detail, "钢琴一对一");
        waitForText(detail, "中央音乐学院钢琴系硕士，专注钢琴艺考辅导。");
    }

    @Test
    public void j12_collectAndUncollect() {
        TeacherDetailActivity loggedOut = openTeacher();
        // Logged out, the collect icon opens the login screen instead of changing favourites.
        byId(loggedOut, "iv_collect").performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted(loggedOut).getComponent().getClassName());

        login();
        // The user is saved so the profile opened next sees a login.
        UserPrefs.getInstance(StudentContext.getInstance()).saveUser(StudentContext.getInstance().user);
        TeacherDetailActivity detail = openTeacher();
        byId(detail, "iv_collect").performClick();
        // The favourites table counts as holding the teacher when its rows' text contains the id.
        waitFor("collected", () -> SchoolServer.rows("favorites").toString().contains(TEACHER));
        waitFor("collected icon", () -> shadowOf(((ImageView) byId(detail, "iv_collect")).getDrawable())
                .getCreatedFromResId() == R.drawable.have_collected);
        // Collecting leaves the result as cancelled; only uncollecting sets result code 11 with
        // the teacher id.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        byId(detail, "iv_collect").performClick();
        waitFor("uncollected", () -> !SchoolServer.rows("favorites").toString().contains(TEACHER));
        waitFor("result 11", () -> shadowOf(detail).getResultCode() == 11);
        assertEquals(TEACHER, shadowOf(detail).getResultIntent().getStringExtra("teacher_id"));
    }

    @Test
    public void j13_evaluationsWithBothTabs() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherEvaluationActivity.class)
                .putExtra("teacher_id", TEACHER);
        TeacherEvaluationActivity activity = launch(TeacherEvaluationActivity.class, intent);
        // (?s) lets the dot cross line breaks in the joined texts, so a count such as 共3个评价
        // matches wherever it stands.
        waitFor("count", () -> texts(activity.getWindow().getDecorView()).matches("(?s).*共\\d+个评价.*"));
        byId(activity, "tv_teach_rate").performClick();
        waitForText(activity, "王雅琴老师基本功扎实，教学思路清晰，适合备考学生。");
        byId(activity, "tv_stu_rate").performClick();
        // No check follows: switching to the student tab and running queued work must simply not
        // throw.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Opens the profile on its 图库 tab, laid out in full before the server answers. */
    private static TeacherDetailActivity openGallery() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TeacherDetailActivity.start(host, TEACHER);
        synchronized (Store.LOCK) {
            TeacherDetailActivity detail = launchBeforeAnswers(TeacherDetailActivity.class, nextStarted(host));
            View pager = byId(detail, "id_stickynavlayout_viewpager");
            ((android.support.v4.view.ViewPager) pager).setCurrentItem(2);
            // A second pass, as a device makes, gives the pages the height StickNavLayout set.
            pager.requestLayout();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            return detail;
        }
    }

    private static AbsListView imageGrid(TeacherDetailActivity detail) {
        for (android.support.v4.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.norleren.school.fragment.teacher.TeacherImagesFragment) {
                AbsListView grid = (AbsListView) f.getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
                // openGallery lays the tab out before the answer: the cells must still come as views.
                waitFor("media cells", () -> grid.getChildCount() >= 3);
                return grid;
            }
        }
        throw new AssertionError("no images tab");
    }

    @Test
    public void j14_photoGallery() {
        TeacherDetailActivity detail = openGallery();
        AbsListView grid = imageGrid(detail);
        // Cell 2 must open the big image screen at the second of two pictures, shown as 2/2.
        View cell = grid.getChildAt(2);
        byId(cell, "sciv_detai_image").performClick();
        Intent intent = nextStarted(detail);
        assertEquals(BigImageDetailActivity.class.getName(), intent.getComponent().getClassName());
        BigImageDetailActivity gallery = launch(BigImageDetailActivity.class, intent);
        waitForText(gallery, "2/2");
    }

    @Test
    public void j15_zoomTheAvatar() {
        TeacherDetailActivity detail = openTeacher();
        byId(detail, "rv_header").performClick();
        Intent intent = nextStarted(detail);
        assertEquals(ZoomImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SchoolServer.getBaseUrl() + "/img/teacher1.png", intent.getStringExtra("url"));
        ZoomImageActivity zoom = launch(ZoomImageActivity.class, intent);
        assertTrue(zoom.findViewById(R.id.ziv_image) instanceof ZoomImageView);
    }

    @Test
    public void j16_teacherVideoOpensAPlayer() {
        TeacherDetailActivity detail = openGallery();
        AbsListView grid = imageGrid(detail);
        View cell = grid.getChildAt(0);
        byId(cell, "sciv_detai_image").performClick();
        Intent intent = nextStarted(detail);
        // The video cell hands its server address to any player through ACTION_VIEW rather than an
        // app screen.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString(), intent.getData().toString().startsWith(SchoolServer.getBaseUrl()));
    }

    /** The zoom view takes a cleared picture, or one without a size, and still draws. */
    @Test
    public void zoomViewWithoutAPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class)
                .putExtra("url", SchoolServer.getBaseUrl() + "/img/teacher1.png");
        ZoomImageView view = launch(ZoomImageActivity.class, intent).findViewById(R.id.ziv_image);
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // A ColorDrawable reports no intrinsic size, the case of a picture without one; then the
        // picture is cleared. Each draw must only not throw.
        view.setImageDrawable(new ColorDrawable(Color.BLACK));
        view.draw(canvas);
        view.setImageDrawable(null);
        view.draw(canvas);
    }

    /** With a decimal comma the scores show and a class sends its price as PurchaseActivity reads it; recreated, the screen holds one tab fragment. */
    @Test
    @Config(qualifiers = "de-rDE")
    public void j13_decimalCommaAndRecreate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TeacherEvaluationActivity.class)
                .putExtra("teacher_id", TEACHER);
        // Built through a controller so the same screen can be recreated at the end.
        ActivityController<TeacherEvaluationActivity> controller =
                Robolectric.buildActivity(TeacherEvaluationActivity.class, intent).setup();
        waitFor("scores", () -> texts(controller.get().getWindow().getDecorView()).matches("(?s).*共\\d+个评价.*"));
        login();
        // The adapter is used alone, with an empty teacher, just to build one class row.
        ClassItemAdapter classes = new ClassItemAdapter(controller.get());
        classes.setTeacher(new TeacherDetail());
        classes.appendItems(Arrays.asList(classWith("学生上门")));
        byId(classes.getView(0, null, null), "tv_student_purchase").performClick();
        // 15000 hundredths gives "150.00" with a point even under the German locale, whose default
        // decimal mark is a comma; the point is the form PurchaseActivity reads, as "180.00" in
        // PayJobsTest.
        assertEquals("150.00", ((java.util.Map<?, ?>) nextStarted(controller.get()).getSerializableExtra("params")).get("学生上门"));
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After recreation the manager must hold one fragment, not the restored one beside a new
        // one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
    }

    /** Recycled class rows and media cells show only their own item; a gallery without images closes on back. */
    @Test
    public void j14_recycledRowsAndEmptyGallery() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ClassItemAdapter classes = new ClassItemAdapter(host);
        classes.setTeacher(new TeacherDetail());
        classes.appendItems(Arrays.asList(classWith("学生上门"), classWith("老师上门")));
        View row = classes.getView(0, null, null);
        // The row built for item 0 is passed back as convertView for item 1, so it must end
        // showing only item 1's teacher price.
        classes.getView(1, row, null);
        assertEquals(View.GONE, byId(row, "tv_student_price").getVisibility());
        assertEquals(View.VISIBLE, byId(row, "tv_teacher_price").getVisibility());

        MediaGridAdapter media = new MediaGridAdapter(host);
        media.setData(Collections.singletonMap("images", Arrays.asList("a.png")));
        // Data with one image, then with none, must leave a count of 0, not the earlier image.
        media.setData(Collections.singletonMap("images", new ArrayList<String>()));
        assertEquals(0, media.getCount());

        // An empty intent gives the gallery no images; back must still finish it.
        BigImageDetailActivity gallery = launch(BigImageDetailActivity.class, new Intent());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }

    private static ClassInfo classWith(String priceName) {
        PriceItem price = new PriceItem();
        price.setName(priceName);
        // Prices are in hundredths: 15000 is 150.00.
        price.setPrice(15000);
        ClassInfo info = new ClassInfo();
        info.setPrices(Arrays.asList(price));
        return info;
    }
}
