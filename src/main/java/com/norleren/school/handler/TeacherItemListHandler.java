/*
 * Parses the body with RecommendParse into a list of Teacher and delivers it to the callback. Null
 * or empty results become an unknown-format failure, so a success always carries at least one
 * teacher.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Teacher;
import com.norleren.school.parse.RecommendParse;

import java.util.List;

import org.apache.http.Header;

public class TeacherItemListHandler extends ResponseProvider<List<Teacher>> {
    public TeacherItemListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        RecommendParse parse = new RecommendParse();
        List<Teacher> teacherList = parse.parseList(body);
        // TeacherPageHandler uses the same parser on the nested "users" field, whereas here the
        // whole body must be the list.
        if (teacherList == null || teacherList.size() == 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            return;
        }

        callback.onSuccess(teacherList);
    }
}
