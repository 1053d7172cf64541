/*
 * Typed as a handler for a string-to-string map, but adds no parsing of its own, so responses get
 * only ResponseProvider's handling.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;

import java.util.Map;

import org.apache.http.Header;

public class MapHandler extends ResponseProvider<Map<String, String>> {

    public MapHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
    }
}
