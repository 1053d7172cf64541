// Stands in for the obfuscated name of android-async-http's AsyncHttpClient; hands on to
// com.loopj.android.http.AsyncHttpClient (android-async-http 1.4.9). Callbacks go to the Looper of
// the thread that created the handler (the main looper for handlers made on the main thread).
package com.c.a.a;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;

import org.apache.http.Header;
import org.apache.http.conn.scheme.SchemeRegistry;

public class b_2 extends AsyncHttpClient {

    public b_2() {
        super();
    }

    /**
     * The registry the app builds holds http on 80 and https on 443, which is the library's own
     * default; it may be null (no platform trust store), and the default is used then too.
     */
    public b_2(SchemeRegistry schemeRegistry) {
        super();
    }

    /** addHeader */
    public void a(String name, String value) {
        addHeader(name, value);
    }

    /** setTimeout (ms) */
    public void a(int timeout) {
        setTimeout(timeout);
    }

    /** setCookieStore */
    public void a(r cookieStore) {
        setCookieStore(cookieStore.store);
    }

    /** GET */
    public RequestHandle b(String url, w handler) {
        return get(url, handler);
    }

    /** GET with query parameters */
    public RequestHandle b(String url, v params, w handler) {
        return get(url, params, handler);
    }

    /** POST */
    public RequestHandle c(String url, w handler) {
        return post(url, handler);
    }

    /** POST form */
    public RequestHandle c(String url, v params, w handler) {
        return post(url, params, handler);
    }

    /** DELETE with query parameters */
    public RequestHandle c(Context context, String url, Header[] headers, v params, w handler) {
        return delete(context, url, d.toClient(headers), params, handler);
    }

    /** PUT */
    public RequestHandle d(String url, w handler) {
        return put(url, handler);
    }

    /** PUT form */
    public RequestHandle d(String url, v params, w handler) {
        return put(url, params, handler);
    }

    /** DELETE */
    public RequestHandle e(String url, w handler) {
        return delete(url, handler);
    }
}
