/*
 * Parses the result data with AdmissionParser and sends the parser's summary items, rather than
 * the parsed list, to the callback. An empty or null parse is reported as empty data.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.AdmissionArticle;
import com.norleren.school.parse.AdmissionParser;

import java.util.List;

import org.apache.http.Header;

/**
 * The raw ResponseProvider type leaves the callback untyped, so any object can be delivered on
 * success.
 */
public class BrochureProvider extends ResponseProvider {

    private final static String logTag = "BrochureProvider";

    public BrochureProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        AdmissionParser parse = new AdmissionParser();
        List<AdmissionArticle> tmpList = parse.parseList(body);

        if (tmpList != null && tmpList.size() > 0) {
            // tmpList only gates success; the callback gets whatever getSummaryItems returns after
            // the parse.
            callback.onSuccess(parse.getSummaryItems());
        } else {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
        }
    }
}
