/*
 * Parses the result data with UniversityListParser into Campus items and passes the non-empty list
 * to the callback, or reports an unknown format.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Campus;
import com.norleren.school.parse.UniversityListParser;

import java.util.List;

import org.apache.http.Header;

public class RecordListProvider extends ResponseProvider<List<Campus>> {

    public RecordListProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            // A set failed flag means the base has already sent a failure to the callback.
            return;
        }

        UniversityListParser universityListParser = new UniversityListParser();
        List<Campus> tmpList = universityListParser.parseList(body);

        // A null list and an empty list both count as an unknown format, so an empty server list
        // looks like bad data to the caller.
        if (tmpList != null && tmpList.size() != 0) {
            callback.onSuccess(tmpList);
        } else {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }

    }
}
