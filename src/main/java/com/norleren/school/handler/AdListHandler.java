/*
 * Converts a successful response body into a list of SubjectCategory with SubjectParse2 and hands
 * it to the callback; a null or empty result is reported as an unknown-format failure instead.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.SubjectCategory;
import com.norleren.school.parse.SubjectParse2;

import java.util.List;

import org.apache.http.Header;

public class AdListHandler extends ResponseProvider<List<SubjectCategory>> {
    public AdListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        // The base call comes first because failed and body are read only after it; when failed is
        // set, this handler makes no further callback.
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        SubjectParse2 parse = new SubjectParse2();
        List<SubjectCategory> list = parse.parseList(body);
        if (list == null || list.size() == 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            return;
        } else {
            callback.onSuccess(list);
        }
    }
}
