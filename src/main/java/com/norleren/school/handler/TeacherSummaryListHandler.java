/*
 * Parses the body with OrderParse into a list of Order and delivers it to the callback. A null or
 * empty list becomes an unknown-format failure, so a success always carries at least one order.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Order;
import com.norleren.school.parse.OrderParse;

import java.util.List;

import org.apache.http.Header;

public class TeacherSummaryListHandler extends ResponseProvider<List<Order>> {
    public TeacherSummaryListHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] result) {
        super.onSuccess(statusCode, headers, result);
        if (failed) {
            return;
        }
        OrderParse parse = new OrderParse();
        List<Order> orderList = parse.parseList(body);
        // Zero orders is not a valid answer here, so callers must handle an empty list on the
        // failure path.
        if (orderList == null || orderList.size() == 0) {
            callback.onFailure(ErrorCodes.ERROR_UNKNOWN_FORMAT, "未知的数据结构");
            return;
        }

        callback.onSuccess(orderList);
    }
}
