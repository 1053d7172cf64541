package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Comment;
import com.norleren.school.parse.CommentParse;

import java.util.List;

import org.apache.http.Header;

public class ModelListProvider extends ResponseProvider<List<Comment>> {

    public ModelListProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        CommentParse commentParse = new CommentParse();
        // Uses parseComments, not parseList. An empty or null list is code 3, unknown structure.
        List<Comment> tmpList = commentParse.parseComments(body);

        if (tmpList != null && tmpList.size() > 0) {
            callback.onSuccess(tmpList);
        } else {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
