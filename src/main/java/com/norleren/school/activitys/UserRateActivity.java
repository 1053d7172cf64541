/*
 * Lists the logged-in user's own comments, with pull-to-refresh and load-more. A StateLayout added
 * to the fl_user_rate container picks the loading, error, empty or success view; the success view
 * and its listeners are created only when that layout asks for it. The activity is itself the
 * ResultCallback wrapped by ModelListProvider, so fetchComments results come back to onSuccess and
 * onFailure. These update rates or errorCode and make the StateLayout evaluate its state again.
 * Requests page with from/size: the first page is from 0 with size 10, and load-more continues
 * from the adapter's count with size 5.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.adapter.UserRateAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ModelListProvider;
import com.norleren.school.model.Comment;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.StateLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class UserRateActivity extends SwipeBackActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ResultCallback<List<Comment>>, CustomListView.OnLoadMoreListener {

    private static final String TAG = "UserRateActivity";
    private TextView titleView;
    private CustomListView listView;
    private SwipeRefreshLayout refreshLayout;

    private UserRateAdapter rateAdapter;
    private Context context;

    private DataCenter apiClient;
    /**
     * One map reused for every request; each call overwrites all four keys.
     */
    private HashMap<String, String> params;
    private ModelListProvider rateCallback;
    /**
     * The last successful result; once it is non-null, getLoadState always reports SUCCESS.
     */
    private List<Comment> rates;
    private StateLayout stateLayout;
    private View loadingView;
    private View errorView;
    private View emptyView;
    private View successView;
    private FrameLayout container;
    /**
     * Set by the last failure; 1 selects the error view and any other code selects the empty view.
     */
    private int errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_rate);
        initData();
        initViews();
        stateLayout = new StateLayout(context, errorView, emptyView, loadingView) {
            @Override
            protected View createSuccessView() {
                // Built only when the StateLayout first needs it, so listView and refreshLayout
                // stay null until then.
                successView = View.inflate(context, R.layout.layout_load_success, null);
                listView = (CustomListView) successView.findViewById(R.id.lmlv_more_list);
                refreshLayout = (SwipeRefreshLayout) successView.findViewById(R.id.sbl_swipe);
                listView.setAdapter(rateAdapter);
                initListeners();
                return successView;
            }

            @Override
            protected State getLoadState() {
                // Any non-null result, even an empty list, counts as success.
                if (rates != null) {
                    return State.SUCCESS;
                } else if (rateAdapter != null && rateAdapter.getCount() <= 0) {
                    if (errorCode == 1) {
                        return State.ERROR;
                    } else {
                        return State.EMPTY;
                    }
                } else {
                    return State.EMPTY;
                }
            }
        };
        container.addView(stateLayout);
        // The first page is requested with from 0 and size 10.
        requestRates(0, 10);
    }

    private void initData() {
        context = this;
        rateAdapter = new UserRateAdapter(context);
        params = new HashMap<>();
        apiClient = DataCenter.getInstance(context);
        rateCallback = new ModelListProvider(this);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_center);
        container = (FrameLayout) findViewById(R.id.fl_user_rate);
        emptyView = View.inflate(context, R.layout.layout_loading_empty, null);
        ((TextView) emptyView.findViewById(R.id.tv_load_null)).setText("亲,您还没有评价过老师!");
        errorView = View.inflate(context, R.layout.layout_network_error, null);
        loadingView = View.inflate(context, R.layout.layout_loading, null);
        titleView.setText("我的评价");
        findViewById(R.id.iv_title_left).setOnClickListener(this);
    }

    private void initListeners() {
        listView.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void requestRates(int from, int size) {
        // The same schoolId is sent under both user_id and student_id.
        params.put("user_id", StudentContext.getInstance().schoolId);
        params.put("student_id", StudentContext.getInstance().schoolId);
        params.put("from", "" + from);
        params.put("size", "" + size);
        apiClient.fetchComments(params, rateCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_write_rate:
                startActivity(new Intent(this, CommentActivity.class));
                break;
        }
    }

    @Override
    public void onLoadMore() {
        // The next page starts after the rows already shown: with 10 rows loaded, this asks for
        // from 10 and size 5.
        requestRates(rateAdapter.getCount(), 5);
        rateAdapter.notifyDataSetChanged();
        listView.onLoadComplete();
    }

    @Override
    public void onRefresh() {
        if (rateAdapter != null) {
            // The old rows are cleared before the first page is requested again; the spinner is
            // stopped at once, not when the response arrives.
            rateAdapter.clearItems();
        }
        requestRates(0, 10);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(List<Comment> result) {
        // rates is set before retry so that getLoadState returns SUCCESS and the success view is
        // in place before rows are appended.
        rates = result;
        stateLayout.retry();
        rateAdapter.appendItems(rates);
    }

    @Override
    public void onFailure(int errorCode, String message) {
        this.errorCode = errorCode;
        // A failure with an empty list decides the page state; with rows already shown it is taken
        // as the end of the data.
        if (rateAdapter != null && rateAdapter.getCount() == 0) {
            if (errorCode == 1) {
                stateLayout.setCurrentState(StateLayout.State.ERROR);
            } else {
                stateLayout.setCurrentState(StateLayout.State.EMPTY);
            }
            stateLayout.refresh();
        } else {
            ToastUtil.show(this, "没有更多评价了");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我的评价");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的评价");
        MobclickAgent.onPause(this);
    }
}
