/*
 * Exercises the art-exam hub, the article list and article screens, and the 学院派 tab with its
 * school and profession popups, all against the local SchoolServer. rowOf finds a list row by
 * building each adapter row and searching its visible texts. tapRow waits for such a row and
 * clicks it with that row's view and id. hostArtExam opens the 学院派 tab on a new MainActivity.
 * pickSchool and pickProfession drive its popups by tapping the left list, then the right list.
 * One test calls DataCenter directly, reading the result through an Answer.
 */
package com.norleren.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleren.school.activitys.ArticleDetailActivity;
import com.norleren.school.activitys.ArticleListAcitivity;
import com.norleren.school.activitys.MainActivity;
import com.norleren.school.activitys.ProfessorActivity;
import com.norleren.school.activitys.UniversityDatabaseActivity;
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.callback.HttpUtilsTest.Answer;
import com.norleren.school.handler.RecordListProvider;
import com.norleren.school.model.ArtsExam;
import com.norleren.school.model.Attendance;
import com.norleren.school.model.Campus;
import com.norleren.school.server.SchoolServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J20–J22, J26, J27: the art-exam hub, article lists and articles, the 学院派 pages. */
public class ArtExamJobsTest extends JobTestBase {

    /** Taps the first row of the list whose view shows the text. */
    static void tapRow(ListView list, String text) {
        // Lists fill only once the server answers, so the method waits first. It then searches
        // again for the index, since the lambda's result is not kept.
        waitFor("row " + text, () -> rowOf(list, text) >= 0);
        int i = rowOf(list, text);
        // The row view and item id are passed as a real adapter view would pass them, so listeners
        // that read either see proper values.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
    }

    static int rowOf(ListView list, String text) {
        // The null-adapter check sits in the loop condition, so a list not yet bound counts as
        // empty and gives -1.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            // Each row is built with no convertView, so a reused view cannot carry another row's
            // texts into the match.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && texts(row).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** The hub lists its tiles; each of the three tile types opens its screen. */
    @Test
    public void j20_hubTilesOpenTheirScreens() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_exam).performClick();
        waitForText(main, "艺术院校库");
        ListView list = main.findViewById(R.id.pslv_arts_main);

        // Covers three tile kinds. A database tile opens UniversityDatabaseActivity, a category
        // tile opens ArticleListAcitivity with its entry, and an article tile opens
        // ArticleDetailActivity with the article id.
        tapRow(list, "艺术院校库");
        assertEquals(UniversityDatabaseActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        tapRow(list, "历年录取分数线");
        Intent articles = nextStarted(main);
        assertEquals(ArticleListAcitivity.class.getName(), articles.getComponent().getClassName());
        // The category tile passes a serializable ArticleEntry whose title is the category name,
        // not the tile's own text.
        assertEquals("录取分数", ((ArtsExam.ArticleEntry) articles.getSerializableExtra("items")).getTitle());
        tapRow(list, "2016年美术统考指南");
        Intent article = nextStarted(main);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ea07", article.getStringExtra("id"));
    }

    /** An article list shows its category's articles, asks for more, and opens an article. */
    @Test
    public void j21_articleListLoadsMoreAndOpensArticle() {
        ArtsExam.ArticleEntry entry = new ArtsExam.ArticleEntry();
        // The link's cate_id query picks the category, so an article from another category, such
        // as the score lines, must be absent.
        entry.setLink(SchoolServer.getBaseUrl() + "/common/v2/exam_articles?cate_id=2");
        entry.setTitle("招生简章");
        ArticleListAcitivity screen = launch(ArticleListAcitivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ArticleListAcitivity.class).putExtra("items", entry));
        waitForText(screen, "中央音乐学院2016年本科招生简章");
        assertTrue(texts(screen.getWindow().getDecorView()).contains("南京艺术学院2015年招生简章"));
        assertFalse(texts(screen.getWindow().getDecorView()).contains("录取分数线"));

        // Called directly instead of scrolling. With no further page, the screen only toasts, and
        // the loaded rows stay tappable.
        screen.onLoadMore();
        waitFor("no-more toast", () -> "没有更多文章了".equals(ShadowToast.getTextOfLatestToast()));
        tapRow(screen.findViewById(R.id.lmlv_more_list), "中央美术学院2016年本科招生简章");
        Intent article = nextStarted(screen);
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("ea05", article.getStringExtra("id"));
    }

    /** An article loads its page and share data, shows the share icon and the hint, and shares. */
    @Test
    public void j22_articleLoadsAndShares() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailActivity.class)
                .putExtra("id", "ea07").putExtra("url", SchoolServer.getBaseUrl() + "/articles/ea07_other.html")
                .putExtra("title", "2016年美术统考指南");
        // Built through a controller instead of launch, so the same activity can be paused and
        // resumed later.
        ActivityController<ArticleDetailActivity> controller = Robolectric.buildActivity(ArticleDetailActivity.class, intent).setup();
        ArticleDetailActivity screen = controller.get();
        View share = screen.findViewById(R.id.iv_title_right);
        // The share icon turns visible and enabled only after the share data has loaded.
        waitFor("share icon", () -> share.getVisibility() == View.VISIBLE && share.isEnabled());
        // The web view loads a page derived from the article id, ea07_app.html with a query, not
        // the url extra given.
        assertTrue(shadowOf((android.webkit.WebView) screen.findViewById(R.id.web)).getLastLoadedUrl()
                .contains("/articles/ea07_app.html?"));
        // back on the screen with sharing ready, the hint bubble shows after 100 ms and goes at 4.5 s
        controller.pause().resume();
        // The main looper moves only when told. Idling 200 ms runs past the 100 ms delay, and a
        // further 4500 ms, 4700 ms in all, passes the 4.5 s dismissal.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(hint.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertFalse(hint.isShowing());
        share.performClick();
        // Sharing leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    /** 学院派: professors listed, filtered by a university from the popup, one opens ProfessorActivity. */
    @Test
    public void j26_professorsByUniversity() {
        FragmentActivity host = hostArtExam();
        waitForText(host, "周明");
        assertTrue(texts(host.getWindow().getDecorView()).contains("学院派"));
        // Unfiltered, both professors are listed.
        assertTrue(rowOf(host.findViewById(R.id.lmlv_more_list), "钱墨") >= 0);

        host.findViewById(R.id.ll_school).performClick();
        // The popup is taken as the latest one the application showed. Its left list holds
        // provinces and its right list holds universities.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tapRow(popup.getContentView().findViewById(R.id.lv_citys), "江苏");
        tapRow(popup.getContentView().findViewById(R.id.lv_university), "南京艺术学院");
        // Filtering by 南京艺术学院 must drop 周明 but keep 钱墨. The list reloads from the server, so the
        // test waits.
        waitFor("filtered list", () -> !texts(host.getWindow().getDecorView()).contains("周明")
                && texts(host.getWindow().getDecorView()).contains("钱墨"));
        host.findViewById(R.id.ll_profession).performClick();
        PopupWindow professions = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The profession popup reuses the same two list ids, the left for departments and the
        // right for professions.
        tapRow(professions.getContentView().findViewById(R.id.lv_citys), "美术学院");
        tapRow(professions.getContentView().findViewById(R.id.lv_university), "美术学");
        waitForText(host, "钱墨");
        assertTrue(texts(host.getWindow().getDecorView()).contains("美术学"));

        tapRow(host.findViewById(R.id.lmlv_more_list), "钱墨");
        Intent next = nextStarted(host);
        assertEquals(ProfessorActivity.class.getName(), next.getComponent().getClassName());
        // The row opens ProfessorActivity with the professor as a serializable Attendance extra.
        assertEquals("p6", ((Attendance) next.getSerializableExtra("attendance")).getId());
    }

    /** News by tag: the 招生简章 tab first, then 艺考常用; a news item opens the web page. */
    @Test
    public void j27_newsByTag() {
        FragmentActivity host = hostArtExam();
        ((ViewPager) host.findViewById(R.id.vp_exam)).setCurrentItem(1);
        waitForText(host, "北京舞蹈学院2016年招生简章");
        host.findViewById(R.id.tv_commont).performClick();
        waitForText(host, "艺考生如何选择专业方向");
        assertFalse(texts(host.getWindow().getDecorView()).contains("北京舞蹈学院2016年招生简章"));

        ListView news = null;
        // Several news lists can share this id, hidden ones included, so only a shown list is
        // used. If more than one is shown, the last found wins.
        for (ListView l : listsUnder(host.getWindow().getDecorView(), R.id.lv_news)) {
            if (l.isShown()) {
                news = l;
            }
        }
        assertNotNull(news);
        tapRow(news, "艺考生如何选择专业方向");
        Intent web = nextStarted(host);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").contains("/articles/n01"));
    }

    /**
     * Clicks the 学院派 tab and waits until its pager exists, since the tab content is not there at
     * once.
     */
    private static FragmentActivity hostArtExam() {
        MainActivity main = launch(MainActivity.class, null);
        main.findViewById(R.id.tab_college).performClick();
        waitFor("学院派 tab", () -> main.findViewById(R.id.vp_exam) != null);
        return main;
    }

    /**
     * Collects, depth first, every ListView carrying the id under the view, whether visible or
     * not.
     */
    private static java.util.List<ListView> listsUnder(View view, int id) {
        java.util.List<ListView> out = new java.util.ArrayList<>();
        if (view instanceof ListView && view.getId() == id) {
            out.add((ListView) view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                out.addAll(listsUnder(g.getChildAt(i), id));
            }
        }
        return out;
    }

    /** J26: the campuses asked for one city are that city's only, after the national entry. */
    @Test
    public void j26_campusesOfOneCity() {
        Answer<java.util.List<Campus>> answer = new Answer<>();
        // getCampuses reports through the RecordListProvider into answer, and waitFor polls until
        // it has answered.
        DataCenter.getInstance(StudentContext.getInstance()).getCampuses("江苏", new RecordListProvider(answer));
        waitFor("campuses", answer::answered);
        // Two entries: index 0 is the national entry, and index 1 is the single 江苏 campus.
        assertEquals(2, answer.data.size());
        assertEquals("江苏", answer.data.get(1).getCity());
    }

    /** A profession picked from the list the popup opens with counts for its first department, also after a new school. */
    @Test
    public void professionFromTheShownList() {
        FragmentActivity host = hostArtExam();
        waitForText(host, "周明");
        TextView label = host.findViewById(R.id.tv_profession_select);
        pickSchool(host, "北京", "中国音乐学院");
        // department null skips the left list, so 全部 is picked from the list the popup first
        // shows.
        pickProfession(host, null, "全部");
        assertEquals("全部", label.getText().toString());
        pickProfession(host, "声乐歌剧系", "声乐演唱");
        assertEquals("声乐演唱", label.getText().toString());
        ListView list = host.findViewById(R.id.lmlv_more_list);
        // Picking another school must bring 周明 back. Choosing 全部 afterwards must still list him
        // whatever his department.
        pickSchool(host, "北京", "中央音乐学院");
        waitFor("周明 after a new school", () -> rowOf(list, "周明") >= 0);
        pickProfession(host, null, "全部");
        assertEquals("全部", label.getText().toString());
        waitFor("周明 of any department", () -> rowOf(list, "周明") >= 0);
    }

    private static void pickSchool(FragmentActivity host, String city, String school) {
        host.findViewById(R.id.ll_school).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tapRow(popup.findViewById(R.id.lv_citys), city);
        tapRow(popup.findViewById(R.id.lv_university), school);
    }

    /**
     * The left list is tapped only when a department is given. Otherwise the profession comes from
     * the list already shown.
     */
    private static void pickProfession(FragmentActivity host, String department, String profession) {
        host.findViewById(R.id.ll_profession).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        if (department != null) {
            tapRow(popup.findViewById(R.id.lv_citys), department);
        }
        tapRow(popup.findViewById(R.id.lv_university), profession);
    }

    /** A page whose URL has a query keeps it: the cache-busting millis join it with "&". */
    @Test
    public void j22_urlsWithAQueryKeepIt() {
        // The URL already has a query, so the millisecond stamp is appended after "&" instead of
        // "?".
        ArticleDetailActivity screen = launch(ArticleDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ArticleDetailActivity.class).putExtra("id", "ea07").putExtra("url", SchoolServer.getBaseUrl() + "/articles/ea07.html?from=list"));
        android.webkit.WebView web = screen.findViewById(R.id.web);
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*/articles/ea07\\.html\\?from=list&\\d+"));
        // Calling the client directly acts as a link followed inside the page, which must get the
        // same "&" treatment.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, SchoolServer.getBaseUrl() + "/articles/ea05.html?id=5");
        assertTrue(shadowOf(web).getLastLoadedUrl().matches(".*/articles/ea05\\.html\\?id=5&\\d+"));
    }
}
