/*
 * Loads pages of orders for one fixed status value and shows them through an OrderListAdapter.
 * refreshState and onLoadMore both go through requestPage. requestPage rebuilds the shared params
 * map from empty, lets onStateChanged add the status, then adds from and size and hands params and
 * loader to dataCenter. onSuccess and onFailure take each page's result, keep the kept orders list
 * and the adapter in step, and stop the load-more indicator. onEvent marks a shown order as
 * commented when a matching OrderItem arrives.
 */
package com.norleren.school.fragment;

import com.norleren.school.adapter.OrderListAdapter;
import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.model.Order;
import com.norleren.school.event.OrderItem;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.StateLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 已完成的订单
 */
public class CompletedOrderFragment extends BaseOrderFragment {

    private static final String TAG = "CompleteFragment";

    public static CompletedOrderFragment newInstance() {


        return new CompletedOrderFragment();
    }

    @Override
    protected void onStateChanged(int from, int size) {
        // The status value is the same whatever from and size are; requestPage adds from and size
        // after this call, so they override any key put here.
        params.put("status", 9 + "");
    }

    @Override
    protected void refreshState() {
        // Makes the adapter if initData has not run yet. Either way the first page of 10 is asked
        // for from offset 0, after any shown rows are cleared.
        if (adapter == null) adapter = new OrderListAdapter(activity);
        if (adapter != null && adapter.getCount() > 0) {
            adapter.clearItems();
            requestPage(0, 10);
        }else{
            requestPage(0,10);
        }
    }

    protected void requestPage(int from, int size) {
        // Clearing first keeps keys from an earlier request out of this one.
        params.clear();
        onStateChanged(from, size);
        params.put("from", "" + from);
        params.put("size", "" + size);
        dataCenter.getOrders(params, loader);

    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows already shown, so with 10 rows loaded the next request
        // asks for 5 from offset 10.
        requestPage(adapter.getCount(), 5);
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
    public void onSuccess(List<Order> orders) {
        // A first page replaces the kept orders and a further page is added to them, so onEvent
        // can match every order shown.
        if (this.orders == null || adapter.getCount() == 0) {
            this.orders = orders;
        } else {
            this.orders.addAll(orders);
        }
        stateView.retry();
        adapter.appendItems(orders);
        // The list is built by retry; it takes the next load-more once this reply is in.
        list.stopLoadMore();
    }

    @Override
    public void onFailure(int errorCode, String error) {
        pageState = errorCode;
        // With nothing shown, a network error shows the error state and any other code shows the
        // empty state. With rows already shown, a failure is treated as the end of the list and
        // only a toast appears.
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
        if (list != null) list.stopLoadMore();
    }

    public void onEvent(OrderItem item) {
        if (orders != null && orders.size() > 0) {
            for (int i = 0; i < orders.size(); i++) {

                // Orders are matched by id, not by object. Only the type is_commented changes
                // anything, and each match hands the whole kept list to the adapter again.
                if (item.order.getId().equals(orders.get(i).getId())) {
                    Order order = orders.get(i);
                    if (item.getType().equals("is_commented")){
                        order.setCommented(true);
                        adapter.replaceItems(orders);
                    }
                }

            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause under the same page name.
        MobclickAgent.onPageStart("已完成订单");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("已完成订单");
    }
}
