// Stands in for the obfuscated name of android-async-http's PersistentCookieStore; hands on to
// com.loopj.android.http.PersistentCookieStore (android-async-http 1.4.9), which keeps the cookies
// in SharedPreferences so a login survives a restart. getCookies() gives them as
// org.apache.http cookies, the type the app reads.
package com.c.a.a;

import android.content.Context;

import com.loopj.android.http.PersistentCookieStore;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.List;

public class r {

    final PersistentCookieStore store;

    public r(Context context) {
        store = new PersistentCookieStore(context);
    }

    public List<Cookie> getCookies() {
        List<Cookie> cookies = new ArrayList<Cookie>();
        for (cz.msebera.android.httpclient.cookie.Cookie c : store.getCookies()) {
            BasicClientCookie cookie = new BasicClientCookie(c.getName(), c.getValue());
            cookie.setDomain(c.getDomain());
            cookie.setPath(c.getPath());
            cookie.setExpiryDate(c.getExpiryDate());
            cookie.setVersion(c.getVersion());
            cookie.setSecure(c.isSecure());
            cookies.add(cookie);
        }
        return cookies;
    }
}
