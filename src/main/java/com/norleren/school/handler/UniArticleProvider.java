/*
 * Parses the result data with AdmissionParser and passes the parsed AdmissionArticle list itself
 * to the callback, or reports empty data.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.AdmissionArticle;
import com.norleren.school.parse.AdmissionParser;

import java.util.List;

import org.apache.http.Header;

public class UniArticleProvider extends ResponseProvider<List<AdmissionArticle>> {

    private final static String logTag = "UniArticleProvider";

    public UniArticleProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            // The base has already reported the failure when failed is set.
            return;
        }

        AdmissionParser admissionParser = new AdmissionParser();
        List<AdmissionArticle> tmpList = admissionParser.parseList(body);

        if (tmpList != null && tmpList.size() > 0) {
            // Unlike BrochureProvider, which uses the same parser but sends getSummaryItems, this
            // override delivers the returned list directly.
            callback.onSuccess(tmpList);
        } else {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
        }
    }
}
