/*
 * Parses the result data as a list of ArtsExam entries and hands the parser's entries field to the
 * callback, or reports empty data when nothing was parsed.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.ArtsExam;
import com.norleren.school.parse.CategoryParse;

import java.util.List;

import org.apache.http.Header;

/**
 * The raw ResponseProvider type leaves the callback untyped, so callback.onSuccess accepts
 * whatever object is passed.
 */
public class ArtsExamProvider extends ResponseProvider {

    private final static String logTag = "ArtsExamProvider";

    public ArtsExamProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        CategoryParse parse = new CategoryParse();
        List<ArtsExam> tmpList = parse.parseList(body);

        if (tmpList != null && tmpList.size() > 0) {
            // The callback receives parse.entries, not tmpList; tmpList only decides whether the
            // reply counts as a success.
            callback.onSuccess(parse.entries);
        } else {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
        }
    }
}
