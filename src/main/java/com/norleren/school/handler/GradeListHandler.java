/*
 * Parses a successful response into Banner2 items with AdParse and reports them to the callback.
 * An empty body gives ERROR_EMPTY_DATA, and a null or empty parse result gives
 * ERROR_UNKNOWN_FORMAT. Nothing is sent when the base class marks the response failed.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Banner2;
import com.norleren.school.parse.AdParse;

import java.util.List;

import org.apache.http.Header;

/**
 * The type Grade list handler.
 */
public class GradeListHandler extends ResponseProvider<List<Banner2>> {

    public GradeListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        // The callback is used here without a null check, so this handler needs a non-null
        // callback once a response succeeds.
        if (TextUtils.isEmpty(body)) {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            return;
        }
        List<Banner2> list = new AdParse().parseList(body);
        if (list == null || list.size() == 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        } else {
            callback.onSuccess(list);
        }
    }

}
