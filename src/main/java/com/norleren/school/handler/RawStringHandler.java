/*
 * Hands the response body to the callback exactly as the base class left it, with no parsing; the
 * only check is the base's failed flag.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;

import org.apache.http.Header;

public class RawStringHandler extends ResponseProvider<String> {
    public RawStringHandler(ResultCallback callback){
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        callback.onSuccess(body);
    }
}
