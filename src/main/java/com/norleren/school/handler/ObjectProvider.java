/*
 * Reads a single JSON object from the result data and builds a BankContact from three of its
 * string keys for the callback. An empty body or a missing callback ends quietly with no callback
 * call. Text that won't parse as a JSON object reports an unknown format.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.BankContact;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the branch's contact object (phone, address, image_url) out of the result data.
 */
public class ObjectProvider extends ResponseProvider<BankContact> {
    public ObjectProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        // The base only validates when a callback exists, so callback is checked again here before
        // use.
        if (TextUtils.isEmpty(body) || callback == null) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(body);
            // optString yields "" for any absent key, so a partial object still succeeds; the
            // arguments go in the order phone, image_url, address.
            callback.onSuccess(new BankContact(obj.optString("phone"), obj.optString("image_url"), obj.optString("address")));
        } catch (JSONException e) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
