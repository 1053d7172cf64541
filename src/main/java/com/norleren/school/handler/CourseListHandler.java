/*
 * Turns a successful HTTP response into a list of courses for a ResultCallback. After the base
 * class has handled the response, an empty body, or a ServiceParse result that is null or has no
 * items, goes to onFailure. Otherwise the parsed list goes to onSuccess.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Course;
import com.norleren.school.parse.ServiceParse;

import java.util.List;

import org.apache.http.Header;

/**
 * The type Course list handler.
 */
public class CourseListHandler extends ResponseProvider<List<Course>> {

    /**
     * Instantiates a new Course list handler.
     *
     * @param callback the callback
     */
    public CourseListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // The inherited failed flag and body are read only after the base handling has run, so
        // this call must stay first.
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        if (TextUtils.isEmpty(body)) {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            return;
        }
        List<Course> list = new ServiceParse().parseList(body);
        if (list == null || list.size() == 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        } else {
            callback.onSuccess(list);
        }
    }
}
