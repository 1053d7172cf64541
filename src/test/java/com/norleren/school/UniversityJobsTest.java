/*
 * Drives three screens under Robolectric against the test school server: the university database
 * with its filter popups, a university's detail with its tabs and favourite icon, and a
 * professor's page. Each test launches an activity through the JobTestBase helpers and waits for
 * text to appear. It then taps views or popup rows and reads the Intent the activity started next,
 * checking the target class and extras. screen, waitForRows and pick wrap the shared steps:
 * reading the visible text, polling a list's row count, and opening a filter popup to tap one of
 * its rows.
 */
package com.norleren.school;

import static com.norleren.school.ArtExamJobsTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norleren.school.activitys.ArticleDetailActivity;
import com.norleren.school.activitys.BigImageDetailActivity;
import com.norleren.school.activitys.ProfessorActivity;
import com.norleren.school.activitys.TeacherDetailActivity;
import com.norleren.school.activitys.UniversityDatabaseActivity;
import com.norleren.school.activitys.UniversityDetailActivity;
import com.norleren.school.model.Attendance;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.server.Store;
import com.norleren.school.util.FavoriteDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import java.util.Arrays;

/** J23–J25: the university database, a university with its tabs, a professor. */
public class UniversityJobsTest extends JobTestBase {

    /**
     * Gathers, through texts, the text under the window's decor view into one string, so
     * assertions can search the whole screen with contains.
     */
    private static String screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Waits until the list holds exactly count universities, one of them showing the text. */
    private static void waitForRows(Activity a, int count, String text) {
        // Count and text must hold together, so a list that still shows an earlier query's rows
        // with the right count does not pass early.
        waitFor(count + " rows with " + text, () -> {
            ListView list = a.findViewById(R.id.lmlv_more_list);   // its footer is one more row
            // Because of the footer, a wanted count of 1 means an adapter count of 2; a rowOf
            // result below zero is read as no row showing the text.
            return list.getAdapter().getCount() - 1 == count && ArtExamJobsTest.rowOf(list, text) >= 0;
        });
    }

    /** Picks a row of the filter popup that the tapped view opened. */
    private static void pick(Activity a, int filterId, int listId, String text) {
        a.findViewById(filterId).performClick();
        // The shadow application returns the most recently shown popup, so this lookup must come
        // right after the click that opened it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A listId of 0 means the popup's content view is itself the list, as for the feature
        // filter; otherwise the list is found inside it.
        ListView list = listId == 0 ? (ListView) popup.getContentView() : popup.getContentView().findViewById(listId);
        tapRow(list, text);
    }

    /** The database lists universities; place, score and tag filters re-query; a row opens the university. */
    @Test
    public void j23_universityDatabaseFilters() {
        UniversityDatabaseActivity db = launch(UniversityDatabaseActivity.class, null);
        waitForText(db, "中央音乐学院");
        assertTrue(screen(db).contains(" 2016·简章 "));
        // Asks for another page directly; with every university already shown, the screen answers
        // with the no-more toast, read through ShadowToast.
        db.onLoadMore();
        waitFor("no-more toast", () -> "没有更多院校了！".equals(ShadowToast.getTextOfLatestToast()));

        // Place and score filters combine: 四川 alone gives one row, adding 500以上 gives none,
        // resetting place gives 5 rows, and resetting score too gives all 8.
        pick(db, R.id.tv_university_place, R.id.lv_arts_place, "四川");
        waitForRows(db, 1, "四川音乐学院");
        pick(db, R.id.tv_university_score, R.id.lv_check_score, "500以上");
        waitForText(db, "没有符合条件的院校，请您更换条件重试。");
        pick(db, R.id.tv_university_place, R.id.lv_arts_place, "全部");
        waitForRows(db, 5, "清华大学美术学院");
        pick(db, R.id.tv_university_score, R.id.lv_check_score, "全部");
        waitForRows(db, 8, "南京艺术学院");
        // 985 leaves only 清华大学美术学院, then 江苏 gives 南京艺术学院, which 985 had excluded, so a tag pick
        // replaces the earlier tag instead of adding to it.
        pick(db, R.id.tv_university_feature, 0, "985");
        waitForRows(db, 1, "清华大学美术学院");
        pick(db, R.id.tv_university_feature, 0, "江苏");
        waitForRows(db, 1, "南京艺术学院");

        // The tapped row's id travels to the detail screen as the university_id extra, here u6.
        tapRow(db.findViewById(R.id.lmlv_more_list), "南京艺术学院");
        Intent next = nextStarted(db);
        assertEquals(UniversityDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u6", next.getStringExtra("university_id"));
    }

    /** A university fills its header and four tabs from the one bus, is kept as a local favourite, opens an article. */
    @Test
    public void j24_universityTabsAndFavourite() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversityDetailActivity.class)
                .putExtra("university_id", "u1");
        UniversityDetailActivity detail = launchBeforeAnswers(UniversityDetailActivity.class, intent);
        waitForText(detail, "中央音乐学院2015年本科招生简章");   // 招生简章 tab
        waitForText(detail, SchoolServer.getBaseUrl() + "/pages/site_u1.html");   // 学校信息 tab
        waitForText(detail, "周明");                             // 评委 tab
        waitForText(detail, "王雅琴");                           // 培训 tab
        assertTrue(screen(detail).contains("招生人数 120"));

        // The same icon toggles: the first click keeps u1 as a favourite and the second drops it
        // again.
        detail.findViewById(R.id.iv_detail_university_collection).performClick();
        assertTrue(new FavoriteDao(detail).isFavorite("u1"));
        detail.findViewById(R.id.iv_detail_university_collection).performClick();
        assertFalse(new FavoriteDao(detail).isFavorite("u1"));

        // A row of the top list opens the article with its id, a url under the server base and its
        // title as extras.
        tapRow(detail.findViewById(R.id.lv_detail_university_top), "中央音乐学院2016年本科招生简章");
        Intent article = nextStarted(detail);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ea01", article.getStringExtra("id"));
        assertTrue(article.getStringExtra("url").startsWith(SchoolServer.getBaseUrl()));
        assertEquals("中央音乐学院2016年本科招生简章", article.getStringExtra("title"));
    }

    /** A professor shows details, photos and the platform teachers he taught. */
    @Test
    public void j25_professorAndTeachers() {
        // The professor is built by hand, not fetched, and passed through ProfessorActivity.start,
        // so the extras that start writes are what the launched screen reads.
        Attendance p1 = new Attendance();
        p1.setId("p1");
        p1.setRealName("周明");
        p1.setTitle("教授");
        p1.setUniversity("中央音乐学院");
        p1.setDepartment("钢琴系");
        p1.setProfession("钢琴演奏");
        p1.setDesc("钢琴系主任");
        p1.setPhotos(Arrays.asList(SchoolServer.getBaseUrl() + "/img/prof_p1_p1.png"));
        // A bare activity serves only as the caller that start needs to start the professor screen
        // from.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ProfessorActivity.start(caller, p1);
        Intent started = nextStarted(caller);
        ProfessorActivity screen = launch(ProfessorActivity.class, started);
        // The header fills the professor's real name into its template, here 周明.
        waitForText(screen, "师承于周明的平台老师");
        // University and department show joined by one space.
        assertTrue(screen(screen).contains("中央音乐学院 钢琴系"));

        tapRow(screen.findViewById(R.id.slv_professor_teachers), "王雅琴");
        Intent teacher = nextStarted(screen);
        assertEquals(TeacherDetailActivity.class.getName(), teacher.getComponent().getClassName());
        assertEquals("b1e0f2a0-7c58-11e5-a0e7-000000000101", teacher.getStringExtra("teacher_id"));

        GridView photos = screen.findViewById(R.id.gv_professor_photos);
        // The grid cell is built straight from the adapter and clicked; the gallery intent carries
        // the photo list, one entry here as in p1.
        photos.getAdapter().getView(0, null, photos).performClick();
        Intent gallery = nextStarted(screen);
        assertEquals(BigImageDetailActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getStringArrayListExtra("images").size());
    }

    /** The favourite icon tapped before the detail has come keeps nothing. */
    @Test
    public void j24_favouriteBeforeTheDetail() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniversityDetailActivity.class)
                .putExtra("university_id", "u1");
        UniversityDetailActivity detail;
        // Launch and click run while Store.LOCK is held; after the header text appears, u1 is
        // still not a favourite, so that early click kept nothing.
        synchronized (Store.LOCK) {
            detail = launch(UniversityDetailActivity.class, intent);
            detail.findViewById(R.id.iv_detail_university_collection).performClick();
        }
        waitForText(detail, "招生人数 120");
        assertFalse(new FavoriteDao(detail).isFavorite("u1"));
    }
}
