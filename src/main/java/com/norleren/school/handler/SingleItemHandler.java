/*
 * Parses a successful response into one Order with OrderParse and passes it to the callback
 * exactly as returned, with no empty-body or null-result check. A failed response or a missing
 * callback produces no call.
 */
package com.norleren.school.handler;

import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Order;
import com.norleren.school.parse.OrderParse;

import org.apache.http.Header;

public class SingleItemHandler extends ResponseProvider<Order> {

    public SingleItemHandler(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }
        Order order = new OrderParse().parseOrder(body);
        if (callback != null) {
            callback.onSuccess(order);
        }
    }
}
