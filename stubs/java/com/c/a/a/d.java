// Stands in for the obfuscated name of android-async-http's AsyncHttpResponseHandler; hands on to
// com.loopj.android.http.AsyncHttpResponseHandler (android-async-http 1.4.9). The app's handlers
// override the org.apache.http.Header[] forms of onSuccess/onFailure, so the library's
// cz.msebera callbacks are routed to them here. a() is the start hook.
package com.c.a.a;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public abstract class d extends AsyncHttpResponseHandler implements w {

    /** Start hook, called when the request starts. */
    public void a() {
    }

    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
    }

    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
    }

    @Override
    public void onStart() {
        a();
    }

    @Override
    public final void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody) {
        onSuccess(statusCode, toApache(headers), responseBody != null ? responseBody : new byte[0]);
    }

    @Override
    public final void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, byte[] responseBody, Throwable error) {
        onFailure(statusCode, toApache(headers), responseBody, error);
    }

    static Header[] toApache(cz.msebera.android.httpclient.Header[] headers) {
        if (headers == null) {
            return null;
        }
        Header[] result = new Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            result[i] = new BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }

    static cz.msebera.android.httpclient.Header[] toClient(Header[] headers) {
        if (headers == null) {
            return null;
        }
        cz.msebera.android.httpclient.Header[] result = new cz.msebera.android.httpclient.Header[headers.length];
        for (int i = 0; i < headers.length; i++) {
            result[i] = new cz.msebera.android.httpclient.message.BasicHeader(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}
