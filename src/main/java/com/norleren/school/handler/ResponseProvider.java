package com.norleren.school.handler;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.parse.Result;
import com.norleren.school.util.LogUtils;

import org.apache.http.Header;

/**
 * Fields are filled only when every check passes or the callback is null. Subclasses read them
 * after calling super.onSuccess, and return at once when failed is set: the callback has then
 * already been told.
 */
public class ResponseProvider<T> extends AsyncHttpResponseHandler {

    private final String tag = getClass().getSimpleName() + "_";

    public int statusCode;
    protected int total;
    protected String body = "";
    protected String message;
    protected ResultCallback<T> callback;
    protected boolean failed;

    public ResponseProvider(ResultCallback callback) {
        this.callback = callback;
    }

    //解析返回结果的外层结构，出错时直接通知回调，成功时保存数据供子类使用
    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Decoded with the platform default charset; a reply with no body reads as empty.
        String content = responseBody != null ? new String(responseBody) : "";
        LogUtils.logError(tag + "tzy_answer", "------------------------分割线------------------------");
        LogUtils.logError(tag + "tzy_answer_Code", " " + statusCode);
        LogUtils.logError(tag + "tzy_answer_Data", " " + content);
        LogUtils.logError(tag + "tzy_answer", "------------------------分割线------------------------");
        LogUtils.logError(tag + "tzy_answer", " ");

        // Parsed before the null-callback check, so it runs even when no one will be told.
        Result result = Result.fromJsonWithTotal(content);


        if (callback != null) {
            // Stays true when a check below reports a failure and returns.
            failed = true;
            if (TextUtils.isEmpty(content)) {
                callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
                return;
            }

            if (result.code == 3) {
                callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
                return;
            }

            // Any other non-zero code is passed on with the server's own message.
            if (result.code != 0) {
                callback.onFailure(result.code, result.message);
                return;
            }

            // The code is always 0 here, so only the message test matters: empty or "null" data
            // fails unless the message is "ok" in any letter case.
            if (((TextUtils.isEmpty(result.data) || result.data.equals("null"))
                    && (!result.message.toLowerCase().equals("ok") || result.code != 0))) {
                callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
                return;
            }
            failed = false;
        }

        // Early returns skip these assignments, so body keeps its previous value (at first "", which
        // the parsers reject) after a reported failure.
        this.body = result.data;
        this.message = result.message;
        // statusCode now holds the result code, not the HTTP status.
        this.statusCode = result.code;
        this.total = result.total;
    }

    @Override
    public void onFailure(int statusCode, Header[] responseHeaders, byte[] responseBody, Throwable error) {
        LogUtils.logError(tag, "code:" + statusCode + "\nmsg: ");
        // Every request failure is reported as code 4, whatever the status or error.
        if (callback != null) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN, "未知错误");
        }
    }

    public ResultCallback getCallback() {
        return callback;
    }
}
