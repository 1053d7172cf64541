/*
 * Drives the launch screen, the main screen's tabs, the home tab's lists and banners, and the web
 * page screen with Robolectric. Most tests build MainActivity through openMain, which keeps the
 * controller in main so that closeMain can pause, stop and destroy the screen after the test.
 * Views are found by resource name through byId, and the home tab's lists through homeList, which
 * searches MainFragment's child fragments. Where the screens act after a delay, as the splash fade
 * and the news ticker do, the test moves the main looper's clock forward by hand.
 */
package com.norleren.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norleren.school.activitys.MainActivity;
import com.norleren.school.activitys.PersonActivity;
import com.norleren.school.activitys.SplashActivity;
import com.norleren.school.activitys.SubjecTeacherActivity;
import com.norleren.school.activitys.SubjectSortActivity;
import com.norleren.school.activitys.TeacherDetailActivity;
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.event.ScoreInfo;
import com.norleren.school.fragment.MainFragment;
import com.norleren.school.fragment.ReputationTeacherFragment;
import com.norleren.school.fragment.TeacherFragment;
import com.norleren.school.fragment.subject.SubjectTypeTwoFragment;
import com.norleren.school.model.Subject;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.util.UserPrefs;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;

import de.greenrobot.event.EventBus;

/** J01–J08 and J42: the start, the main tabs, the home tab and the web page. */
public class StartAndHomeJobsTest extends JobTestBase {

    /**
     * Null until a test calls openMain; only then does closeMain have a screen to tear down.
     */
    private ActivityController<MainActivity> main;

    /** The tabs are app-wide singletons: the main screen is closed after each test. */
    @After
    public void closeMain() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    private MainActivity openMain() {
        // setup brings the screen to resumed and visible, so its tabs and their fragments exist
        // before any click.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        return main.get();
    }

    private static View byId(Activity activity, String name) {
        // The id is looked up by name among the app's id resources, so tests can name views that
        // have no field in R they use.
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private static ListView homeList(Class<? extends Fragment> type) {
        // Only the direct children of the MainFragment singleton are searched, and the first of
        // the given type wins; its view must already be built, or getView() returns null.
        for (Fragment fragment : MainFragment.getInstance().getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return (ListView) fragment.getView().findViewById(R.id.lv_teachers);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void j01_splashOpensMain() {
        SplashActivity splash = launch(SplashActivity.class, null);
        View decor = splash.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        Intent next = null;
        // The host draws frames while the splash fades in; the fade's end opens MainActivity.
        for (int i = 0; i < 40 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(bitmap));
            next = nextStarted(splash);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void j02_tabsSwitchAndMineGetsResultAndLogout() {
        login();
        // The user is saved before the main screen opens, so the Mine tab reads a logged-in user
        // and shows PHONE.
        UserPrefs.getInstance(StudentContext.getInstance()).saveUser(StudentContext.getInstance().user);
        MainActivity activity = openMain();
        waitForText(activity, "大师风采");
        byId(activity, "tab_search").performClick();
        waitForText(activity, "智能排序");
        byId(activity, "tab_mine").performClick();
        waitForText(activity, PHONE);
        // PersonActivity's result comes back to the main screen and reaches the Mine tab.
        byId(activity, "rl_person").performClick();
        Intent person = nextStarted(activity);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", "新名字");
        map.put("phone", "13900000000");
        // The result goes to the main screen, not to a fragment; the map carries the new name and
        // phone that the Mine tab must then show.
        shadowOf(activity).receiveResult(person, Activity.RESULT_OK, new Intent().putExtra("map", map));
        waitForText(activity, "新名字");
        // Logout as SettingActivity does it: prefs cleared, main screen started again, event posted.
        UserPrefs.getInstance(activity).logout();
        EventBus.getDefault().post(scoreInfo(1001));
        // After the prefs are cleared and the event posted, a pause and resume of the main screen
        // must be enough for the Mine tab to show the login label.
        main.pause().resume();
        waitForText(activity, "登录 / 注册");
    }

    @Test
    public void profileOpenedBeforeItsAnswerTakesTheResult() {
        login();
        UserPrefs.getInstance(StudentContext.getInstance()).saveUser(StudentContext.getInstance().user);
        MainActivity activity;
        // Store.LOCK is held while the screen opens and the profile row is tapped, so these steps
        // come before the server's answer, the order the test name describes.
        synchronized (com.norleren.school.server.Store.LOCK) {
            activity = openMain();
            byId(activity, "tab_mine").performClick();
            // Running the queued main-looper work lays out the Mine tab before its row is tapped.
            shadowOf(Looper.getMainLooper()).idle();
            byId(activity, "rl_person").performClick();
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("user_name", "新名字");
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().putExtra("map", map));
        // Checked at once, with no wait, so the new name must come from the result alone.
        assertEquals("新名字", ((TextView) byId(activity, "tv_nickname")).getText().toString());
    }

    @Test
    public void newsPagesAfterRecreationShowOnePage() {
        byId(openMain(), "tab_college").performClick();
        waitForText(main.get(), "中央音乐学院2016年招生简章");
        // Recreation restores the saved fragments and builds the tabs again; afterwards each news
        // holder must still show exactly one page.
        main.recreate();
        // Each check first moves the looper 50 ms on, until at least one holder with a view is
        // found.
        waitFor("pages again", () -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); return !shownPages(main.get().getSupportFragmentManager()).isEmpty(); });
        for (int shown : shownPages(main.get().getSupportFragmentManager())) {
            assertEquals(1, shown);
        }
    }

    /** For each news page holder with a view, how many of its pages are shown. */
    private static java.util.List<Integer> shownPages(android.support.v4.app.FragmentManager manager) {
        // Every fragment's child manager is searched as well, so holders nested at any depth are
        // counted; a holder without a view adds no count, but its children are still searched.
        // Example: fl_content children visible, gone, gone add 1.
        java.util.List<Integer> counts = new java.util.ArrayList<>();
        for (Fragment f : manager.getFragments()) {
            if (f instanceof com.norleren.school.fragment.ArtExamMessageFragment && f.getView() != null) {
                android.view.ViewGroup content = f.getView().findViewById(R.id.fl_content);
                int shown = 0;
                for (int i = 0; i < content.getChildCount(); i++) {
                    shown += content.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
                }
                counts.add(shown);
            }
            counts.addAll(shownPages(f.getChildFragmentManager()));
        }
        return counts;
    }

    private static ScoreInfo scoreInfo(int id) {
        // Only the id is set; every other field keeps its default.
        ScoreInfo info = new ScoreInfo();
        info.setId(id);
        return info;
    }

    @Test
    public void j03_homeShowsBannersAndTickerAndOpensThem() {
        MainActivity activity = openMain();
        ViewPager banners = (ViewPager) byId(activity, "vp_banner");
        // The banners come from the server, so the test waits for an adapter and at least one page
        // before counting the three dots in ll_points.
        waitFor("banners", () -> banners.getAdapter() != null && banners.getChildCount() > 0);
        waitFor("three dots", () -> ((android.view.ViewGroup) byId(activity, "ll_points")).getChildCount() == 3);
        // Moves 2.1 s of looper time on before the ticker is read; its text must then contain
        // "2016".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        String ticker = texts(byId(activity, "tv_music_news"));
        assertTrue(ticker, ticker.contains("2016"));
        banners.getChildAt(0).performClick();
        Intent web = nextStarted(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The first banner's page address must contain /pages/banner, and the ticker's
        // /pages/news.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("/pages/banner"));
        byId(activity, "ll_music_news").performClick();
        assertTrue(nextStarted(activity).getStringExtra("url").contains("/pages/news"));
    }

    @Test
    public void j04_helpMeFindOpensTheFormPage() {
        MainActivity activity = openMain();
        byId(activity, "iv_help_me_find").performClick();
        Intent intent = nextStarted(activity);
        // user_id carries no value because this test never logs in.
        assertEquals("http://tg.portal.example/no_login?user_id&source=ANDROID", intent.getStringExtra("url"));
        assertEquals("帮我找", intent.getStringExtra("type"));
        WebActivity web = launch(WebActivity.class, intent);
        assertEquals("帮我找", ((TextView) web.findViewById(R.id.tv_title_center)).getText().toString());
        assertEquals(intent.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void j05_mastersListAndOpenOne() {
        MainActivity activity = openMain();
        waitForText(activity, "林海");
        ListView list = homeList(TeacherFragment.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The first master row opens master1.html on the test server's base address.
        assertEquals(SchoolServer.getBaseUrl() + "/pages/master1.html", nextStarted(activity).getStringExtra("url"));
    }

    @Test
    public void j06_recommendedTeachersOpenTheProfile() {
        MainActivity activity = openMain();
        ListView list = homeList(ReputationTeacherFragment.class);
        // The recommended list fills from the server, so the test waits for a non-empty adapter
        // before reading its rows.
        waitFor("recommended teachers", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertTrue(texts(list).contains("王雅琴"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = nextStarted(activity);
        assertEquals(TeacherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b1e0f2a0-7c58-11e5-a0e7-000000000101", detail.getStringExtra("teacher_id"));
    }

    @Test
    public void j07_subjectsByCategory() {
        MainActivity activity = openMain();
        byId(activity, "tv_musci_two").performClick();
        Intent intent = nextStarted(activity);
        // The second category button starts the sort screen at position 1.
        assertEquals(1, intent.getIntExtra("position", -1));
        SubjectSortActivity sort = launch(SubjectSortActivity.class, intent);
        // the 国乐 tab's grid lists folk instruments only
        for (Fragment page : sort.getSupportFragmentManager().getFragments()) {
            if (page instanceof SubjectTypeTwoFragment) {
                View grid = page.getView().findViewById(R.id.gv_subject);
                waitFor("国乐", () -> texts(grid).contains("古筝"));
                assertFalse(texts(grid).contains("素描"));
                return;
            }
        }
        throw new AssertionError("no 国乐 tab");
    }

    @Test
    public void j08_teachersOfOneSubject() {
        // Subject 101, 钢琴, is passed whole in the "info" extra; its list must hold 王雅琴 and leave
        // out 张伟.
        Subject subject = new Subject();
        subject.setId("101");
        subject.setName("钢琴");
        SubjecTeacherActivity activity = launch(SubjecTeacherActivity.class,
                new Intent().putExtra("info", subject));
        waitForText(activity, "钢琴老师列表");
        waitForText(activity, "王雅琴");
        assertTrue(!texts(activity.getWindow().getDecorView()).contains("张伟"));
    }

    @Test
    public void j42_webPageTakesThePageTitleWhenNoneIsGiven() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty title makes the screen take the page's own title once the page reports it.
        WebActivity.start(host, SchoolServer.getBaseUrl() + "/pages/news1.html", "");
        WebActivity web = launch(WebActivity.class, nextStarted(host));
        WebView webView = (WebView) web.findViewById(R.id.web);
        assertEquals(SchoolServer.getBaseUrl() + "/pages/news1.html", shadowOf(webView).getLastLoadedUrl());
        // The page reports its title, as a browser engine does.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "校考报名时间");
        assertEquals("校考报名时间", ((TextView) web.findViewById(R.id.tv_title_center)).getText().toString());
        // MineFragment's own intent, with an int type.
        Intent recom = new Intent(host, WebActivity.class).putExtra("url", "http://tg.portal.example/re_index")
                .putExtra("title", "推荐有奖").putExtra("type", 5);
        WebActivity titled = launch(WebActivity.class, recom);
        assertNotNull(titled.findViewById(R.id.web));
        assertEquals("推荐有奖", ((TextView) titled.findViewById(R.id.tv_title_center)).getText().toString());
    }

    /** The news line shows its text at the size the layout gives in pixels. */
    @Test
    public void homeNewsLineTakesItsTextSize() {
        View news = openMain().findViewById(R.id.tv_music_news);
        // The news view is a group whose first child holds the text; 28 px is expected, within
        // 0.01.
        assertEquals(28f, ((TextView) ((android.view.ViewGroup) news).getChildAt(0)).getTextSize(), 0.01f);
    }
}
