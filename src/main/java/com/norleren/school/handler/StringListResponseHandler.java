/*
 * Reads the body as a JSON array and delivers each element as a string, in array order. Bad JSON
 * and an empty array both end in an unknown-format failure, so a success always carries at least
 * one item.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;

public class StringListResponseHandler extends ResponseProvider<List<String>> {
    public StringListResponseHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        try {
            JSONArray array = new JSONArray(body);
            // A constructor never yields null, so the length check is the part that does the work
            // here: it is what rejects "[]".
            if (array == null || array.length() == 0) {
                callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
                return;
            }

            List<String> lists = new ArrayList<String>();
            for (int i = 0; i < array.length(); i++) {
                // optString turns non-string elements into their text form; for example, [1,true]
                // gives "1" and "true".
                lists.add(array.optString(i));
            }

            callback.onSuccess(lists);
        } catch (JSONException e) {
            e.printStackTrace();
            // Text that is not a JSON array lands here and gets the same code and message as the
            // empty-array case.
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }
}
