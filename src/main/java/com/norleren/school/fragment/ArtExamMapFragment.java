/*
 * Lists teachers matching school and profession filters, fetched five rows at a time, inside a
 * StateLayout that switches between loading, error, empty and list views. onAttach builds the
 * shared query map, the adapter and three loaders whose callbacks drive the screen. One chain
 * fills the school popup: subject names load first, then campuses, which are arranged by those
 * names. Separately, getProfessors is called for the first page, again from row 0 on each filter
 * change, and on load-more from the current row count, and each reply is appended to the adapter.
 * The school choice feeds the profession popup through the stored universities list.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.ProfessorActivity;
import com.norleren.school.adapter.ProfessionListAdapter;
import com.norleren.school.model.Attendance;
import com.norleren.school.model.Campus;
import com.norleren.school.model.ChoiceOption;
import com.norleren.school.model.UniversityItem;
import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.RecordListProvider;
import com.norleren.school.handler.StringListProvider;
import com.norleren.school.handler.TeacherBriefListHandler;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.ProfessionPopupView;
import com.norleren.school.views.StateLayout;
import com.norleren.school.views.UniversityPopupView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 艺考-美术学院
 */
public class ArtExamMapFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, CustomListView.OnLoadMoreListener {

    private static final String TAG = "ArtExamMapFragment";

    private Activity activity;

    /**
     * Receives each page of Attendance rows from getProfessors; its callbacks update examList,
     * errorCode, the adapter and the list's load-more state.
     */
    private TeacherBriefListHandler examLoader;


    private ProfessionListAdapter adapter;
    private LinearLayout schoolLayout;
    private LinearLayout professionLayout;

    private CustomListView listView;

    //数据

    private DataCenter dataCenter;
    private ProfessionPopupView professionPopup;
    private UniversityPopupView schoolPopup;

    /**
     * Set by the school popup's callback and null until a school has been chosen, which
     * showProfessionPicker checks before showing departments.
     */
    private List<ChoiceOption> universities;

    /**
     * Receives the campus list from getCampuses and turns it into the school popup's city data,
     * ordered by subjects.
     */
    private RecordListProvider professionLoader;

    /**
     * Query map shared by every getProfessors call; the filter callbacks and onLoadMore change it
     * in place, so later pages keep the chosen city, university, department and profession.
     */
    private Map<String, String> params;


    private FrameLayout contentLayout;
    private StateLayout stateView;

    private SwipeRefreshLayout refreshLayout;
    private List<Attendance> examList;
    /**
     * Code of the last failed teacher request, read by getLoadState when there are no rows to
     * show.
     */
    private int errorCode;
    /**
     * Starts empty and is replaced by the list that getUniversityCities returns, which then sets
     * the order of the school popup's entries.
     */
    private List<String> subjects;
    private StringListProvider subjectLoader;

    public static ArtExamMapFragment newInstance() {
        return new ArtExamMapFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.params = new HashMap<String,String>();
        // The loaders are created here because onCreateView's loadData and bindFilters hand them
        // to DataCenter.
        initExamLoader();
        initProfessionLoader();
        initSubjectLoader();
        subjects = new ArrayList<String>();
        dataCenter = DataCenter.getInstance(activity);
        adapter = new ProfessionListAdapter(activity);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_art_exam_map, container, false);
        // 当前界面加载状态
        contentLayout = (FrameLayout) rootView.findViewById(R.id.fl_art_exam_map_content);
        // The StateLayout is in the content frame before loadData starts any request, so loader
        // replies find stateView ready.
        setupStateView();
        contentLayout.addView(stateView);
        // The popups must exist before loadData. The subject-then-campus chain ends in
        // schoolPopup.setCityData, and bindFilters sets callbacks on both popups.
        bindViews(rootView);
        loadData();
        bindClicks(rootView);
        bindFilters();
        return rootView;

    }

    /**
     * 初始化StateView
     */
    private void setupStateView() {
        View errorView = View.inflate(activity, R.layout.layout_network_error, null);
        View emptyView = View.inflate(activity, R.layout.layout_loading_empty, null);
        View loadingView = View.inflate(activity, R.layout.layout_loading, null);
        TextView emptyTv = (TextView) emptyView.findViewById(R.id.tv_load_null);
        emptyTv.setText("没有找到符合条件的院校，请您换个条件试试。");
        stateView = new StateLayout(activity, errorView, emptyView, loadingView) {
            @Override
            protected View createSuccessView() {
                View successView = View.inflate(activity, R.layout.layout_art_exam_map_success, null);
                // The list and its listeners are set up only here, so listView stays null until
                // the success view has been built.
                listView = (CustomListView) successView.findViewById(R.id.lmlv_more_list);
                bindListView();
                return successView;
            }

            @Override
            protected State getLoadState() {
                // examList holds only the most recent page; rows already shown keep the list too.
                // With no page and an empty adapter, errorCode 1 selects the network error view
                // and any other code selects the empty view.
                if (examList != null && examList.size() > 0) {
                    return State.SUCCESS;
                } else if (adapter != null && adapter.getCount() > 0) {
                    return State.SUCCESS;
                }
                return errorCode == ErrorCodes.ERROR_NETWORK ? State.ERROR : State.EMPTY;
            }
        };
    }

    private void bindListView() {
        // This is the same adapter the loader appends to and the filters clear, so the list shows
        // every row gathered since the last filter change.
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnItemClickListener(this);

    }


    private void initExamLoader() {
        examLoader = new TeacherBriefListHandler(new ResultCallback<List<Attendance>>() {
            @Override
            public void onSuccess(List<Attendance> data) {
                //缓存当前列表
                ArtExamMapFragment.this.examList = data;
                // examList is set before retry so that getLoadState sees the new page and picks
                // the list view.
                stateView.retry();//让界面view刷新起来

                // Rows are appended, not replaced: a filter change clears the adapter first, so
                // the first reply after it starts the list afresh, and load-more replies extend
                // it.
                adapter.appendItems(data);//往adapter中添加数据
                // The list is built by retry; it takes the next load-more once this reply is in.
                listView.onLoadMoreComplete();
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                // The code is kept for getLoadState. With no rows shown, the state view switches
                // to the error view on a network failure and to the empty view otherwise. With
                // rows already shown, the failure is treated as the end of the list and only a
                // toast appears.
                ArtExamMapFragment.this.errorCode = errorCode;
                if (adapter != null && adapter.getCount() == 0) {
                    if (errorCode == ErrorCodes.ERROR_NETWORK) {
                        stateView.setCurrentState(StateLayout.State.ERROR);
                    } else {
                        stateView.setCurrentState(StateLayout.State.EMPTY);
                    }
                    stateView.refresh();
                } else {
                    ToastUtil.show(activity, "没有更多老师了！");
                }
                // listView exists once a page has been shown.
                if (listView != null) listView.onLoadMoreComplete();
            }
        });
    }

    private void initProfessionLoader() {
        professionLoader = new RecordListProvider(new ResultCallback<List<Campus>>() {

            //成功之后的回调
            @Override
            public void onSuccess(List<Campus> data) {
                // Builds one entry per subject, in subject order. Each entry is the first campus
                // named like the subject, or else a new campus holding a single '全部' university
                // with an empty id. For example, subjects [A, B] and campuses [B, C] give [new A,
                // campus B]; C is dropped because no subject names it.
                List<Campus> campusList = new ArrayList<Campus>();
                for (int i = 0; i < subjects.size(); i++) {
                    String subject = subjects.get(i);
                    boolean isContained = false;
                    for (int j = 0; j < data.size(); j++) {
                        if (subject.equals(data.get(j).getName())) {
                            campusList.add(data.get(j));
                            isContained = true;
                            break;
                        }
                    }
                    if (!isContained) {
                        Campus campus = new Campus();
                        campus.setName(subject);
                        ArrayList<UniversityItem> univeristies = new ArrayList<UniversityItem>();
                        UniversityItem item = new UniversityItem();
                        item.setName("全部");
                        item.setId("");
                        univeristies.add(item);
                        campus.setUniversities(univeristies);
                        campusList.add(campus);
                    }
                }
                schoolPopup.setCityData(campusList);
            }

            //失败后的回调
            @Override
            public void onFailure(int errorCode, String errorText) {
            }
        });
    }

    private void initSubjectLoader(){
        subjectLoader = new StringListProvider(new ResultCallback<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                // Subjects are stored before the campus request because the campus reply is
                // matched against them.
                subjects = data;

                dataCenter.getCampuses("", professionLoader);
            }

            @Override
            public void onFailure(int errorCode, String errorText) {

            }
        });
    }


    private void loadData() {
        // Both requests are issued here. On first creation params is still empty, so the teacher
        // request carries no paging or filter keys.
        dataCenter.getUniversityCities(subjectLoader);
        dataCenter.getProfessors(this.params, examLoader);
    }

    private void bindViews(View rootView) {
        schoolLayout = (LinearLayout) rootView.findViewById(R.id.ll_school);
        professionLayout = (LinearLayout) rootView.findViewById(R.id.ll_profession);

        schoolPopup = new UniversityPopupView(activity, schoolLayout);
        professionPopup = new ProfessionPopupView(activity, professionLayout);
    }


    private void bindClicks(View rootView) {
        schoolLayout.setOnClickListener(this);
        professionLayout.setOnClickListener(this);
    }

    private void bindFilters() {
        //选择学校（城市）条件
        schoolPopup.setCallback(new com.norleren.school.callback2.ResultCallback<Map<String, Object>>() {
            @Override
            public void onResult(int errorCode, Map<String, Object> data) {
                // The adapter is cleared first, so the reply to the new query starts the list from
                // row 0.
                adapter.clearItemsAndNotify(true);
                //用户选择完后会将数据装到这个Map中
                String cityName = (String) data.get("cityname");//得到市的名字
                String schoolName = (String) data.get("u_name");//获取学校Name
                // A missing city or '全国' clears the city filter. Otherwise the city is set, and
                // university is set to the school, or emptied when the school is '全部'. For
                // example, cityname Beijing with u_name 全部 gives city=Beijing and an empty
                // university.
                if (!TextUtils.isEmpty(cityName) && !cityName.equals("全国")) {
                    params.put("city", cityName);
                    if (!schoolName.equals("全部")) {
                        params.put("university", schoolName);
                    } else {
                        params.put("university", "");
                    }
                } else {
                    params.put("city", "");
                }
                // Any filter change restarts paging at row 0 with pages of 5. The last school's
                // department and profession go, as the profession label resets.
                params.put("from", "0");
                params.put("size", "5");
                params.remove("department");
                params.remove("profession");
                universities = (List<ChoiceOption>) data.get("university");//保存数据给下面查询专业
                Log.e(TAG, "changeData: " + String.valueOf(params));
                dataCenter.getProfessors(params, examLoader);
            }
        });

        //选择专业条件

        professionPopup.setCallback(new com.norleren.school.callback2.ResultCallback<Map<String, Object>>() {

            @Override
            public void onResult(int errorCode, Map<String, Object> data) {
                // Department and profession come from the popup's d_name and p_name. City and
                // university stay as the school filter left them, and paging restarts at row 0.
                adapter.clearItemsAndNotify(true);
                params.put("from", "0");
                params.put("size", "5");
                params.put("department", (String) data.get("d_name"));
                params.put("profession", (String) data.get("p_name"));
                dataCenter.getProfessors(params, examLoader);

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_school:
                schoolPopup.setProfessionPopup(professionPopup);
                schoolPopup.show();
                break;

            case R.id.ll_profession:
                showProfessionPicker();
                break;
        }
    }

    public void showProfessionPicker() {
        // Departments come from the last school choice, so the picker cannot open until the school
        // popup has reported one.
        if (universities == null) {
            ToastUtil.show(activity, "请先选择院校，再选择专业！！");
            return;
        }
        professionPopup.setDepartmentData(universities);
        professionPopup.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position indexes the adapter directly, so row n opens the professor screen
        // for the nth loaded Attendance.
        Attendance attendance = adapter.getItem(position);
        //要需要做的就是跳转到教授界面
        ProfessorActivity.start(activity,attendance);
    }

    @Override
    public void onLoadMore() {
        // The offset is the number of rows already loaded: with 10 rows shown, from is 10 and size
        // 5 asks for rows 10 to 14.
        params.put("from" , adapter.getCount()+"");
        params.put("size", "5");
        dataCenter.getProfessors(params,examLoader);
        adapter.notifyDataSetChanged();
        // Completion is signalled when the reply arrives, so no second request for the same offset
        // goes out before it.
    }
}
