/*
 * Parses a successful response into Banner2 items with BannerParse and passes them to the callback
 * when any were found, reporting ERROR_EMPTY_DATA otherwise.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Banner2;
import com.norleren.school.parse.BannerParse;

import java.util.List;

import org.apache.http.Header;

public class UniversityListHandler extends ResponseProvider<List<Banner2>> {

    /**
     * Instantiates a new University list handler.
     *
     * @param callback the callback
     */
    public UniversityListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        // An empty body returns here without any callback, unlike the other list handlers, so the
        // caller hears nothing about that response.
        if (TextUtils.isEmpty(body)) {
            return;
        }
        List<Banner2> list = new BannerParse().parseList(body);
        // A null callback is tolerated, and the parsed list is then dropped.
        if (callback != null) {
            if (list != null && list.size() > 0) {
                callback.onSuccess(list);
            } else {
                callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
            }
        }
    }
}
