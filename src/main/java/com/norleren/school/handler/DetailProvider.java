/*
 * Parses the result data as one JSON object and turns it into a Comment for the callback. A body
 * that is null or the literal text "null" produces no callback call, and malformed JSON reports an
 * unknown format.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Comment;
import com.norleren.school.parse.CommentParse;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailProvider extends ResponseProvider<Comment> {

    public DetailProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }


        CommentParse parse = new CommentParse();

        // The base can pass data "null" through when the message is "ok"; this check skips such a
        // reply, so the callback hears nothing for it.
        if (body != null && !body.equals("null")) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                Comment comment = parse.parseComment(jsonObject);
                callback.onSuccess(comment);
            } catch (JSONException e) {
                e.printStackTrace();
                // The stack trace is printed before the failure is reported, so a JSON error shows
                // in the log as well as reaching the callback.
                callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            }

        }

    }
}
