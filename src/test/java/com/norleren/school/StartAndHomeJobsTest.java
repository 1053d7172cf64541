package com.norleren.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.norleren.school.activitys.MainActivity;
import com.norleren.school.activitys.SplashActivity;

import org.junit.Test;

import java.time.Duration;

/** J01–J08, J42: the start, the main tabs and the home tab. */
public class StartAndHomeJobsTest extends JobTestBase {

    /** The splash fades in, then opens MainActivity and closes. */
    @Test
    public void j01_splashOpensMain() {
        SplashActivity splash = launch(SplashActivity.class, null);
        View decor = splash.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            decor.draw(new Canvas(bitmap));
            next = nextStarted(splash);
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
