/*
 * Adapts an AsyncHttpResponseHandler to a ResultCallback but reports only failures. A missing or
 * empty success body and any HTTP failure both become ERROR_NETWORK, while a non-empty success
 * body calls neither callback method.
 */
package com.norleren.school.callback;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 拦截data为非法返回的回调
 */
public class EmptyDataHandler<T> extends AsyncHttpResponseHandler {

    private ResultCallback callback;

    public EmptyDataHandler(ResultCallback<T> callback) {
        this.callback = callback;
    }

    /**
     * 响应体为空时回调失败
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

        // A null body is treated as empty, so both cases report "has no data".
        String res = responseBody != null ? new String(responseBody) : "";
        if (TextUtils.isEmpty(res)) {
            callback.onFailure(ErrorCodes.ERROR_NETWORK, "has no data");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        callback.onFailure(ErrorCodes.ERROR_NETWORK, ErrorCodes.MSG_NETWORK_RETRY);
    }
}
