/*
 * Lists the orders requested with status 2, as one tab of the order screens, reusing the paging,
 * state view and loader of BaseOrderFragment. loadPage rebuilds params with that status and the
 * requested window, then sends getOrders. Replies arrive in onSuccess, which keeps the orders
 * field in step with the adapter, or in onFailure, which shows an error view, an empty view or a
 * toast. onEvent passes order changes to updateOrder with the same status.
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

/**
 * 待上课页面
 */
public class WaitClassFragment extends BaseOrderFragment {

    private static final String TAG = "WaitClassFragment";

    public static WaitClassFragment newInstance() {
        WaitClassFragment fragment = new WaitClassFragment();
        return fragment;
    }

    @Override
    protected void onStateChanged(int from, int size) {
        // Only the status key is added. loadPage calls this right after clearing params and puts
        // from and size itself.
        params.put("status", "2");
    }

    @Override
    protected void refreshState() {
        // Both branches load the first 10 orders. The else branch empties the adapter first so the
        // new first page is not appended after old rows.
        if (adapter == null) {
            adapter = new OrderListAdapter(activity);
        }
        if (adapter != null && adapter.getCount() <= 0) {
            loadPage(0,10);
        } else {
            adapter.clearItems();
            loadPage(0, 10);
        }
    }

    protected void loadPage(int from, int size) {
        params.clear();
        onStateChanged(from, size);
        params.put("from", from + "");
        params.put("size", size + "");
        dataCenter.getOrders(params, loader);
    }

    @Override
    public void onLoadMore() {
        // The next 5 orders start after those already shown; for example, 10 shown gives from=10
        // and size=5.
        loadPage(adapter.getCount(), 5);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void initData() {
        adapter = new OrderListAdapter(activity);
    }


    @Override
    public void onSuccess(List<Order> orders) {
        // A first page replaces the kept orders and a further page is added to them, so orders
        // holds every row shown.
        if (this.orders == null || adapter.getCount() == 0) {
            this.orders = orders;
        } else {
            this.orders.addAll(orders);
        }
        stateView.retry();
        adapter.appendItems(orders);
        // The list is built by retry; it takes the next load-more once this reply is in.
        list.loadComplete();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        pageState = errorCode;
        // With no rows yet, a network error shows the error view and any other code shows the
        // empty view. When rows exist, a failure is treated as the end of the list and shown as a
        // toast.
        if (adapter != null && adapter.getCount() == 0) {
            if (errorCode == ErrorCodes.ERROR_NETWORK) {
                stateView.setCurrentState(StateLayout.State.ERROR);
            } else {
                stateView.setCurrentState(StateLayout.State.EMPTY);
            }
            stateView.refresh();
        } else {
            ToastUtil.show(activity, "没有更多订单了");
        }
        // list exists once a page has been shown.
        if (list != null) list.loadComplete();
    }

    public void onEvent(OrderItem item) {
        // The change is forwarded with status 2, the same status this page requests.
        updateOrder(2, item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("待上课订单");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("待上课订单");
    }
}
