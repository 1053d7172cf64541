/*
 * Parses the result data with SchoolParse into Option items and passes the non-empty list to the
 * callback, or reports empty data.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Option;
import com.norleren.school.parse.SchoolParse;

import java.util.List;

import org.apache.http.Header;

public class OptionListProvider extends ResponseProvider<List<Option>> {

    public OptionListProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            // A set failed flag means the base already reported the failure, so this override
            // stops without a second callback call.
            return;
        }

        SchoolParse optionParse = new SchoolParse();
        List<Option> tmpList = optionParse.parseList(body);

        // Null and empty parses both go out as ERROR_EMPTY_DATA, not as an unknown format.
        if (tmpList != null && tmpList.size() > 0) {
            callback.onSuccess(tmpList);
        } else {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
        }
    }
}
