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
import com.norleren.school.activitys.CurriculumDetailActivity;
import com.norleren.school.adapter.home.CurriculumAdapter;
import com.norleren.school.handler.CurriculumProvider;
import com.norleren.school.model.Curriculum;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.views.CustomListView;

import java.util.HashMap;
import java.util.List;

/**
 * 课程类型页面
 * Fragment单例模式
 */

public class CurriculumFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback<List<Curriculum>>,
        CustomListView.OnLoadMoreListener {

    private DataCenter apiClient;
    private Activity activity;
    private static CurriculumFragment instance;
    private CurriculumProvider responseHandler;
    private CurriculumAdapter adapter;
    private HashMap<String, String> requestParams;
    private CustomListView listView;


    /**
     * Created on the first call and returned from then on until it is destroyed. onAttach
     * rebuilds the adapter, client and params on each attach, so a reattached instance starts
     * empty.
     */
    public static Fragment getInstance() {
        if (instance == null) {
            instance = new CurriculumFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        activity = a;
        apiClient = DataCenter.getInstance(a);
        responseHandler = new CurriculumProvider(this);
        requestParams = new HashMap<String, String>();
        // A new adapter is made per attach, so items loaded earlier are not carried over.
        adapter = new CurriculumAdapter(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_curriculum, container, false);
        listView = (CustomListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        setupListView();
        return listView;
    }

    private void setupListView() {
        View footerView = new View(activity);
        // Adds 60dp of blank space after the last row. It is added as not selectable, so taps on
        // it do not reach onItemClick as an item.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(60)));
        listView.addFooterView(footerView, null, false);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first request is made once the view exists: items 0 to 9. The adapter outlives the
        // view, so they replace the rows of an earlier view.
        adapter.clearItems();
        loadPage(0, 10);
    }

    private void loadPage(int from, int size) {
        // The same map is reused. put overwrites "from" and "size", and no other keys are ever
        // set.
        requestParams.put("from", from + "");
        requestParams.put("size", size + "");
        apiClient.getCourseTypes(requestParams, responseHandler);
    }

    @Override
    public void onSuccess(List<Curriculum> data) {
        adapter.appendItems(data);
        listView.loadComplete();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        listView.loadComplete();
    }

    @Override
    public void onLoadMore() {
        // The next page starts at the current item count. For example, after 10 items this sends
        // from=10, size=5.
        loadPage(adapter.getCount(), 5);
        // The list leaves its loading state when the reply arrives, so no second request for the
        // same offset goes out before it.
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer is added after the items, so positions of real rows match adapter indexes.
        Curriculum item = adapter.getItem(position);
        CurriculumDetailActivity.launch(activity, item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its activity, so the next screen gets a new one.
        if (instance == this) instance = null;
    }
}
