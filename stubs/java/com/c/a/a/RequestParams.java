// Stands in for android-async-http's RequestParams under this package (the same type as v);
// hands on to com.loopj.android.http.RequestParams through v.
package com.c.a.a;

import java.util.Map;

public class RequestParams extends v {

    public RequestParams() {
        super();
    }

    public RequestParams(Map<String, String> source) {
        super(source);
    }
}
