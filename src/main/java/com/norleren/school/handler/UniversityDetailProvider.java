/*
 * Parses the result data into one University for the callback. A null parse reports empty data,
 * and an empty body gets no callback call.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.University;
import com.norleren.school.parse.UniversityDetailParser;

import org.apache.http.Header;

public class UniversityDetailProvider extends ResponseProvider<University> {

    private final static String logTag = "UniversityDetail";

    public UniversityDetailProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        // Empty data can pass the base when the message is "ok"; this branch then does nothing,
        // and the callback is not called.
        if (!TextUtils.isEmpty(body)) {
            University university = new UniversityDetailParser().parseUniversity(body);
            // A null from parseUniversity is reported as empty data rather than as an unknown
            // format.
            if (university != null) {
                callback.onSuccess(university);
            } else {
                callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            }
        }
    }
}
