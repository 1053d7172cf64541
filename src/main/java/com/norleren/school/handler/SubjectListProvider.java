/*
 * Parses the result data with SubjectParse into Subject items and passes the non-empty list to the
 * callback, or reports an unknown format.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Subject;
import com.norleren.school.parse.SubjectParse;

import java.util.List;

import org.apache.http.Header;

public class SubjectListProvider extends ResponseProvider<List<Subject>> {

    public SubjectListProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            // The base has already told the callback when failed is set, so returning avoids a
            // second report.
            return;
        }

        SubjectParse subjectParse = new SubjectParse();
        List<Subject> tmpList = subjectParse.parseList(body);

        // A null list and an empty list both lead to ERROR_UNKNOWN_FORMAT.
        if (tmpList != null && tmpList.size() != 0) {
            callback.onSuccess(tmpList);
        } else {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
