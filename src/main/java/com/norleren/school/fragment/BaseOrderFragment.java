/*
 * Base for order list screens. Subclasses supply the query params in initData and handle state in
 * refreshState. This class declares itself the ResultCallback for List<Order> and passes itself to
 * the loader without implementing the callback methods, so subclasses receive the results. The
 * view is a StateLayout whose list is built only when it first shows its success state; refresh,
 * item taps and event-driven updates then act on the adapter and on orders. The host activity must
 * implement OrderCallback, and the fragment stays registered with EventBus from attach until
 * destroy.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.OrderDetailActivity;
import com.norleren.school.adapter.OrderListAdapter;
import com.norleren.school.model.Order;
import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.event.OrderItem;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.handler.TeacherSummaryListHandler;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.ProgressWheel;
import com.norleren.school.views.StateLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单列表Fragment基类
 */
public abstract class BaseOrderFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener,
		ResultCallback<List<Order>>, CustomListView.OnLoadMoreListener {
	private static final String TAG = "BaseOrderFragment";
	/**
	 * A TeacherSummaryListHandler that reports its results back to this fragment.
	 */
	protected ResponseProvider<List<Order>> loader;
	protected Activity activity;
	protected Map<String, String> params;
	protected OrderListAdapter adapter;
	protected SwipeRefreshLayout refreshLayout;
	protected CustomListView listView;
	protected StateLayout stateView;

	/**
	 * Null until a subclass stores a loaded page. updateOrder adds to and removes from this list
	 * and then hands it to the adapter, and getLoadState reads it.
	 */
	public List<Order> orders;
	/**
	 * Position of the last tapped row, which is also sent to the detail screen as the position
	 * extra.
	 */
	public int clickedPosition;
	private View emptyView, loadingView, errorView;
	private OrderCallback callback;
	protected Handler handler;
	/**
	 * Read by getLoadState, where a value equal to ErrorCodes.ERROR_NETWORK can select the error
	 * view.
	 */
	protected int pageState;
	protected DataCenter dataCenter;
	protected CustomListView list;

	protected SwipeRefreshLayout swipeRefresh;
	protected ProgressWheel progressWheel;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// initFields runs initData before the loader is created, so the subclass's params are
		// filled before onCreateView calls refreshState.
		initFields(activity);
		// The cast throws ClassCastException if the host activity does not implement
		// OrderCallback.
		callback = (OrderCallback) activity;
		// 注册
		de.greenrobot.event.EventBus.getDefault().register(this);
	}

	/**
	 * 初始化各属性
	 */
	private void initFields(Activity activity) {
		this.activity = activity;
		handler = AndroidUtil.getMainHandler();
		params = new HashMap<String, String>();
		initData();
		loader = new TeacherSummaryListHandler(this);
		dataCenter = DataCenter.getInstance(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_base_order,
				container, false);
		inflateStates(rootView);
		stateView = new StateLayout(activity, errorView, emptyView, loadingView) {
			@Override
			protected View createSuccessView() {
				// list, swipeRefresh and their listeners exist only once this success view is
				// built, so both fields are null before then.
				View successView = AndroidUtil
						.inflateView(R.layout.layout_load_success);
				list = (CustomListView) successView
						.findViewById(R.id.lmlv_more_list);
				swipeRefresh = (SwipeRefreshLayout) successView
						.findViewById(R.id.sbl_swipe);
				list.setAdapter(adapter);
				bindListeners();
				return successView;
			}

			@Override
			protected State getLoadState() {
				if (orders != null) {
					return State.SUCCESS;
				} else if (adapter == null || adapter.getCount() > 0) {
					return State.EMPTY;
				} else if (pageState == ErrorCodes.ERROR_NETWORK) {
					return State.ERROR;
				}
				return State.EMPTY;
			}
		};
		// refreshState, supplied by the subclass, runs once while the view is created.
		refreshState();
		// The StateLayout itself becomes the fragment's view.
		return stateView;
	}

	private void bindListeners() {
		list.setOnItemClickListener(this);
		list.setOnRefreshListener(this);
		swipeRefresh.setOnRefreshListener(this);
	}

	public void inflateStates(View rootView) {
		emptyView = View.inflate(activity, R.layout.layout_loading_empty, null);
		loadingView = View.inflate(activity, R.layout.layout_loading, null);
		errorView = View.inflate(activity, R.layout.layout_network_error, null);
	}

	@Override
	public void onRefresh() {
		// onRefresh is reached through listeners that bindListeners sets, so swipeRefresh is in
		// place. The adapter is cleared, refreshState runs, and then the spinner is stopped.
		if (adapter != null) {
			adapter.clearItems();
		}
		refreshState();
		swipeRefresh.setRefreshing(false);
	}

	protected abstract void onStateChanged(int from, int size);

	/**
	 * 根据不同状态刷新界面
	 */
	protected abstract void refreshState();

	//子类实现在这里获取各项参数
	protected abstract void initData();

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is kept and sent as an extra, along with the order id of the adapter row at
		// that position.
		clickedPosition = position;
		Intent intent = new Intent(activity, OrderDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("order_id", adapter.getItem(position).getOrderId());
		startActivity(intent);
	}

	/**
	 * Implemented by the host activity; this class only keeps the reference cast in onAttach.
	 */
	public interface OrderCallback {
		void refreshOrders();
	}

	/**
	 * 根据订单状态更新列表
	 */
	public void updateOrder(int state, OrderItem orderItem) {
		// When the order's status matches this list's state, the order is appended; before the
		// first page has loaded there is nothing to add to, and that load brings it. Otherwise
		// entries with the same id are removed.
		if (state == orderItem.order.getStatus()) {
			// 添加到数据源中
			if (orders != null) {
				orders.add(orderItem.order);
				adapter.replaceItems(orders);
			}

		} else {
			if (orders != null && orders.size() > 0) {
				// After each matching removal the adapter gets the shorter list, or the empty view
				// is shown once no orders remain.
				for (int i = 0; i < orders.size(); i++) {
					if (orderItem.order.getOrderId()
							.equals(orders.get(i).getOrderId())) {
						orders.remove(i);
						if (orders != null && orders.size() > 0) {
							adapter.replaceItems(orders);
						} else {
							stateView.setCurrentState(StateLayout.State.EMPTY);
							stateView.refresh();
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onAttach, so events stop reaching this fragment once it
		// is destroyed.
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

}
