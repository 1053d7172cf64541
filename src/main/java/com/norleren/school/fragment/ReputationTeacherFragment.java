/*
 * Shows a list of recommended teachers near the student and opens a teacher's detail screen on
 * tap. onAttach builds the adapter, the request handler and the API client once per attach.
 * onCreateView inflates the list, binds that adapter and asks DataCenter for recommendations using
 * the current coordinates. The reply comes back through TeacherItemListHandler to onSuccess, which
 * appends the teachers to the adapter; a failure leaves the list as it was. Page start and end are
 * reported to the analytics agent on resume and pause.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.activitys.TeacherDetailActivity;
import com.norleren.school.adapter.RecommendTeacherAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.TeacherItemListHandler;
import com.norleren.school.model.Teacher;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReputationTeacherFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback<List<Teacher>> {
    private Activity activity;
    private ListView listView;
    private Map<String, String> params;
    private DataCenter apiClient;
    private StudentContext studentContext;
    private TeacherItemListHandler callback;

    private RecommendTeacherAdapter adapter;

    public static ReputationTeacherFragment newInstance() {
        ReputationTeacherFragment fragment = new ReputationTeacherFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        params = new HashMap<>();
        this.activity = activity;
        studentContext = StudentContext.getInstance();
        adapter = new RecommendTeacherAdapter(activity);
        // The handler is given this fragment as its ResultCallback, so replies to
        // getRecommendedTeachers arrive in onSuccess or onFailure below.
        callback = new TeacherItemListHandler(this);
        apiClient = DataCenter.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_teacher, container, false);
        initView(view);
        // The adapter outlives the view, so the new list replaces the rows of an earlier view.
        adapter.clearItems();
        loadTeachers();
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_teachers);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * The location is read when this is called, not at attach time. Only lon and lat are ever put
     * into params, so each call sends the same two keys with the current values.
     */
    private void loadTeachers() {
        params.put("lon", "" + studentContext.longitude);
        params.put("lat", "" + studentContext.latitude);
        apiClient.getRecommendedTeachers(params, callback);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position indexes the adapter directly, and only the teacher id is handed to
        // the detail screen.
        TeacherDetailActivity.start(activity, adapter.getItem(position).getId());
    }

    @Override
    public void onSuccess(List<Teacher> data) {
        // Rows are appended rather than replaced. The clearItems call before each load is what
        // keeps a second view from showing the same teachers twice.
        adapter.appendItems(data);
    }

    @Override
    public void onFailure(int errorCode, String msg) {

    }

    /**
     * 重置适配器的数据
     */
    public void refresh() {
        // This only empties the adapter and sends no request, so the list stays empty until
        // onCreateView loads again.
        adapter.clearItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("口碑老师");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("口碑老师");
    }
}
