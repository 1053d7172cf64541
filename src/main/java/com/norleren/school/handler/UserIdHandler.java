/*
 * Extracts the user_id field from a JSON object in a successful response and reports it as a
 * string. An empty body, or a missing or empty user_id, gives ERROR_EMPTY_DATA. A body that is not
 * a JSON object gives ERROR_UNKNOWN_FORMAT.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type User id handler.
 */
public class UserIdHandler extends ResponseProvider<String> {

    /**
     * Instantiates a new User id handler.
     *
     * @param callback the callback
     */
    public UserIdHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        if (TextUtils.isEmpty(body)) {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            return;
        }
        try {
            JSONObject object = new JSONObject(body);
            // optString returns an empty string for a missing key, so a missing user_id and an
            // empty one take the same failure branch. A numeric user_id comes back in its string
            // form.
            String userId = object.optString("user_id");
            if (!TextUtils.isEmpty(userId)) {
                callback.onSuccess(userId);
            } else {
                callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "未知的数据结构");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }


}
