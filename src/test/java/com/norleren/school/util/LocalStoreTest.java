/*
 * Checks what survives on the device and a few helpers. The user-prefs test rebuilds UserPrefs
 * before almost every call, so each assertion sees only what an earlier object stored: first no
 * login, then the saved account, then a logout that drops the account and id but keeps the server
 * environment. The favourites test writes through one FavoriteDao and reads through a fresh one,
 * checking that ids come back in insertion order. The last test covers an ID-card check, the GMT
 * date string against the clock, a content URI whose provider has no rows, and two banner pagers
 * advanced by main-looper time.
 */
package com.norleren.school.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.norleren.school.ServerConfig;
import com.norleren.school.StudentContext;
import com.norleren.school.model.Banner2;
import com.norleren.school.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** What the app keeps on the device: the login (UserPrefs) and the favourite universities (FavoriteDao). */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /** UserPrefs as a restarted app gets it. */
    private static UserPrefs reopened() throws ReflectiveOperationException {
        // Nulling the static field named instance is what makes each call act like a restart; the
        // test relies on getInstance then building a new UserPrefs rather than handing back the
        // old one.
        Field instance = UserPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserPrefs.getInstance(StudentContext.getInstance());
    }

    @Test
    public void userPrefsKeepAndClearTheLogin() throws ReflectiveOperationException {
        // Before any login the account is null and the user id is the empty string, not null.
        assertNull(reopened().loadUserAccount());
        assertEquals("", reopened().getUserId());

        User user = new User();
        user.userId = "5a0c1e20-c653-11e5-9a6e-1717b9ff0001";
        user.phone = "13800138000";
        user.password = "abc123";
        // The account is handed to StudentContext, not to UserPrefs, yet the assertions below need
        // a fresh UserPrefs to read it back, so this call must reach the stored prefs.
        StudentContext.getInstance().setUser(user);
        UserPrefs prefs = reopened();
        prefs.setTestPersonnel(true);
        // The environment is chosen before logout so the last two assertions can show that logout
        // leaves it in place.
        prefs.setEnvironment(ServerConfig.ENV_TEST);

        User kept = reopened().loadUserAccount();
        assertEquals("13800138000", kept.phone);
        assertEquals("abc123", kept.password);
        assertEquals("5a0c1e20-c653-11e5-9a6e-1717b9ff0001", kept.userId);
        assertEquals(kept.userId, reopened().getUserId());

        // Logout must clear the account and id while isCustomEnvironment stays true and the
        // environment stays ENV_TEST.
        reopened().logout();
        assertNull(reopened().loadUserAccount());
        assertEquals("", reopened().getUserId());
        assertTrue(reopened().isCustomEnvironment());
        assertEquals(ServerConfig.ENV_TEST, reopened().getEnvironment());
    }

    @Test
    public void favoriteDaoAddsFindsAndRemovesAUniversity() {
        // As UniversityDetailActivity keeps one store and FavoriteActivity reads the ids with another.
        StudentContext app = StudentContext.getInstance();
        FavoriteDao store = new FavoriteDao(app);
        assertFalse(store.isFavorite("u1"));

        store.insert("中央音乐学院", "u1");
        store.insert("中国美术学院", "u2");
        assertTrue(store.isFavorite("u1"));
        // A second FavoriteDao sees both rows, so the favourites live in shared storage rather
        // than in the object, and the ids come back in insertion order: u1, then u2.
        assertEquals("[u1, u2]", new FavoriteDao(app).queryAllIds().toString());

        // Deleting u1 must leave u2 alone; the fresh reader then returns only [u2].
        store.deleteById("u1");
        assertFalse(store.isFavorite("u1"));
        assertEquals("[u2]", new FavoriteDao(app).queryAllIds().toString());
    }

    /** A picked image the resolver has no row for. */
    public static class NoRows extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * An empty cursor that has just the _data column, so a path lookup finds the column but no
         * row.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return new MatrixCursor(new String[]{"_data"}); }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void utilsReadIdsDatesPicksAndBanners() throws Exception {
        assertTrue(AppUtils.isValidIdCard("110101200101010018", true));
        // the shown time is the clock's, read on a 24-hour dial
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.ENGLISH);
        // The GMT string must parse with this English day-and-month pattern and land within 5
        // seconds of the current time.
        assertTrue(Math.abs(http.parse(AppUtils.getGmtDate()).getTime() - System.currentTimeMillis()) < 5000);

        StudentContext app = StudentContext.getInstance();
        Robolectric.setupContentProvider(NoRows.class, "picked");
        assertNull(FileUtils.getInstance().getPathFromUri(app, Uri.parse("content://picked/1")));

        List<Banner2> banners = Arrays.asList(new Banner2("a"), new Banner2("b"));
        ViewPager first = new ViewPager(app);
        ViewPager second = new ViewPager(app);
        new BannerPagerHelper().setup(app, first, new LinearLayout(app), banners);
        new BannerPagerHelper().setup(app, second, new LinearLayout(app), banners);
        // After 2.1 s of main-looper time each pager has moved to 20001, so each helper drives
        // only its own pager and two helpers don't move each other's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(20001, first.getCurrentItem());
        assertEquals(20001, second.getCurrentItem());
    }
}
