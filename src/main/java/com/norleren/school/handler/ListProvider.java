package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.ClassPackage;
import com.norleren.school.parse.CouponParse;

import java.util.List;

import org.apache.http.Header;

public class ListProvider extends ResponseProvider<List<ClassPackage>> {

    public ListProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }


        CouponParse couponParse = new CouponParse();
        List<ClassPackage> couponList = couponParse.parseList(body);
        // Items come from CouponParse. An empty or null list is code 3, and the callback must be
        // non-null.
        if (couponList != null && couponList.size() > 0) {
            callback.onSuccess(couponList);
        } else {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
        }
    }
}
