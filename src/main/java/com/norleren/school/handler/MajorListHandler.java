/*
 * Parses a successful response into Exam items with MessageParse and reports them to the callback.
 * There is no empty-body check, so an empty or unusable body reaches the parser, and any null or
 * empty result is reported as ERROR_UNKNOWN_FORMAT rather than ERROR_EMPTY_DATA.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Exam;
import com.norleren.school.parse.MessageParse;

import java.util.List;

import org.apache.http.Header;

/**
 * The type Major list handler.
 */
public class MajorListHandler extends ResponseProvider<List<Exam>> {

    /**
     * Instantiates a new Major list handler.
     *
     * @param callback the callback
     */
    public MajorListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        List<Exam> list = new MessageParse().parseList(body);
        if (list == null || list.size() == 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        } else {
            callback.onSuccess(list);
        }
    }
}
