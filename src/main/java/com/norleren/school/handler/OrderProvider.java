/*
 * Extracts the order_id string from the result data's JSON object and sends it to the callback. A
 * missing id or bad JSON reports an unknown format.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderProvider extends ResponseProvider<String> {

    public OrderProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        try {
            if (TextUtils.isEmpty(body)) {
                // This branch is reached only when the base accepted empty data, which needs
                // result code 0 and the message "ok". Because the base copies the result code into
                // the statusCode field, this failure carries code 0 and that message.
                callback.onFailure(this.statusCode, this.message);
            } else {
                JSONObject jsonObject = new JSONObject(body);
                String orderNum = jsonObject.optString("order_id");
                // optString returns "" for a missing key, and this check turns that into a
                // failure.
                if (!TextUtils.isEmpty(orderNum)) {
                    callback.onSuccess(orderNum);
                } else {
                    callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
                }
            }
        } catch (JSONException e) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
