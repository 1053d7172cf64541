// Stands in for the obfuscated name of the app's second android-async-http client (HttpUtils'
// asyncClient); the same client as b_2, over com.loopj.android.http.AsyncHttpClient 1.4.9.
package com.c.a.a;

import org.apache.http.conn.scheme.SchemeRegistry;

public class ab extends b_2 {

    public ab(SchemeRegistry schemeRegistry) {
        super(schemeRegistry);
    }
}
