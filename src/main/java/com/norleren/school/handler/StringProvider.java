/*
 * Sends the result data string to the callback when the HTTP status is 0 or 200 and the string is
 * non-empty; otherwise no callback call follows.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ResultCallback;

import org.apache.http.Header;

public class StringProvider extends ResponseProvider<String> {

    public StringProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        // statusCode here is the HTTP status parameter, which shadows the field that the base set
        // to the result code.
        if ((statusCode == 0 || statusCode == 200) && !TextUtils.isEmpty(body)) {
            callback.onSuccess(body);
        }
    }

    /**
     * Adds nothing; the base logs the status and reports ERROR_UNKNOWN to the callback.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
