/*
 * Presents a filterable, paged list of teachers with city, subject, sort and condition popups.
 * onAttach seeds the shared params map with the student's coordinates. onCreateView builds a
 * StateLayout whose success view holds the list, wires the clicks, and sends three requests: the
 * first teacher page, the subject categories and the city names. Their replies fill the list and
 * the two popups. Every filter callback clears the adapter, resets from and size to the first page
 * and resends searchTeachers with the same params map, so earlier filters carry into later
 * searches unless a callback clears or removes them. Teacher replies reach onSuccess and onFailure
 * through TeacherPageHandler, which switch the StateLayout between its loading, success, empty and
 * error views.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.activitys.SearchActivity;
import com.norleren.school.activitys.TeacherDetailActivity;
import com.norleren.school.adapter.RecommendTeacherAdapter;
import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.handler.StringListResponseHandler;
import com.norleren.school.handler.AdListHandler;
import com.norleren.school.handler.TeacherPageHandler;
import com.norleren.school.model.SubjectCategory;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.CityPopup;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.StateLayout;
import com.norleren.school.views.SubjectPopupView;
import com.norleren.school.views.TeacherFilterPopup;
import com.norleren.school.views.TeacherSortPopupView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchTeacherFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        AdapterView.OnItemClickListener, ResultCallback<Map<String, Object>>, CustomListView.OnLoadMoreListener {

    private static final String TAG = "SearchTeacherFragment";
    private Activity activity;

    private Map<String, String> params;
    /**
     * This holds the last teacher reply map. getLoadState chooses the success view whenever it
     * holds any entry.
     */
    private Map<String, Object> result;

    private DataCenter apiClient;

    private LinearLayout teacherSortLayout;
    private LinearLayout musicSortLayout;
    private LinearLayout conditionLayout;

    private TextView teacherSortText;
    private TextView musicSortText;
    private TextView conditionText;

    private TextView cityText;

    private TeacherSortPopupView sortPopup;
    private SubjectPopupView subjectPopup;
    private TeacherFilterPopup conditionPopup;
    private CityPopup cityPopup;

    /**
     * One handler serves the first load, every filter, load-more and pull-to-refresh, so all
     * teacher replies go through this fragment's onSuccess and onFailure.
     */
    private ResponseProvider teacherRequest;
    private ResponseProvider<List<SubjectCategory>> subjectRequest;
    private ResponseProvider cityRequest;

    private CustomListView listView;
    private SwipeRefreshLayout refreshLayout;

    private RecommendTeacherAdapter adapter;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private StateLayout stateLayout;
    /**
     * This is the error code of the last failed teacher request. getLoadState consults it only
     * when there is no result and the adapter has no rows.
     */
    private int errorType;

    private static SearchTeacherFragment instance;
    private String cityName;

    /**
     * Keeps one shared instance in a static field. Every call after the first returns the same
     * fragment until it is destroyed, so its fields outlive a single show.
     */
    public static SearchTeacherFragment getInstance() {
        if (instance == null) {
            instance = new SearchTeacherFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        params = new HashMap<>();
        params.put("lat", "" + StudentContext.getInstance().latitude);
        params.put("lon", "" + StudentContext.getInstance().longitude);
        apiClient = DataCenter.getInstance(activity);
        teacherRequest = new TeacherPageHandler(this);
        adapter = new RecommendTeacherAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        FrameLayout layout = (FrameLayout) root.findViewById(R.id.fl_search_content);
        // The state layout must exist before it is added to the frame. The popups created in
        // initViews must exist before bindClicks and setupFilters use them. The subject and city
        // handlers are built before loadRequests sends their requests.
        initStateLayout();
        layout.addView(stateLayout);
        initViews(root);
        initSubjectRequest();
        initCityRequest();
        bindClicks(root);
        loadRequests();
        setupFilters();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initStateLayout() {
        emptyView = View.inflate(activity, R.layout.layout_loading_empty, null);
        TextView textView = (TextView) emptyView.findViewById(R.id.tv_load_null);
        textView.setText("没有符合条件的老师！");
        loadingView = View.inflate(activity, R.layout.layout_loading, null);
        errorView = View.inflate(activity, R.layout.layout_network_error, null);
        stateLayout = new StateLayout(activity, errorView, emptyView, loadingView) {
            @Override
            protected View createSuccessView() {
                View successView = View.inflate(activity, R.layout.layout_load_success, null);
                listView = (CustomListView) successView.findViewById(R.id.lmlv_more_list);
                refreshLayout = (SwipeRefreshLayout) successView.findViewById(R.id.sbl_swipe);
                listView.setAdapter(adapter);
                bindListeners();
                return successView;
            }

            @Override
            protected State getLoadState() {
                // The state is chosen as follows. If the last reply map has any entry, the state
                // is SUCCESS. Otherwise, with an empty adapter, a network error code gives ERROR
                // and any other code gives EMPTY. With rows present or a null adapter, the state
                // is EMPTY. For example, a failed first load with ERROR_NETWORK and zero rows
                // gives ERROR.
                return result != null && result.size() > 0 ? StateLayout.State.SUCCESS : adapter != null && adapter
                        .getCount() <= 0 ? errorType == ErrorCodes.ERROR_NETWORK ? StateLayout.State.ERROR : StateLayout.State.EMPTY :
                        StateLayout.State.EMPTY;
            }
        };
    }

    private void initViews(View root) {
        cityText = (TextView) root.findViewById(R.id.tv_citys);
        teacherSortLayout = (LinearLayout) root.findViewById(R.id.ll_teacher_sort);
        musicSortLayout = (LinearLayout) root.findViewById(R.id.ll_music_sort);
        conditionLayout = (LinearLayout) root.findViewById(R.id.ll_condition);

        teacherSortText = (TextView) root.findViewById(R.id.tv_teacher_sort);
        musicSortText = (TextView) root.findViewById(R.id.tv_music_sort);
        conditionText = (TextView) root.findViewById(R.id.tv_condition);

        // Each popup is given the view it anchors to or updates. The city popup's choice is
        // written into cityText, which the subject callback reads back later.
        cityPopup = new CityPopup(activity, cityText);
        subjectPopup = new SubjectPopupView(activity, musicSortText);
        conditionPopup = new TeacherFilterPopup(activity, conditionLayout);
        sortPopup = new TeacherSortPopupView(teacherSortLayout, activity);
    }

    private void bindClicks(View root) {
        root.findViewById(R.id.et_search).setOnClickListener(this);
        teacherSortLayout.setOnClickListener(this);
        musicSortLayout.setOnClickListener(this);
        conditionLayout.setOnClickListener(this);
        cityText.setOnClickListener(this);
    }


    private void bindListeners() {
        listView.setOnItemClickListener(this);
        listView.setOnRefreshListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    private void setupFilters() {
        // Choosing a city starts a fresh search. Because params is cleared, earlier subject, sort
        // and condition filters are dropped, and only paging, the city and the coordinates are
        // sent.
        cityPopup.setResultListener(new com.norleren.school.callback2.ResultCallback<String>() {
            @Override
            public void onResult(int resultCode, String data) {
                cityText.setText(data);
                cityText.setTextColor(Color.parseColor("#6400c8"));
                params.clear();
                adapter.clearItemsAndNotify(true);
                params.put("from", "0");
                params.put("size", "10");
                // Picking 全国 leaves the city key out, so the search is not restricted to one city.
                if (!data.equals("全国")) {
                    params.put("city", data);
                }
                params.put("lat", "" + StudentContext.getInstance().latitude);
                params.put("lon", "" + StudentContext.getInstance().longitude);
                apiClient.searchTeachers(params, teacherRequest);
            }
        });

        // A sort choice replaces the previous sort and order (an empty map is the default order);
        // other filters stay. putAll runs after the defaults, so a key from the popup's map
        // overrides the same key set just before.
        sortPopup.setCallback(new com.norleren.school.callback2.ResultCallback<Map<String, String>>() {
            @Override
            public void onResult(int resultCode, Map<String, String> data) {
                adapter.clearItemsAndNotify(true);
                params.put("from", "0");
                params.put("size", "10");
                params.put("lat", "" + StudentContext.getInstance().latitude);
                params.put("lon", "" + StudentContext.getInstance().longitude);
                params.remove("sort");
                params.remove("order");
                params.putAll(data);
                apiClient.searchTeachers(params, teacherRequest);
            }
        });

        subjectPopup.setCallback(new com.norleren.school.callback2.ResultCallback<String>() {
            @Override
            public void onResult(int resultCode, String data) {
                adapter.clearItemsAndNotify(true);
                // The city comes from the label text set by the city callback. A label reading 全国
                // adds no city key.
                if (!"全国".equals(cityText.getText().toString().trim())) {
                    params.put("city", cityText.getText().toString().trim());
                }
                params.put("from", "0");
                params.put("size", "10");
                params.put("lat", "" + StudentContext.getInstance().latitude);
                params.put("lon", "" + StudentContext.getInstance().longitude);
                // This replaces any earlier subject, while every other key already in params
                // stays.
                params.put("subject", data);
                apiClient.searchTeachers(params, teacherRequest);
            }
        });

        conditionPopup.setResultListener(new com.norleren.school.callback2.ResultCallback<Map<String, String>>() {
            @Override
            public void onResult(int resultCode, Map<String, String> data) {
                adapter.clearItemsAndNotify(true);
                params.put("from", "0");
                params.put("size", "10");
                params.put("lat", "" + StudentContext.getInstance().latitude);
                params.put("lon", "" + StudentContext.getInstance().longitude);
                // putAll runs after the defaults, so condition keys override same-named keys.
                // Condition keys from an earlier choice that are missing from the new map remain
                // in params.
                params.putAll(data);
                apiClient.searchTeachers(params, teacherRequest);
            }
        });
    }

    /**
     * The teacher search uses params exactly as seeded in onAttach, so the first page carries only
     * lat and lon with no from or size keys.
     */
    private void loadRequests() {
        apiClient.searchTeachers(params, teacherRequest);
        apiClient.getSubjectCategories(subjectRequest);
        apiClient.getCityNames(cityRequest);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one view bound in bindClicks; any other id does nothing.
        switch (v.getId()) {
            case R.id.ll_music_sort:
                subjectPopup.show();
                break;
            case R.id.ll_teacher_sort:
                sortPopup.show();
                break;
            case R.id.ll_condition:
                conditionPopup.show();
                break;
            case R.id.tv_citys:
                cityPopup.show();
                break;
            case R.id.et_search:
                SearchActivity.start(activity);
                break;
        }
    }

    private void initSubjectRequest() {
        subjectRequest = new AdListHandler(new ResultCallback<List<SubjectCategory>>() {
            @Override
            public void onSuccess(List<SubjectCategory> data) {
                // Subject categories only fill the popup. A failure is ignored and leaves the
                // popup without subjects.
                subjectPopup.setSubjects(data);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    private void initCityRequest() {
        cityRequest = new StringListResponseHandler(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // City names only fill the city popup. A failure is ignored in the same way.
                cityPopup.loadCities(data);
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void onSuccess(Map<String, Object> data) {
        // The reply is stored before retry so that getLoadState sees a non-empty map and picks the
        // success state.
        result = data;
        stateLayout.retry();
        // The rows come from the "teachers" key of the reply map. The raw List cast relies on its
        // elements being teachers, as getItem(position).getId() in onItemClick expects.
        adapter.appendItems((List) data.get("teachers"));
        // The list is built by retry; it takes the next load-more once this reply is in.
        listView.loadComplete();
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // With no rows yet, the page switches to the error view for a network failure and to the
        // empty view otherwise. When rows are already shown, a failure is treated as the end of
        // the list and only a toast appears.
        errorType = errorCode;
        if (adapter != null && adapter.getCount() == 0) {
            if (errorCode == ErrorCodes.ERROR_NETWORK) {
                stateLayout.setCurrentState(StateLayout.State.ERROR);
            } else {
                stateLayout.setCurrentState(StateLayout.State.EMPTY);
            }
            stateLayout.refresh();
        } else {
            ToastUtil.show(activity, "没有更多老师了！");
        }
        // listView exists once a page has been shown.
        if (listView != null) listView.loadComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TeacherDetailActivity.start(activity, adapter.getItem(position).getId());
    }

    @Override
    public void onLoadMore() {
        // The next page starts at the number of rows already shown, in steps of 5. For example,
        // after a first page of 10 rows the request sends from=10 and size=5, and the other filter
        // keys stay as set.
        params.put("from", "" + adapter.getCount());
        params.put("size", "" + 5);
        apiClient.searchTeachers(params, teacherRequest);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // This restarts at offset 0 with a page of 10 and the current filters. The refresh spinner
        // is hidden as soon as the request is sent, not when the reply arrives.
        if (adapter != null && adapter.getCount() >= 0) {
            adapter.clearItemsAndNotify(false);
            params.put("from", "0");
            params.put("size", "10");
            apiClient.searchTeachers(params, teacherRequest);
            adapter.notifyDataSetChanged();
            refreshLayout.setRefreshing(false);
        }
    }



    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart here and to onPageEnd in onPause, so each
        // visit is recorded as one page.
        MobclickAgent.onPageStart("找评委");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("找评委");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its activity, so the next screen gets a new one.
        if (instance == this) instance = null;
    }
}
