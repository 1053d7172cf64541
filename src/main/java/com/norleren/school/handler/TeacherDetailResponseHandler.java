/*
 * Builds one TeacherDetail from the body with TeacherDetailParser and passes it to the callback.
 * The parser returns null when the text fails to parse as a JSON object, and that null is reported
 * as an unknown-format failure. An object with missing fields still counts as a success.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.TeacherDetail;
import com.norleren.school.parse.TeacherDetailParser;

import org.apache.http.Header;

public class TeacherDetailResponseHandler extends ResponseProvider<TeacherDetail> {
    private static final String TAG = "TeachDetail";

    public TeacherDetailResponseHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }

        TeacherDetailParser parser = new TeacherDetailParser();
        TeacherDetail detail = parser.parseTeacherDetail(body);
        if (detail == null) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            return;
        }

        callback.onSuccess(detail);
    }
}
