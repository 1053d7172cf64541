/*
 * Builds a list of Faq entries from a JSON array in a successful response and reports it to the
 * callback. Each array element must be a JSON object, and its title, link, id and sn fields are
 * copied into a new Faq. An empty body gives ERROR_EMPTY_DATA, while an empty array such as [] or
 * any JSON error gives ERROR_UNKNOWN_FORMAT.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Faq;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsListHandler extends ResponseProvider<List<Faq>> {

    /**
     * Instantiates a new News list handler.
     *
     * @param callback the callback
     */
    public NewsListHandler(ResultCallback callback) {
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
            // A body that is not a JSON array, such as a single object, throws here and lands in
            // the catch below.
            JSONArray array = new JSONArray(body);
            if (array == null || array.length() == 0) {
                callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
                return;
            }
            List<Faq> news = new ArrayList<Faq>();
            for (int i = 0; i < array.length(); i++) {
                Faq faq = new Faq();
                // getJSONObject throws when an element is not an object, so one bad element
                // discards the whole list. optString turns a missing field into an empty string
                // instead of failing.
                JSONObject object = array.getJSONObject(i);
                faq.setTitle(object.optString("title"));
                faq.setLink(object.optString("link"));
                faq.setId(object.optString("id"));
                faq.setSn(object.optString("sn"));
                news.add(faq);
            }
            if (news == null || news.size() == 0) {
                callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            } else {
                callback.onSuccess(news);
            }
        } catch (JSONException e) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        super.onFailure(statusCode, headers, responseBody, error);
    }

}
