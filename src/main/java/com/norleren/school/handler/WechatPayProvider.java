/*
 * Copies the payment order fields of the result data's JSON object into an OrderDetail and sends
 * it to the callback. An empty body makes no callback call, and text that won't parse as a JSON
 * object reports an unknown format.
 */
package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.OrderDetail;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class WechatPayProvider extends ResponseProvider<OrderDetail> {

    public WechatPayProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        try {
            if (!TextUtils.isEmpty(body)) {
                JSONObject unifyOrderResultObj = new JSONObject(body);

                // optString puts "" into any field whose key is missing, so the callback still
                // gets an OrderDetail when the reply lacks prepay_id or sign.
                OrderDetail orderDetail = new OrderDetail();
                orderDetail.setAppId(unifyOrderResultObj.optString("appid"));
                orderDetail.setMchId(unifyOrderResultObj.optString("mch_id"));

                orderDetail.setNonceStr( unifyOrderResultObj.optString("nonce_str"));
                orderDetail.setSign(unifyOrderResultObj.optString("sign"));
                // Success here does not depend on return_code or result_code; both are only copied
                // into the OrderDetail.
                orderDetail.setResultCode(unifyOrderResultObj.optString("result_code"));
                orderDetail.setPrepayId(unifyOrderResultObj.optString("prepay_id"));
                // setApp reads a key spelled "APP" in upper case; JSON keys match case exactly, so
                // a lowercase "app" would leave this field "".
                orderDetail.setApp(unifyOrderResultObj.optString("APP"));
                orderDetail.setReturnCode(unifyOrderResultObj.optString("return_code"));
                orderDetail.setReturnMsg(unifyOrderResultObj.optString("return_msg"));

                callback.onSuccess(orderDetail);
            }
        } catch (JSONException e) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
