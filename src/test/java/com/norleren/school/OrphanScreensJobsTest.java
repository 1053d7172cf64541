/*
 * Robolectric tests that open screens reached by no other path in the app, wait for their data,
 * then check the shown text, the Intent each click starts or the state of the shadow media player
 * and recorder. Activities come either from a controller, which a finally block tears down, or
 * from the base class's launch helper. waitFor polls a condition and, in many tests, advances the
 * paused main looper by 50 ms on each try. The course and trend pages are singleton fragments, so
 * tests compare their host activity or view before using them. Media paths are built on the base
 * URL so the app and the shadows are keyed on the same string.
 */
package com.norleren.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.norleren.school.activitys.CurriculumDetailActivity;
import com.norleren.school.activitys.EditePhotoActivity;
import com.norleren.school.activitys.MusicBankActivity;
import com.norleren.school.activitys.OrderDetailActivity;
import com.norleren.school.activitys.SoundRecordActivity;
import com.norleren.school.activitys.TeacherListActivity;
import com.norleren.school.activitys.VideoPlayActivity;
import com.norleren.school.activitys.VoiceActivity;
import com.norleren.school.activitys.VoicePlayActivity;
import com.norleren.school.adapter.VideoThumbAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.fragment.VoiceListFragment2;
import com.norleren.school.fragment.VoiceTabFragment;
import com.norleren.school.fragments.course.CurriculumFragment;
import com.norleren.school.handler.SubjectListProvider;
import com.norleren.school.model.AudioRecord;
import com.norleren.school.model.Subject;
import com.norleren.school.model.VideoItem;
import com.norleren.school.util.FileUtils;
import com.norleren.school.views.CustomListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** J43–J49: the screens nothing else in the tree opens (music bank, recordings, recorder, photo, teacher list, video). */
public class OrphanScreensJobsTest extends JobTestBase {

    /**
     * Reads the server root from the school.base_url system property; every media and image path
     * below is appended to it, so the data source registered with ShadowMediaPlayer matches the
     * string the app receives.
     */
    private static String base() {
        return System.getProperty("school.base_url");
    }

    /** Lets the clock run on so that layout passes and timers happen. */
    private static void pass(long millis) {
        // idleFor moves the paused main looper's clock forward and runs every task that falls due
        // in that window, so 3100 here fires any one-second timer three times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** J43: the branch page loads its contact (call button dials it), course and trend tabs. */
    @Test
    public void j43_musicBankShowsContactCoursesAndTrends() {
        // setup() runs the activity through create, start and resume and makes it visible, so the
        // branch page starts its requests at once.
        ActivityController<MusicBankActivity> controller = Robolectric.buildActivity(MusicBankActivity.class).setup();
        MusicBankActivity bank = controller.get();
        try {
            // The contact arrives asynchronously, so it is polled before the phone number is read.
            waitFor("branch contact", () -> bank.getContact() != null);
            assertEquals("4000000000", bank.getContact().getPhone());
            // The call button should start a dial Intent rather than a call: the number becomes
            // the data URI with the tel: scheme, e.g. 4000000000 gives tel:4000000000.
            bank.findViewById(R.id.tv_call).performClick();
            Intent dial = nextStarted(bank);
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:4000000000", dial.getDataString());

            // Each poll advances the clock by 50 ms so the pager can lay out and attach the course
            // page before its text is searched.
            waitFor("course tab", () -> { pass(50); return texts(bank.getWindow().getDecorView()).contains("钢琴入门"); });
            ((ViewPager) bank.findViewById(R.id.id_stickynavlayout_viewpager)).setCurrentItem(2);
            // After the switch to page index 2, the trend tab, polling continues until a trend
            // title is among the shown texts.
            waitFor("trend tab", () -> { pass(50); return texts(bank.getWindow().getDecorView()).contains("2016新学期开始啦！"); });
        } finally {
            // Tearing down in finally releases the branch page even when an assertion fails, so
            // the singleton fragments are not left on a live activity.
            controller.pause().stop().destroy();
        }
    }

    /** J44: a course row of the branch page opens its details. */
    @Test
    public void j44_courseRowOpensDetail() {
        ActivityController<MusicBankActivity> controller = Robolectric.buildActivity(MusicBankActivity.class).setup();
        MusicBankActivity bank = controller.get();
        try {
            // The course page is a singleton: wait for its view on this branch page.
            Fragment courses = CurriculumFragment.getInstance();
            // Because the fragment is a singleton, it may still hold a view from an earlier branch
            // page; checking getActivity() == bank ties the wait to this page.
            waitFor("courses", () -> courses.getActivity() == bank && courses.getView() != null
                    && ((ListView) courses.getView()).getAdapter().getCount() > 2); // past the two footers
            ListView list = (ListView) courses.getView();
            // Clicking position 0 with a null view and id 0 sends the first data row to the list's
            // item-click listener.
            list.performItemClick(null, 0, 0);
            Intent next = nextStarted(bank);
            assertEquals(CurriculumDetailActivity.class.getName(), next.getComponent().getClassName());

            // The detail screen is launched with the exact Intent that was captured, so it reads
            // the same extras the click put in.
            CurriculumDetailActivity detail = launch(CurriculumDetailActivity.class, next);
            String shown = texts(detail.getWindow().getDecorView());
            // Each assertion passes the whole shown text as its message, so a failure prints what
            // the screen actually displayed.
            assertTrue(shown, shown.contains("钢琴入门"));
            assertTrue(shown, shown.contains("10节 | 5人班 | 1 | 45分钟"));
            assertTrue(shown, shown.contains("¥8000"));
            assertTrue(shown, shown.contains("¥10000"));
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** J45: a lesson's 查看录音 opens the recordings tabs, whose list shows my records and opens the player. */
    @Test
    public void j45_lessonOpensRecordings() {
        // Logs in through the base class's helper before the order screen is opened.
        login();
        OrderDetailActivity order = launch(OrderDetailActivity.class,
                new Intent().putExtra("order_id", "2016031000002"));
        ListView lessons = (ListView) order.findViewById(R.id.lv_order_course);
        // The adapter is a HeaderViewListAdapter (cast below), so its count includes header and
        // footer rows; more than 2 means lesson rows have arrived.
        waitFor("lessons", () -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 2);
        HeaderViewListAdapter wrapped = (HeaderViewListAdapter) lessons.getAdapter();
        // Row 0 is built straight from the wrapped adapter with the list as parent, so the click
        // below goes to the row's own 查看录音 button and not to the list's item listener.
        TextView look = (TextView) wrapped.getWrappedAdapter().getView(0, null, lessons).findViewById(R.id.tv_look_recording);
        assertEquals("查看录音", look.getText().toString());
        look.performClick();
        Intent next = nextStarted(order);
        assertEquals(VoiceActivity.class.getName(), next.getComponent().getClassName());

        VoiceActivity voice = launch(VoiceActivity.class, next);
        waitFor("records", () -> { pass(50); return texts(voice.getWindow().getDecorView()).contains("钢琴一对一 第1课"); });
        String shown = texts(voice.getWindow().getDecorView());
        assertTrue(shown, shown.contains("声乐一对一 第1课"));
        assertTrue(shown, shown.contains("录音"));

        // The first fragment in the activity's manager is taken to be the tab host; the record
        // lists are its child fragments.
        VoiceTabFragment tabs = (VoiceTabFragment) voice.getSupportFragmentManager().getFragments().get(0);
        VoiceListFragment2 records = null;
        // Keeps the last VoiceListFragment2 found; if none is found, records stays null and the
        // getView call below throws a NullPointerException, failing the test.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof VoiceListFragment2) {
                records = (VoiceListFragment2) f;
            }
        }
        ListView list = (ListView) records.getView().findViewById(R.id.lv_voice);
        list.performItemClick(null, 0, 0);
        Intent play = nextStarted(voice);
        assertEquals(VoicePlayActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the whole AudioRecord as a Serializable under "voiceItem", and its
        // name must match the row that was clicked.
        assertEquals("声乐一对一 第1课", ((AudioRecord) play.getSerializableExtra("voiceItem")).getName());
    }

    /** J46: the player plays the record's url, shows title, duration and progress, and pauses. */
    @Test
    public void j46_playerPlaysAndPauses() {
        String url = base() + "/media/audio1.mp3";
        // Registers a 1790000 ms duration with no preparation delay for this URL, so the shadow
        // player can prepare and start on it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1790000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the wait can check that exactly one player
        // exists.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        AudioRecord record = new AudioRecord();
        record.setTitle("钢琴一对一 第1课");
        record.setUrl(url);
        // The record gives 1825.5 s, about 30 minutes, while the player reports 1790000 ms, 29 min
        // 50 s; the 29分 asserted below therefore matches the player's duration and not the
        // record's.
        record.setDuration(1825.5);

        VoicePlayActivity activity = launch(VoicePlayActivity.class, new Intent().putExtra("voiceItem", record));
        waitFor("playing", () -> players.size() == 1 && players.get(0).isPlaying());
        ShadowMediaPlayer shadow = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(url), shadow.getDataSource());
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("钢琴一对一 第1课"));
        assertTrue(shown, shown.contains("29分"));

        // After 3100 ms of clock the bar holds at least 2500 ms of progress, and the label shows
        // whole seconds, 3100 → 3秒; its maximum equals the player's duration in ms.
        pass(3100);
        SeekBar progress = (SeekBar) activity.findViewById(R.id.sb_progress);
        assertEquals(1790000, progress.getMax());
        assertTrue("progress " + progress.getProgress(), progress.getProgress() >= 2500);
        assertEquals("3秒", ((TextView) activity.findViewById(R.id.tv_voice_progress)).getText().toString());

        // The play button toggles: the first click pauses the shadow player and the second starts
        // it again.
        activity.findViewById(R.id.iv_play).performClick();
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadow.getState());
        activity.findViewById(R.id.iv_play).performClick();
        assertEquals(ShadowMediaPlayer.State.STARTED, shadow.getState());
    }

    /** J47: record writes into the voice folder while the time runs; finish stops and saves. */
    @Test
    public void j47_recordAndFinish() throws Exception {
        // Storage is reported as mounted so the recorder can be given an output path under the
        // voice folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SoundRecordActivity activity = launch(SoundRecordActivity.class, null);
        TextView status = (TextView) activity.findViewById(R.id.tv_status);
        TextView time = (TextView) activity.findViewById(R.id.tv_record_time);

        activity.findViewById(R.id.ll_record).performClick();
        assertEquals("正在录音", status.getText().toString());
        // The recorder is a private field, read through reflection so its shadow's state and
        // settings can be checked.
        Field field = SoundRecordActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((MediaRecorder) field.get(activity));
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // The trailing slash makes the check require a file inside the voice folder, not a sibling
        // path that merely begins with the same name.
        assertTrue(recorder.getOutputPath(), recorder.getOutputPath().startsWith(FileUtils.getInstance().getVoiceDir() + "/"));

        // 3100 ms of clock shows as 00:03 in minutes and seconds.
        pass(3100);
        assertEquals("00:03", time.getText().toString());

        activity.findViewById(R.id.ll_finish).performClick();
        assertEquals("录音已保存", status.getText().toString());
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        // Two more seconds after finishing leave the time at 00:03, which shows the timer stopped
        // along with the recorder.
        pass(2000);
        assertEquals("00:03", time.getText().toString());
    }

    /** J48: the photo preview shows the local file given under "path". */
    @Test
    public void j48_photoPreviewShowsLocalFile() throws Exception {
        // A real 40×30 PNG is written to a temporary file so the preview has a decodable image to
        // load from a path.
        File photo = File.createTempFile("avatar", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditePhotoActivity activity = launch(EditePhotoActivity.class,
                new Intent().putExtra("path", photo.getAbsolutePath()));
        ImageView image = (ImageView) activity.findViewById(R.id.iv_edite_photo);
        waitFor("photo", () -> image.getDrawable() != null);
    }

    /** J49: the teacher list is titled with the subject it was given (a subject as the server lists it). */
    @Test
    public void j49_teacherListTitledWithSubject() {
        List<Subject> subjects = new ArrayList<>();
        // The subjects come from DataCenter, as the app requests them; a failure is ignored, so
        // the wait below ends with a timeout instead of an error.
        DataCenter.getInstance(null).getSubjects("1", new SubjectListProvider(new ResultCallback<List<Subject>>() {
            @Override
            public void onSuccess(List<Subject> result) {
                subjects.addAll(result);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
            }
        }));
        waitFor("subjects", () -> !subjects.isEmpty());
        TeacherListActivity activity = launch(TeacherListActivity.class,
                new Intent().putExtra("subject_id", subjects.get(0)));
        assertEquals("钢琴", ((TextView) activity.findViewById(R.id.tv_title_center)).getText().toString());
    }

    /** VideoPlayActivity: a video thumbnail opens the player on the video's url. */
    @Test
    public void videoThumbnailOpensPlayer() {
        VideoItem video = new VideoItem();
        video.setUrl(base() + "/media/video1.mp4");
        video.setPreview(base() + "/img/video1.png");
        // A plain host activity captures the Intent the thumbnail starts, without the screen that
        // normally holds the adapter.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoThumbAdapter adapter = new VideoThumbAdapter(host);
        List<VideoItem> videos = new ArrayList<>();
        videos.add(video);
        adapter.replaceItems(videos);
        // The row is built with no parent and clicked directly, which runs the adapter's own click
        // handling for item 0.
        adapter.getView(0, null, null).performClick();
        Intent next = nextStarted(host);
        assertEquals(VideoPlayActivity.class.getName(), next.getComponent().getClassName());

        VideoPlayActivity player = launch(VideoPlayActivity.class, next);
        VideoView view = (VideoView) player.findViewById(R.id.vv_vedio_play);
        assertNotNull(view);
        // The shadow VideoView records the URI it was given, which must be the item's URL
        // unchanged.
        assertEquals(base() + "/media/video1.mp4", shadowOf(view).getVideoURIString());
    }

    /** The trend tab paged away and back shows its trends once. */
    @Test
    public void trendsPagedAwayAndBackShowOnce() {
        ActivityController<MusicBankActivity> controller = Robolectric.buildActivity(MusicBankActivity.class).setup();
        MusicBankActivity bank = controller.get();
        try {
            ViewPager pager = (ViewPager) bank.findViewById(R.id.id_stickynavlayout_viewpager);
            // The trend page is a singleton, so the same instance is watched while its view is
            // destroyed and created again.
            Fragment trends = com.norleren.school.fragments.course.TrendsFragment.getInstance();
            pager.setCurrentItem(2);
            waitFor("trends", () -> { pass(50); return trends.getView() != null && ((ListView) trends.getView()).getAdapter().getCount() > 2; });
            int rows = ((ListView) trends.getView()).getAdapter().getCount();
            pager.setCurrentItem(0);
            // Paging to tab 0 makes the pager drop the trend view; waiting for null proves the
            // view was really destroyed before it is recreated.
            waitFor("trend view dropped", () -> { pass(50); return trends.getView() == null; });
            pager.setCurrentItem(2);
            waitFor("trends again", () -> { pass(50); return trends.getView() != null && ((ListView) trends.getView()).getAdapter().getCount() > 2; });
            // Waits 500 ms of wall time so any reply still in flight from the first load can
            // arrive; the count must match the first load, so the reload does not append
            // duplicates.
            long settled = System.currentTimeMillis() + 500;
            waitFor("any later reply", () -> System.currentTimeMillis() > settled);
            assertEquals(rows, ((ListView) trends.getView()).getAdapter().getCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }

    /** Scrolling to the end again before the next course page arrives asks for it only once. */
    @Test
    public void coursesAskForTheNextPageOnce() {
        ActivityController<MusicBankActivity> controller = Robolectric.buildActivity(MusicBankActivity.class).setup();
        MusicBankActivity bank = controller.get();
        try {
            Fragment courses = CurriculumFragment.getInstance();
            waitFor("courses", () -> courses.getActivity() == bank && courses.getView() != null
                    && ((ListView) courses.getView()).getAdapter().getCount() > 2);
            CustomListView list = (CustomListView) courses.getView();
            int rows = list.getAdapter().getCount();
            // Scrolling by the height times the row count is more than the list can move, so it
            // comes to rest at its end.
            list.scrollListBy(list.getHeight() * rows);
            pass(50);
            // Both end-of-list events are fired inside one block synchronized on Store.LOCK, the
            // case the test's own comment names, a second scroll before the next page arrives.
            synchronized (com.norleren.school.server.Store.LOCK) {
                for (int i = 0; i < 2; i++) {
                    // A total item count of last visible + 1 makes the list see its last row as
                    // visible, and the idle state that follows is what triggers loading.
                    list.onScroll(list, list.getFirstVisiblePosition(), 1, list.getLastVisiblePosition() + 1);
                    list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                }
            }
            waitFor("next page", () -> list.getAdapter().getCount() > rows);
            long settled = System.currentTimeMillis() + 500;
            waitFor("any later reply", () -> System.currentTimeMillis() > settled);
            // rows includes the two footers, so one extra page of the same size adds rows − 2
            // items: with 12 rows (10 courses) the result must be 22, and a doubled request would
            // give 32.
            assertEquals(rows + rows - 2, list.getAdapter().getCount());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
