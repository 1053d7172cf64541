/*
 * Parses the body with ProvinceParse into a list of strings and passes it to the callback. A null
 * or empty list is reported with the empty-data code and a retry message, not with the
 * unknown-format code that most other list handlers use.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.parse.ProvinceParse;

import java.util.List;

import org.apache.http.Header;

public class TagListHandler extends ResponseProvider<List<String>> {

    public TagListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        ProvinceParse parse = new ProvinceParse();
        List<String> tags = parse.parseList(body);
        if (tags == null || tags.size() <= 0) {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            return;
        }

        callback.onSuccess(tags);
    }
}
