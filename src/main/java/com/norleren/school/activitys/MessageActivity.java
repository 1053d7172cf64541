/*
 * Shows the user's message list, loaded from the server in pages and wrapped in a StateLayout that
 * switches among loading, error, empty and list views. onCreate prepares data and the three state
 * views, builds the StateLayout, then asks for the first ten messages. The request handler is
 * given this activity, which implements the result callback, so replies arrive in onSuccess or
 * onFailure. Pull-to-refresh clears the adapter and reloads from offset 0, while load-more asks
 * for five more starting at the current item count. errorCode, messages and the adapter are shared
 * state that getLoadState reads to choose the visible view.
 */
package com.norleren.school.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.adapter.MessageAdapter;
import com.norleren.school.model.Exam;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.MajorListHandler;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.StateLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：消息中心
 *
 */
public class MessageActivity extends SwipeBackActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener, ResultCallback<List<Exam>>, CustomListView.OnLoadMoreListener {

    private static final String TAG = "MessageActivity";
    /**
     * 异常状态布局
     */
    private View errorView;
    /**
     * 数据为NULL时显示的View
     */
    private View emptyView;
    /**
     * 数据加载中状态时显示的View
     */
    private View loadingView;
    /**
     * 加载状态布局
     */
    private StateLayout stateLayout;

    /**
     * School id from StudentContext, sent as user_id with every message request.
     */
    private String userId;

    /**
     * Last error code received in onFailure; getLoadState and onFailure treat 1 as a network error
     * and any other value as empty.
     */
    private int errorCode;

    /**
     * One map reused by every request; loadMessages overwrites the same three keys on each call.
     */
    private Map<String, String> requestParams;

    /**
     * Last page received, assigned only in onSuccess; once it is non-null, getLoadState reports
     * SUCCESS.
     */
    private List<Exam> messages;

    private DataCenter apiClient;

    private MessageAdapter messageAdapter;

    private CustomListView placeholderListView;

    private CustomListView listView;

    private MajorListHandler messageRequest;

    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        FrameLayout contentLayout = (FrameLayout) findViewById(R.id.fl_message_content);
        // initData and initViews must run before the StateLayout is built, because it takes the
        // error, empty and loading views and the adapter created there; otherwise it would get
        // null views.
        initData();
        initViews();
        stateLayout = new StateLayout(this, errorView, emptyView, loadingView) {
            @Override
            protected View createSuccessView() {
                // listView and refreshLayout are assigned only here, so bindListeners, onLoadMore
                // and onRefresh depend on the success view having been created.
                View childLayout = AndroidUtil.inflateView(R.layout.layout_load_success);
                // 获取列表ListView
                listView = (CustomListView) childLayout.findViewById(R.id.lmlv_more_list);
                refreshLayout = (SwipeRefreshLayout) childLayout.findViewById(R.id.sbl_swipe);
                // 设置适配器
                listView.setAdapter(messageAdapter);
                // 绑定事件
                bindListeners();

                return childLayout;
            }

            // Chooses the view: any received page gives SUCCESS; with an empty adapter, error code
            // 1 gives ERROR and any other code EMPTY, so a failure with code 2 and no items shows
            // the empty page.
            @Override
            protected State getLoadState() {
                // 根据数据返回当前状态
                if (messages != null) {
                    return State.SUCCESS;
                } else if (messageAdapter != null && messageAdapter.getCount() <= 0) {
                    if (errorCode == 1)
                        return State.ERROR;
                    else {
                        return State.EMPTY;
                    }
                } else {
                    return State.EMPTY;
                }
            }
        };
        contentLayout.addView(stateLayout);
        // First page: offset 0, ten items.
        loadMessages(0,10);
    }

    private void initData() {
        userId = StudentContext.getInstance().schoolId;
        requestParams = new HashMap<String, String>();
        apiClient = DataCenter.getInstance(this);
        messageAdapter = new MessageAdapter(this);
        messageRequest = new MajorListHandler(this);
    }

    /**
     * from and size are sent as strings, so from 10 and size 5 become "10" and "5"; messageRequest
     * handles the reply.
     */
    private void loadMessages(int from,int size) {
        requestParams.put("user_id",userId);
        requestParams.put("from",""+from);
        requestParams.put("size",""+size);
        apiClient.getMessages(requestParams, messageRequest);
    }

    private void initViews() {
        TextView titleCenter = (TextView) findViewById(R.id.tv_title_center);
        ImageView titleLeft = (ImageView) findViewById(R.id.iv_title_left);

        titleCenter.setText("消息中心");
        titleLeft.setOnClickListener(this);

        // 存在数据为空显示的页面inflate该页面
        emptyView = View.inflate(this, R.layout.layout_loading_empty, null);
        TextView nullText = (TextView) emptyView.findViewById(R.id.tv_load_null);
        nullText.setText("没有消息通知");
        // 数据加载中inflate该页面
        loadingView = View.inflate(this, R.layout.layout_loading, null);
        // 网络异常显示的页面
        errorView = View.inflate(this, R.layout.layout_network_error, null);
    }

    /**
     * 绑定相关的事件
     */
    private void bindListeners() {
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
           default:
               break;
        }
    }


    /**
     * Stores the page, has StateLayout re-evaluate its state, then appends the items, so each page
     * adds to the list instead of replacing it.
     */
    @Override
    public void onSuccess(List<Exam> result) {
        messages = result;
        stateLayout.retry();
        messageAdapter.appendItems(result);
    }

    /**
     * errorCode is saved first so getLoadState sees it. If the list already has items, the failure
     * is treated as the end of the data: only a toast is shown and the list stays. Only an empty
     * list switches to the error or empty page.
     */
    @Override
    public void onFailure(int errorCode, String msg) {
        this.errorCode = errorCode;
        if (messageAdapter == null || messageAdapter.getCount() != 0) {
            // 提示没有更多通知
            ToastUtil.show(this, "没有更多通知了");
            return;
        }
        if (errorCode == 1)
            stateLayout.setCurrentState(StateLayout.State.ERROR);
        else
            stateLayout.setCurrentState(StateLayout.State.EMPTY);

        stateLayout.refresh();
    }


    /**
     * The next page starts at the number of loaded items: with 10 shown it requests from 10, size
     * 5. loadComplete runs as soon as the request is sent, before any reply arrives.
     */
    @Override
    public void onLoadMore() {
        loadMessages(messageAdapter.getCount(), 5);
        messageAdapter.notifyDataSetChanged();
        listView.loadComplete();
    }

    @Override
    public void onRefresh() {
        // Items must be cleared before reloading because onSuccess appends, otherwise the first
        // page would appear twice.
        if (messageAdapter != null) {
            messageAdapter.clearItems();
        }
        // The refresh spinner is stopped right after the reload is sent.
        loadMessages(0, 10);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Only a message titled 订单 with a non-empty order id opens OrderDetailActivity, passing the id
     * as order_id; tapping any other message does nothing.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Exam message = messageAdapter.getItem(position);
        Log.e(TAG, "onItemClick: "+ message.toString());
        String title = message.getTitle();
        String orderId = message.getOrderId();
        if (title.equals("订单") && !TextUtils.isEmpty(orderId)){
            Intent intent = new Intent(this, OrderDetailActivity.class);
            intent.putExtra("order_id",orderId);
            startActivity(intent);
        }

    }

    @Override
    public void onResume() {
        // The page name and the session are reported to Umeng analytics here and ended in onPause,
        // so the two methods work as a pair.
        super.onResume();
        MobclickAgent.onPageStart("消息中心");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("消息中心");
        MobclickAgent.onPause(this);
    }
}
