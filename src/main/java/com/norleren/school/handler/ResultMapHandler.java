/*
 * Parses the body with TeacherMapParse into a string-keyed map and passes it to the callback,
 * reporting a null or empty map as an unknown-format failure.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.parse.TeacherMapParse;

import java.util.Map;

import org.apache.http.Header;

public class ResultMapHandler extends ResponseProvider<Map<String, Object>> {
    public ResultMapHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        TeacherMapParse parse = new TeacherMapParse();
        Map<String, Object> map = parse.parseTeacherMap(body);
        // A size at or below zero means an empty map, and an empty map is never delivered as a
        // success.
        if (map == null || map.size() <= 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            return;
        }

        callback.onSuccess(map);
    }
}
