package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class ResponseMapHandler extends ResponseProvider<Map<String, String>> {
    public ResponseMapHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        // The code, message and body all go through onSuccess, leaving the caller to judge the
        // code. this.statusCode is the result code the base stored, not the HTTP status.
        Map<String, String> map = new HashMap<String, String>();
        map.put("code", "" + this.statusCode);
        map.put("msg", message);
        map.put("data", body);
        callback.onSuccess(map);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);

    }
}
