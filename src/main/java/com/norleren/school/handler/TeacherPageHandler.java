/*
 * Splits a paged response object into its "total" value and its "users" list, which RecommendParse
 * turns into Teacher objects. Both go to the callback in one map, under "total" and "teachers". An
 * empty body or bad JSON is reported as empty data, while an empty or unparsable teacher list is
 * reported as unknown format.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Teacher;
import com.norleren.school.parse.RecommendParse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class TeacherPageHandler extends ResponseProvider<Map<String, Object>> {

    public TeacherPageHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        if (TextUtils.isEmpty(body)) {
            if (callback != null) callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            return;
        } else {
            try {
                JSONObject jo = new JSONObject(body);
                Map<String, Object> map = new HashMap<String, Object>();
                // The total is kept as text, and optString gives "" when the key is absent; for
                // example, {"users":[...]} yields a total of "".
                map.put("total", jo.optString("total"));

                // This overwrites the inherited body field with the users text, so any later read
                // of body on this handler sees the list, not the whole response.
                body = jo.optString("users");
                RecommendParse parse = new RecommendParse();
                List<Teacher> teachers = parse.parseList(body);
                if (teachers == null || teachers.size() == 0) {
                    callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
                } else {
                    map.put("teachers", teachers);
                    callback.onSuccess(map);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (callback != null) callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            }
        }
    }
}
