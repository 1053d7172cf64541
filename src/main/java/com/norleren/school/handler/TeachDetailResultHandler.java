package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TeachDetailResultHandler extends ResponseProvider<String> {
    private static final String TAG = "TeachDetail";

    public TeachDetailResultHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }

        String resultText = null;
        try {
            JSONObject jo = new JSONObject(body);
            // optString never returns null. resultText is null only when body is not object text. A
            // missing "result" key is delivered as "" through onSuccess.
            resultText = jo.optString("result");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Code 3 here means the body did not parse as an object.
        if (resultText == null) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            return;
        }

        callback.onSuccess(resultText);
    }
}
