/*
 * Lists orders page by page, using the request parameters, adapter, data center, loader and state
 * view it shares with BaseOrderFragment. loadPage rebuilds the shared params map, lets
 * onStateChanged add the status filter and then adds the offset and size before asking the data
 * center. Replies come back to onSuccess or onFailure, which fill the adapter and the kept orders
 * list or switch the state view to its error or empty state. onEvent applies a change to one order
 * to that list and redraws the rows.
 */
package com.norleren.school.fragment;

import com.norleren.school.adapter.OrderListAdapter;
import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.event.OrderItem;
import com.norleren.school.model.Order;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.StateLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class OrderAllFragment extends BaseOrderFragment {
    private static final String TAG = "OrderAllFragment";

    public static OrderAllFragment newInstance() {
        return new OrderAllFragment();
    }

    @Override
    protected void onStateChanged(int from, int size) {
        // This tab sends status as an empty value; loadPage calls this right after clearing
        // params, so the key is present on every request.
        params.put("status", "");
    }


    @Override
    protected void refreshState() {
        if (adapter == null) {
            adapter = new OrderListAdapter(activity);
        }
        // Any rows left are cleared so the 10-row first page starts from an empty adapter, which
        // onSuccess then treats as a first page.
        if (adapter == null || adapter.getCount() > 0) {
            adapter.clearItems();
            loadPage(0, 10);
        } else {
            loadPage(0, 10);
        }
    }

    protected void loadPage(int from, int size) {
        // Clearing first keeps the keys of an earlier request out of this one.
        params.clear();
        onStateChanged(from, size);
        params.put("from", from + "");
        params.put("size", size + "");
        dataCenter.getOrders(params, loader);
    }

    @Override
    public void onLoadMore() {
        // from is the current row count: with 10 rows shown this asks for rows 10 to 14.
        loadPage(adapter.getCount(), 5);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        adapter = new OrderListAdapter(activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(List<Order> result) {
        // A first page replaces the kept orders and a further page is added to them, so orders
        // holds every row shown.
        if (orders == null || adapter.getCount() == 0) {
            orders = result;
        } else {
            orders.addAll(result);
        }
        stateView.retry();
        adapter.appendItems(result);
        // The list is built by retry; it takes the next load-more once this reply is in.
        list.loadComplete();
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
        pageState = errorCode;
        // With rows already shown, a failure is read as the end of the list and only a toast says
        // there are no more orders; with none, the state view shows the error state for a network
        // error and the empty state for any other code.
        if (adapter == null || adapter.getCount() != 0) {
            ToastUtil.show(activity, "没有更多订单了");
        } else {
            if (errorCode == ErrorCodes.ERROR_NETWORK) {
                stateView.setCurrentState(StateLayout.State.ERROR);
            } else {
                stateView.setCurrentState(StateLayout.State.EMPTY);
            }
            stateView.refresh();
        }
        // list exists once a page has been shown.
        if (list != null) list.loadComplete();
    }

    public void onEvent(OrderItem event) {
        Order order = event.order;
        int status = order.getStatus();
        // Matches orders by id; the null check makes an event that arrives before the first page
        // do nothing.
        for (int i = 0; orders != null && i < orders.size(); i++) {
            if (event.order.getId().equals(orders.get(i).getId())) {
                // A status of -1 takes the order out; when that empties the list, the empty state
                // is shown instead of the rows.
                if (status == -1) {
                    orders.remove(i);
                    if (orders != null && orders.size() > 0) {
                        adapter.replaceItems(orders);
                    } else {
                        stateView.setCurrentState(StateLayout.State.EMPTY);
                        stateView.refresh();
                    }
                } else {
                    Order listed = orders.get(i);
                    // An event whose order id is "is_commented" marks the listed order as
                    // commented, and any other event sets its new status; the slot then holds the
                    // event's order object.
                    if (event.getOrderId().equals("is_commented")) {
                        listed.setCommented(true);
                    } else {
                        listed.setStatus(status);
                    }
                    orders.set(i, order);
                    adapter.replaceItems(orders);
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("全部订单");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("全部订单");
    }
}
