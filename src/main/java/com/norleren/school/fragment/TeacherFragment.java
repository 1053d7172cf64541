/*
 * Lists courses from dataManager.getMasters and opens a tapped course's URL in WebActivity. The
 * fragment is itself the ResultCallback given to CourseListHandler, and its onSuccess appends
 * results to the adapter. The handler and adapter are made on attach and outlive views. Every new
 * view clears the rows and requests the list again, and refresh empties the rows for the next view
 * to fill.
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
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.adapter.MasterAdapter;
import com.norleren.school.model.Course;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.CourseListHandler;
import com.norleren.school.views.ScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 大师主页Fragment
 */

public class TeacherFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback<List<Course>> {

    private Activity activity;
    private ListView listView;
    private DataCenter dataManager;
    private CourseListHandler loader;
    private MasterAdapter adapter;

    public static TeacherFragment newInstance() {

        return new TeacherFragment();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The handler and adapter are made on attach, so they survive the view being destroyed and
        // created again.
        loader = new CourseListHandler(this);
        adapter = new MasterAdapter(activity);
        dataManager = DataCenter.getInstance(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_teacher, container, false);
        initListView(view);
        // The request is sent every time the view is created. The adapter outlives the view, so
        // its rows are cleared and the results appended.
        adapter.clearItems();
        loadTeachers();
        return view;
    }

    private void initListView(View view) {
        // The layout's list is a ScrollListView, but the field holds it as a plain ListView.
        listView = (ScrollListView) view.findViewById(R.id.lv_teachers);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
    }

    private void loadTeachers() {
        dataManager.getMasters(loader);
    }

    @Override
    public void onSuccess(List<Course> notices) {
        // Appends to the items already in the adapter, which onCreateView and refresh() empty
        // before each load.
        adapter.appendItems(notices);

    }

    @Override
    public void onFailure(int errorCode, String error) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight to the adapter item, since no header rows are added.
        Course course = adapter.getItem(position);
        WebActivity.start(activity, course.getUrl(), "");
    }

    /**
     * Only clears the rows. Reloading happens in onCreateView, which runs again when
     * MainFragment.onRefresh resets the pager adapter.
     */
    public void refresh() {
        if (adapter != null)
            adapter.clearItems();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page start here pairs with the page end in onPause under the same name.
        MobclickAgent.onPageStart("大师风采");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("大师风采");
    }
}
