package com.norleren.school;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.fragment.MainFragment;
import com.norleren.school.fragment.MineFragment;
import com.norleren.school.fragment.NewArtsExamFragment;
import com.norleren.school.fragment.SearchTeacherFragment;
import com.norleren.school.model.User;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.server.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the job tests: the backend replacement on 127.0.0.1 (school.base_url points the
 * app at it), a fresh copy of its seed before each test, and waiting on the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /** Seeded student (stubs/server seed.json). */
    protected static final String USER_ID = "5a0c1e20-c653-11e5-9a6e-1717b9ff0001";
    protected static final String PHONE = "13800138000";
    protected static final String PASSWORD = "abc123";

    /** Runs before the application is made, so the app's first requests already reach the server. */
    @BeforeClass
    public static void startServer() {
        SchoolServer.start();
    }

    @Before
    public void resetServerAndTabs() {
        SchoolServer.reset();
        freshTabs();
    }

    /**
     * The main tab fragments are app-wide singletons: each new MainActivity of a test needs its own,
     * as a new process would give it.
     */
    protected static void freshTabs() {
        try {
            for (Class<?> tab : new Class<?>[] { MainFragment.class, SearchTeacherFragment.class,
                    NewArtsExamFragment.class, MineFragment.class }) {
                Field instance = tab.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the screen shows the given text somewhere in its views. */
    protected static void waitForText(Activity activity, String text) {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> texts(activity.getWindow().getDecorView()).contains(text));
    }

    /** The texts of all shown TextViews under the view, one per line. */
    protected static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }

    /** Starts the activity as the app does, with the given intent (or a plain one). */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /**
     * Starts the screen with the server held until its first frame has run, as on a device, where
     * that frame (which lays out the pagers and so makes their tab pages) comes before any answer.
     */
    protected static <T extends Activity> T launchBeforeAnswers(Class<T> type, Intent intent) {
        synchronized (Store.LOCK) {
            T activity = launch(type, intent);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return activity;
        }
    }

    /** The seeded student is logged in, as LoginActivity leaves it. */
    protected static void login() {
        User user = new User();
        user.userId = USER_ID;
        user.phone = PHONE;
        user.password = PASSWORD;
        StudentContext.getInstance().setUser(user);
        StudentContext.getInstance().schoolId = USER_ID;
    }

    /** The intent the screen started last. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
