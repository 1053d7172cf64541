package com.norleren.school.fragments.course;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.adapter.home.TrendAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.BannerProvider;
import com.norleren.school.model.TrendItem;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.views.CustomListView;

import java.util.HashMap;
import java.util.List;

/**
 * 音乐题库动态页面Fragment
 * 单例模式
 */

public class TrendsFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback<List<TrendItem>>,
        CustomListView.OnLoadMoreListener {

    private static TrendsFragment instance;
    private DataCenter apiClient;
    private Activity activity;
    private TrendAdapter adapter;
    private HashMap<String, String> requestParams;
    private CustomListView listView;
    private BannerProvider responseHandler;


    /**
     * One shared instance until it is destroyed. onAttach rebuilds the adapter, client and params,
     * so each attach starts with an empty list.
     */
    public static Fragment getInstance() {
        if (instance == null) {
            instance = new TrendsFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        this.activity = a;
        this.requestParams = new HashMap<>();
        apiClient = DataCenter.getInstance(a);
        // Results come back through onSuccess and onFailure on this fragment.
        responseHandler = new BannerProvider(this);
        adapter = new TrendAdapter(a);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is the CustomListView itself, so it is returned directly as the
        // fragment view.
        listView = (CustomListView) inflater.inflate(R.layout.fragment_trends, container, false);
        setupListView();
        return listView;
    }

    private void setupListView() {
        View footerView = new View(activity);
        // Adds 60dp of trailing blank space. It is added as not selectable, so it never counts as
        // a clickable item.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(60)));
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request is made after the view exists: items 0 to 9. The adapter outlives the
        // view, so they replace the rows of an earlier view.
        adapter.clearItems();
        loadPage(0, 10);
    }

    private void loadPage(int from, int size) {
        // Reused map; each call overwrites only "from" and "size".
        requestParams.put("from", from + "");
        requestParams.put("size", size + "");
        apiClient.getPromotions(requestParams, responseHandler);
    }

    @Override
    public void onSuccess(List<TrendItem> data) {
        adapter.appendItems(data);
        listView.loadComplete();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        listView.loadComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer comes after the items, so the position is the adapter index.
        TrendItem item = adapter.getItem(position);
        WebActivity.start(activity, item.getUrl(), item.getTitle());
    }

    @Override
    public void onLoadMore() {
        // Continues from the current count. For example, after 10 items this sends from=10,
        // size=5.
        loadPage(adapter.getCount(), 5);
        // The loading state is cleared when the reply arrives, so no second request for the same
        // offset goes out before it.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its activity, so the next screen gets a new one.
        if (instance == this) instance = null;
    }
}
