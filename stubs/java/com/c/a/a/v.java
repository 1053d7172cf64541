// Stands in for the obfuscated name of android-async-http's RequestParams; hands on to
// com.loopj.android.http.RequestParams (android-async-http 1.4.9), whose toString gives "k=v&k2=v2".
package com.c.a.a;

import java.util.Map;

public class v extends com.loopj.android.http.RequestParams {

    public v() {
        super();
    }

    public v(Map<String, String> source) {
        super(source);
    }

    /** put */
    public void a(String key, String value) {
        put(key, value);
    }
}
