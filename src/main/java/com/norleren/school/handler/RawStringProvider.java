/*
 * Passes the result data string to the callback unparsed once the base checks pass.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;

import org.apache.http.Header;

public class RawStringProvider extends ResponseProvider<String> {

    public RawStringProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        // The base skips its checks without a callback, so this guard keeps a null callback from
        // being called.
        if (callback != null) {
            callback.onSuccess(body);
        }
    }
}
