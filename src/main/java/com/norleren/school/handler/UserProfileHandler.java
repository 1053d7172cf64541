/*
 * Reads a user profile JSON object from the body and copies seven fields into a string map for the
 * callback: head_img, user_name, phone, real_name, birthday, gender and address. An empty body is
 * an empty-data failure, and text that is not a JSON object is an unknown-format failure. Missing
 * keys are stored as "" rather than left out, so a delivered map has all seven keys.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileHandler extends ResponseProvider<Map<String, String>> {
    private Map<String, String> userInfo;

    public UserProfileHandler (ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        if (TextUtils.isEmpty(body)) {
            callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            return;
        }

        userInfo = new HashMap<String, String>();
        try {
            if (TextUtils.isEmpty(body)) {
                callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
                return;
            }
            JSONObject jo = new JSONObject(body);

            // optString turns non-string values into text; for example, a numeric gender of 1 is
            // stored as "1".
            userInfo.put("head_img", jo.optString("head_img"));
            userInfo.put("user_name", jo.optString("user_name"));
            userInfo.put("phone", jo.optString("phone"));
            userInfo.put("real_name", jo.optString("real_name"));
            userInfo.put("birthday", jo.optString("birthday"));
            userInfo.put("gender", jo.optString("gender"));
            userInfo.put("address", jo.optString("address"));

            callback.onSuccess(userInfo);
        } catch (JSONException e) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
