/*
 * Converts a successful response into expert comments with CommentParse and hands them to the
 * callback. There is no separate empty-body check here: the raw body goes straight to the parser,
 * and a null or empty result is reported as ERROR_EMPTY_DATA.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.ExpertComment;
import com.norleren.school.parse.CommentParse;

import java.util.List;

import org.apache.http.Header;

/**
 * The type Expert handler.
 */
public class ExpertHandler extends ResponseProvider<List<ExpertComment>> {
    private static final String TAG = "ExpertProvider";


    /**
     * Instantiates a new Expert handler.
     *
     * @param callback the callback
     */
    public ExpertHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        List<ExpertComment> list = new CommentParse().parseExperts(body);
        // A null callback is tolerated, and the parsed result is then dropped.
        if (callback != null) {
            if (list != null && list.size() > 0) {
                callback.onSuccess(list);
            } else {
                callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            }
        }
    }
}
