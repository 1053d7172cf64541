/*
 * Parses the body with TeacherDetailParse into a list of Attendance entries and delivers it to the
 * callback. A null or empty list becomes an unknown-format failure, so a success always has at
 * least one entry.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Attendance;
import com.norleren.school.parse.TeacherDetailParse;

import java.util.List;

import org.apache.http.Header;

public class TeacherBriefListHandler extends ResponseProvider<List<Attendance>> {
    public TeacherBriefListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        TeacherDetailParse parse = new TeacherDetailParse();
        List<Attendance> attendanceList = parse.parseList(body);
        // The parser's result is checked before use, and null and empty are treated alike, so
        // callers cannot tell a malformed body from an empty one.
        if (attendanceList == null || attendanceList.size() <= 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            return;
        }

        callback.onSuccess(attendanceList);
    }
}
