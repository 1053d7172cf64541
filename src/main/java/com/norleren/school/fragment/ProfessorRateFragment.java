/*
 * Shows the comments on one teacher in a scrolling list, fetched five at a time. onAttach reads
 * the teacher id from the host activity and creates the adapter and handler. onCreateView requests
 * the first page, and the handler passes each reply to onSuccess, which appends it. onScroll
 * tracks how far down the list is shown, and onScrollStateChanged asks for the next page when
 * scrolling stops at the end.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.TeacherEvaluationActivity;
import com.norleren.school.adapter.ProfessorRateAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ExpertHandler;
import com.norleren.school.model.ExpertComment;
import com.norleren.school.views.ScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfessorRateFragment extends Fragment implements AbsListView.OnScrollListener, ResultCallback<List<ExpertComment>> {

    private Activity activity;
    private DataCenter dataManager;

    private ScrollListView listView;
    private ProfessorRateAdapter adapter;
    private RelativeLayout parentLayout;

    /**
     * One past the index of the last row on screen, updated by onScroll.
     */
    private int lastVisibleItem;
    private ExpertHandler loader;
    private String teacherId;
    /**
     * Reused for every request; loadComments clears it before filling it.
     */
    private Map<String, String> params;


    public static ProfessorRateFragment newInstance() {
        return new ProfessorRateFragment();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        params = new HashMap<>();
        this.activity = context;
        dataManager = DataCenter.getInstance(context);
        adapter = new ProfessorRateAdapter(activity);
        loader = new ExpertHandler(this);
        // getActivity is cast, so any host other than TeacherEvaluationActivity throws
        // ClassCastException here.
        teacherId = ((TeacherEvaluationActivity) getActivity()).getTeacherId();
    }

    /**
     * from is an item offset, not a page number: callers pass 0 and then the adapter's row count.
     */
    private void loadComments(int from, int pageSize) {
        params.clear();
        params.put("teacher_id", teacherId);
        params.put("from", "" + from);
        params.put("size", "" + pageSize);
        dataManager.getExpertComments(params, loader);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_professor_rate, container, false);
        initViews(rootView);
        // Each view creation requests the first 5 comments, which replace the rows of an earlier
        // view in the adapter that outlives it.
        adapter.clearItems();
        loadComments(0, 5);
        return rootView;
    }


    private void initViews(View rootView) {
        listView = (ScrollListView) rootView.findViewById(R.id.slv_comments);
        parentLayout = (RelativeLayout) rootView.findViewById(R.id.rl_parent);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setFocusable(false);
    }

    @Override
    public void onSuccess(List<ExpertComment> result) {
        //加入到列表中
        adapter.appendItems(result);

    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsCount = adapter.getCount();
        // Fires only once scrolling has stopped with the last row visible: with 5 rows and rows 0
        // to 4 on screen, lastVisibleItem is 0 + 5 = 5, equal to the count, so rows 5 to 9 are
        // requested.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == itemsCount) {
            //加载下一页的数据
            loadComments(adapter.getCount(), 5);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastVisibleItem = firstVisibleItem + visibleItemCount;
    }
}
