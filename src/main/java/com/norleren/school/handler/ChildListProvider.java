/*
 * Parses the result data into AudioRecord items and passes the non-empty list to the callback, or
 * reports an unknown format.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.AudioRecord;
import com.norleren.school.parse.AudioRecordParser;

import java.util.List;

import org.apache.http.Header;

public class ChildListProvider extends ResponseProvider<List<AudioRecord>> {

    public ChildListProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        // A set failed flag means the base has already told the callback, so this override stops
        // here.
        if (failed) {
            return;
        }

        List<AudioRecord> audioRecordList = new AudioRecordParser().parseList(body);
        // Null and empty results share ERROR_UNKNOWN_FORMAT, so an empty server list reaches the
        // caller as a parse failure.
        if (audioRecordList != null && audioRecordList.size() > 0) {
            callback.onSuccess(audioRecordList);
        } else {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
