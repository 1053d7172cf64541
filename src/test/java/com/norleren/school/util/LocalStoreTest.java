package com.norleren.school.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norleren.school.ServerConfig;
import com.norleren.school.StudentContext;
import com.norleren.school.model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** What the app keeps on the device: the login (UserPrefs) and the favourite universities (FavoriteDao). */
@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    /** UserPrefs as a restarted app gets it. */
    private static UserPrefs reopened() throws ReflectiveOperationException {
        Field instance = UserPrefs.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return UserPrefs.getInstance(StudentContext.getInstance());
    }

    @Test
    public void userPrefsKeepAndClearTheLogin() throws ReflectiveOperationException {
        assertNull(reopened().loadUserAccount());
        assertEquals("", reopened().getUserId());

        User user = new User();
        user.userId = "5a0c1e20-c653-11e5-9a6e-1717b9ff0001";
        user.phone = "13800138000";
        user.password = "abc123";
        StudentContext.getInstance().setUser(user);
        UserPrefs prefs = reopened();
        prefs.setTestPersonnel(true);
        prefs.setEnvironment(ServerConfig.ENV_TEST);

        User kept = reopened().loadUserAccount();
        assertEquals("13800138000", kept.phone);
        assertEquals("abc123", kept.password);
        assertEquals("5a0c1e20-c653-11e5-9a6e-1717b9ff0001", kept.userId);
        assertEquals(kept.userId, reopened().getUserId());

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
        assertEquals("[u1, u2]", new FavoriteDao(app).queryAllIds().toString());

        store.deleteById("u1");
        assertFalse(store.isFavorite("u1"));
        assertEquals("[u2]", new FavoriteDao(app).queryAllIds().toString());
    }
}
