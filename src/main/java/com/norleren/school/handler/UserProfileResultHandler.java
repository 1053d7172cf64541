/*
 * Parses the body into an Article with ArticleParse and passes it to the callback. An empty body
 * is reported as an empty-data failure. If the parser returns null, the callback gets neither a
 * success nor a failure. The class extends ResponseProvider with no type argument.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Article;
import com.norleren.school.parse.ArticleParse;

import org.apache.http.Header;

public class UserProfileResultHandler extends ResponseProvider {
    public UserProfileResultHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        if (TextUtils.isEmpty(body)) {
            if (callback != null) callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            return;
        } else {
            ArticleParse parse = new ArticleParse();
            Article info = parse.parseArticle(body);
            if (info != null) {
                callback.onSuccess(info);
            }
        }
    }
}
