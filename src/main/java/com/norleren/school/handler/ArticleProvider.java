/*
 * Turns a successful reply into a list of Article2 items for the callback. The base onSuccess
 * first checks the outer result and fills body. This override then parses body with ArticleParser
 * and reports either the non-empty list or a failure.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Article2;
import com.norleren.school.parse.ArticleParser;

import java.util.List;

import org.apache.http.Header;

public class ArticleProvider extends ResponseProvider<List<Article2>> {

    private final static String logTag = "ArticleProvider";

    public ArticleProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        // When failed is set, the base has already sent its failure, so returning here avoids a
        // second report.
        if (failed) {
            return;
        }

        // The base lets empty data through when the result code is 0 and the message is "ok", so
        // body can still be empty here.
        if (TextUtils.isEmpty(body)) {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            return;
        }

        ArticleParser articleParser = new ArticleParser();
        List<Article2> tmpList = articleParser.parseList(body);

        // A null or empty parse result is reported as an unrecognised format rather than as empty
        // data.
        if (tmpList == null || tmpList.size() == 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        } else {
            callback.onSuccess(tmpList);
        }
    }
}
