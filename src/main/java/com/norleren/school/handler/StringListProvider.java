/*
 * Parses the result data with CityNameParser into a list of strings and passes it to the callback
 * when non-empty, otherwise reports an unknown format.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.parse.CityNameParser;

import java.util.List;

import org.apache.http.Header;

public class StringListProvider extends ResponseProvider<List<String>> {

    public StringListProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            // The base has already reported the failure when failed is set, so this override
            // returns at once.
            return;
        }

        CityNameParser cityNameParser = new CityNameParser();
        List<String> tmpList = cityNameParser.parseList(body);

        // An empty list is treated the same as a null one, as ERROR_UNKNOWN_FORMAT.
        if (tmpList != null && tmpList.size() != 0) {
            callback.onSuccess(tmpList);
        } else {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
