/*
 * AppLauncher: the start of the app here. It plays the host (Android via Robolectric) and the
 * person: starts the backend replacement (stubs/server) and points school.base_url at it, launches
 * SplashActivity (StudentContext comes from the manifest), lets the splash finish into
 * MainActivity, then plays the steps of -Dapp.steps, ";"-separated: "id" taps the view with that id
 * name, "id#n" taps row n of that list, "id=text" types into it, "@text" taps the shown view with
 * that text (a list row as the list's item), "scroll" scrolls the shown lists and scroll views down
 * by one screen's height, "back" presses back. A screen started for a result hands its result to
 * the screen below when it finishes. After each step it prints the screen's class, its visible
 * texts and the toasts shown since the last step, and saves a PNG under target/screens/.
 * Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Dapp.steps="tab_mine"
 */
package com.norleren.school.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norleren.school.activitys.SplashActivity;
import com.norleren.school.server.SchoolServer;
import com.norleren.school.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    /** The started screens, the current one last. */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int shot, toasts;
    /** The intents that started screens for a result, by screen. */
    private final Map<Activity, Intent> forResult = new HashMap<>();

    /** The server runs before the application is made, so the app's first requests reach it. */
    @BeforeClass
    public static void startServer() {
        System.out.println("[launcher] server " + SchoolServer.start());
    }

    @Test
    public void start() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // The host draws frames while the splash fades in; its end opens MainActivity.
        for (int i = 0; i < 50 && current() instanceof SplashActivity; i++) {
            settle(100);
        }
        // The home tab's ticker shows its first news title after 2 s.
        settle(2500);
        show("start");
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
            play(step);
            settle(1500);
            show(step);
        }
    }

    private Activity current() {
        return stack.get(stack.size() - 1).get();
    }

    private void play(String step) {
        if (step.equals("back")) {
            current().onBackPressed();
            return;
        }
        if (step.equals("scroll")) {
            for (View root : windows()) {
                scroll(root, current().getWindow().getDecorView().getHeight());
            }
            return;
        }
        if (step.startsWith("@")) {
            View view = null;
            List<View> roots = windows();
            for (int i = roots.size() - 1; i >= 0 && view == null; i--) {
                view = withText(roots.get(i), step.substring(1));
            }
            if (view == null) {
                System.out.println("[launcher] no view \"" + step + "\" on this screen");
            }
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int row = list.getPositionForView(v);
                    list.performItemClick(v, row, list.getItemIdAtPosition(row));
                    return;
                } else if (v.isClickable()) {
                    v.performClick();
                    return;
                }
            }
            return;
        }
        String name = step, text = null;
        int row = -1;
        if (step.contains("=")) {
            name = step.substring(0, step.indexOf('='));
            text = step.substring(step.indexOf('=') + 1);
        } else if (step.contains("#")) {
            name = step.substring(0, step.indexOf('#'));
            row = Integer.parseInt(step.substring(step.indexOf('#') + 1));
        }
        View view = find(name);
        if (view == null) {
            System.out.println("[launcher] no view \"" + name + "\" on this screen");
        } else if (text != null) {
            ((TextView) view).setText(text);
        } else if (row >= 0) {
            AdapterView<?> list = (AdapterView<?>) view;
            list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
        } else {
            view.performClick();
        }
    }

    /** The shown view with that id name, looked up in the top window first (popups, dialogs). */
    private View find(String name) {
        int id = current().getResources().getIdentifier(name, "id", current().getPackageName());
        if (id == 0) {
            id = current().getResources().getIdentifier(name, "id", "android");
        }
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0 && id != 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The first shown TextView under the view with that text. */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Scrolls the shown lists and scroll views under the view down by the height. */
    private static void scroll(View view, int height) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AbsListView) {
            ((AbsListView) view).scrollListBy(height);
        } else if (view instanceof ScrollView) {
            view.scrollBy(0, height);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            scroll(((ViewGroup) view).getChildAt(i), height);
        }
    }

    /** The root views of the current screen's windows, bottom first. */
    private List<View> windows() {
        List<View> roots = new ArrayList<>();
        View decor = current().getWindow().getDecorView();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Object instance = ReflectionHelpers.callStaticMethod(global, "getInstance");
            List<View> views = ReflectionHelpers.getField(instance, "mViews");
            for (View view : views) {
                if (view == decor || (view.getWindowToken() != null && view.isShown()
                        && view.getContext() != null && !(view.getContext() instanceof Activity && view.getContext() != current()))) {
                    if (view == decor || !isOtherDecor(view)) {
                        roots.add(view);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            roots.clear();
        }
        if (!roots.contains(decor)) {
            roots.add(0, decor);
        }
        return roots;
    }

    private boolean isOtherDecor(View view) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get() != current() && controller.get().getWindow().getDecorView() == view) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper for the given time while answers arrive; follows started and finished screens. */
    private void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            draw();
            follow();
        }
    }

    private void follow() {
        ShadowActivity.IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
        while (next != null) {
            Activity starter = current();
            open(next.intent);
            if (next.requestCode >= 0 && current() != starter) {
                forResult.put(current(), next.intent);
            }
            next = shadowOf(current()).getNextStartedActivityForResult();
        }
        while (stack.size() > 1 && current().isFinishing()) {
            ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
            done.pause().stop().destroy();
            Intent request = forResult.remove(done.get());
            ActivityController<? extends Activity> back = stack.get(stack.size() - 1);
            if (!back.get().isFinishing()) {
                back.restart();
                if (request != null) {
                    // the host hands the result to the screen that asked for it before it resumes
                    shadowOf(back.get()).receiveResult(request, shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                }
                back.resume().visible();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            // An implicit intent (dial, a video, the camera) names no screen of the app.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                    intent.getComponent() == null ? "" : intent.getComponent().getClassName());
            // A singleTask screen already open comes back to the top with the new intent.
            for (int i = 0; i < stack.size(); i++) {
                if (stack.get(i).get().getClass() == type && i < stack.size() - 1
                        && type.getName().endsWith(".MainActivity")) {
                    while (stack.size() > i + 1) {
                        stack.remove(stack.size() - 1).pause().stop().destroy();
                    }
                    stack.get(i).newIntent(intent).restart().resume().visible();
                    System.out.println("[launcher] back to " + type.getSimpleName());
                    return;
                }
            }
            if (!stack.isEmpty() && !current().isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller;
            // The host's first frame lays the new screen out before the server's answers arrive,
            // as on a device (the server waits for Store.LOCK until then).
            synchronized (Store.LOCK) {
                controller = Robolectric.buildActivity(type, intent).setup();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            }
            if (!stack.isEmpty()) {
                ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
                if (below.get().isFinishing()) {
                    stack.remove(stack.size() - 1);
                    below.stop().destroy();
                } else {
                    below.stop();
                }
            }
            stack.add(controller);
            System.out.println("[launcher] opened " + type.getSimpleName());
        } catch (ClassNotFoundException e) {
            // An outside app (browser, dialer, video player, camera): the host has nothing to show.
            System.out.println("[launcher] outside app: " + intent);
        }
    }

    private Bitmap draw() {
        View decor = current().getWindow().getDecorView();
        int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            canvas.save();
            canvas.translate(root == decor ? 0 : at[0], root == decor ? 0 : at[1]);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    private void show(String step) throws IOException {
        StringBuilder texts = new StringBuilder();
        for (View root : windows()) {
            collect(root, texts);
        }
        System.out.println("[screen] after \"" + step + "\": " + current().getClass().getName());
        System.out.println(texts.toString().trim().replaceAll("(?m)^", "    "));
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toasts < shown.size(); toasts++) {
            System.out.println("    [toast] " + ReflectionHelpers.getField(Shadow.extract(shown.get(toasts)), "text"));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, String.format("%02d-%s.png", shot++, step.replaceAll("[^\\w\\u4e00-\\u9fa5#=-]", "_")));
        try (FileOutputStream out = new FileOutputStream(file)) {
            draw().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("    [png] " + file.getPath());
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
