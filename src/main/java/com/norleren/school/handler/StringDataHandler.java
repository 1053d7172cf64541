/*
 * Passes the body to the callback untouched unless the base class has set failed. Unlike most
 * sibling handlers, it checks the callback for null and drops the result when there is none.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;

import org.apache.http.Header;

public class StringDataHandler extends ResponseProvider<String> {
    public StringDataHandler (ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        if (callback != null) {
            callback.onSuccess(body);
        }
    }
}
