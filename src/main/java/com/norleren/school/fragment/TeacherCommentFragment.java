/*
 * Loads and shows the comments on one teacher five at a time, and fetches the next five when
 * scrolling stops at the end of the list. onAttach reads the teacher id from the hosting
 * TeacherEvaluationActivity and builds the adapter and request handler. onCreateView binds the
 * list and asks for the first page. onScroll records how far down the user is, and
 * onScrollStateChanged uses that to request further pages. Each reply is appended to the adapter
 * through onSuccess.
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
import com.norleren.school.StudentContext;
import com.norleren.school.activitys.TeacherEvaluationActivity;
import com.norleren.school.adapter.UserRateAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ModelListProvider;
import com.norleren.school.model.Comment;
import com.norleren.school.views.ProgressWheel;
import com.norleren.school.views.ScrollListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评委评语页面，加载显示评委评语
 */
public class TeacherCommentFragment extends Fragment implements AbsListView.OnScrollListener, ResultCallback<List<Comment>> {

    private ScrollListView listView;

    /**
     * This is one past the index of the last visible row, as set in onScroll. It equals the row
     * count exactly when the last row is on screen.
     */
    private int lastVisible;
    private Map<String, String> params;
    private DataCenter apiClient;
    private UserRateAdapter adapter;
    private ModelListProvider request;
    private String teacherId;

    private RelativeLayout rootLayout;
    private ProgressWheel progressWheel;

    public static TeacherCommentFragment newInstance() {
        TeacherCommentFragment fragment = new TeacherCommentFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        params = new HashMap<>();
        apiClient = DataCenter.getInstance(activity);
        adapter = new UserRateAdapter(activity);
        request = new ModelListProvider(this);
        // The host activity must be a TeacherEvaluationActivity; any other host makes this cast
        // throw ClassCastException on attach.
        teacherId = ((TeacherEvaluationActivity) getActivity()).getTeacherId();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_professor_rate, container, false);
        initView(view);
        // The first page is 5 comments starting at offset 0. The adapter outlives the view, so
        // they replace the rows of an earlier view.
        adapter.clearItems();
        loadComments(0, 5);
        return view;
    }

    private void initView(View view) {
        listView = (ScrollListView) view.findViewById(R.id.slv_comments);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setFocusable(false);
    }

    /**
     * 加载老师评语
     *
     * @param from 页面起始位置
     * @param size 页面大小
     */
    private void loadComments(int from, int size) {
        // params is cleared first so each request carries exactly these four keys. user_id is
        // taken from the shared StudentContext.
        params.clear();
        params.put("teacher_id", teacherId);
        params.put("user_id", StudentContext.getInstance().schoolId);
        params.put("size", size + "");
        params.put("from", from + "");
        apiClient.fetchComments(params, request);
    }

    @Override
    public void onSuccess(List<Comment> data) {
        adapter.appendItems(data);
    }

    @Override
    public void onFailure(int errorCode, String msg) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsCount = adapter.getCount();
        // 判断是否停止滚动，并且为最后一项时加载更多
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisible == itemsCount) {
            // The offset is the current row count. For example, with 5 rows loaded and the last
            // one visible, the request sends from=5 and size=5.
            loadComments(adapter.getCount(), 5);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, with rows 2 to 4 on screen this gives 2 + 3 = 5, which equals a count of 5
        // and triggers the next load once scrolling stops.
        lastVisible = firstVisibleItem + visibleItemCount;
    }
}
