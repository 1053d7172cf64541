/*
 * Shared base for the university detail tabs that show a paged list inside a loading, empty or
 * error frame. onAttach builds the request map, the data client, the subclass's adapter and a
 * response handler around this fragment. onCreateView inflates the filter bar and a StateLayout
 * whose success page holds the list. Subclasses fill params and call the data client in loadData,
 * append replies in onSuccess and drive paging through onLoadMore. onFailure here picks the error
 * page, the empty page or a toast, based on the adapter's row count and the failure code.
 */
package com.norleren.school.university.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.UniversityDetailActivity;
import com.norleren.school.adapter.AbstractListAdapter;
import com.norleren.school.model.University;
import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.TeacherBriefListHandler;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.ProfessionPopupView;
import com.norleren.school.views.StateLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * T is the reply type that the subclass's handler passes to onSuccess.
 */
public abstract class BaseListFragment<T> extends Fragment implements AdapterView.OnItemClickListener, ResultCallback<T>, CustomListView.OnLoadMoreListener {

    public TeacherBriefListHandler callback;
    public AbstractListAdapter adapter;
    public DataCenter api;
    public UniversityDetailActivity activity;
    /**
     * Holds the last page received; getLoadState treats a non-empty list as success.
     */
    public List items;
    public Map<String, String> params;
    public TextView professionSelect;
    public CustomListView listView;
    public StateLayout stateView;
    public FrameLayout contentContainer;
    public ProfessionPopupView professionMenu;
    /**
     * Code of the most recent failure; getLoadState reads it later to choose the error page.
     */
    public int errorCode;
    /**
     * Never set here; subclasses assign it from their event before loading.
     */
    public University university;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Because of this cast the host must be a UniversityDetailActivity, or attaching throws
        // ClassCastException.
        this.activity = (UniversityDetailActivity) activity;
        params = new HashMap<String, String>();
        api = DataCenter.getInstance(activity);
        // Runs after activity is assigned, so subclass adapters can be built with it.
        adapter = createAdapter();
        callback = new TeacherBriefListHandler(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_judge, container, false);
        professionSelect = (TextView) view.findViewById(R.id.tv_profession_select);
        contentContainer = (FrameLayout) view.findViewById(R.id.fl_search_judge_content);
        // The popup is anchored to the filter text view, so it must come after the lookup above.
        professionMenu = new ProfessionPopupView(activity, professionSelect);
        setupStateViews();
        return view;
    }

    @Override
    public void onViewCreated(final View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
    }

    private void setupStateViews() {
        View error = View.inflate(activity, R.layout.layout_network_error, null);
        View loading = View.inflate(activity, R.layout.layout_loading, null);
        View empty = View.inflate(activity, R.layout.layout_loading_empty, null);
        TextView noData = (TextView) empty.findViewById(R.id.tv_load_null);
        noData.setText("没有符合条件的老师,请您换个条件试试。");

        // The layout is built here, but its success page, and with it listView, is only created
        // when the layout asks for it.
        stateView = new StateLayout(activity, error, empty, loading) {
            @Override
            protected View createSuccessView() {
                View view = View.inflate(activity, R.layout.layout_art_exam_map_success, null);
                listView = (CustomListView) view.findViewById(R.id.lmlv_more_list);
                listView.setAdapter(adapter);
                listView.setOnRefreshListener(BaseListFragment.this);
                listView.setOnItemClickListener(BaseListFragment.this);
                return view;
            }

            @Override
            protected State getLoadState() {
                if (items != null && items.size() > 0) {
                    return State.SUCCESS;
                } else if (adapter != null && adapter.getCount() <= 0) {
                    if (errorCode==ErrorCodes.ERROR_NETWORK){
                        return State.ERROR;
                    }
                    return State.EMPTY;
                } else {
                    return State.EMPTY;
                }
            }
        };
        contentContainer.addView(stateView);
    }


    @Override
    public void onFailure(int code, String msg) {
        this.errorCode = code;
        // A failure replaces the page only when no rows are on screen; when rows are already
        // shown, paging has run out, so a toast is shown instead.
        if (adapter != null && adapter.getCount() == 0) {
            if (code == ErrorCodes.ERROR_NETWORK) {
                stateView.setCurrentState(StateLayout.State.ERROR);
            }else{
                stateView.setCurrentState(StateLayout.State.EMPTY);
            }
            stateView.refresh();
        } else {
            ToastUtil.show(activity, "没有更多老师了！");
        }
        // listView exists once a page has been shown.
        if (listView != null) listView.onLoadComplete();
    }


    /**
     * Subclasses put offset and count into params as the from and size strings before calling the
     * data client.
     */
    protected abstract void loadData(int offset, int count);

    protected abstract AbstractListAdapter createAdapter();
}
