/*
 * Lists teachers who graduated from the current university, sent with the student's stored
 * location, and offers a course filter. A University from the EventBus triggers the first search
 * of ten. The course popup is filled with subject categories fetched when the view is created, and
 * a pick there reloads the list for the chosen subject. Load-more asks for five past the current
 * row count. Replies come back through this fragment's own page handler as a map whose teachers
 * entry becomes the new page.
 */
package com.norleren.school.university.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.norleren.school.StudentContext;
import com.norleren.school.activitys.TeacherDetailActivity;
import com.norleren.school.adapter.AbstractListAdapter;
import com.norleren.school.adapter.RecommendTeacherAdapter;
import com.norleren.school.model.SubjectCategory;
import com.norleren.school.model.Teacher;
import com.norleren.school.model.University;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.AdListHandler;
import com.norleren.school.handler.TeacherPageHandler;
import com.norleren.school.views.SubjectPopupView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class SchoolTrainFragment extends BaseListFragment<Map<String, Object>> implements View.OnClickListener {
    private static final String TAG = "SchoolTrainFragment";
    private SubjectPopupView coursePicker;
    private TeacherPageHandler teacherRequest;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        EventBus.getDefault().register(this);
        // Searches use this handler instead of the base class's callback, so replies arrive here
        // as a map.
        teacherRequest = new TeacherPageHandler(this);
    }

    @Override
    protected void loadData(int offset, int count) {
        params.put("from", "" + offset);
        params.put("size", "" + count);
        // Each search sends the university name as graduated, plus the stored latitude and
        // longitude as text.
        params.put("graduated", university.getName());
        params.put("lat", "" + StudentContext.getInstance().latitude);
        params.put("lon", "" + StudentContext.getInstance().longitude);
        api.searchTeachers(params, teacherRequest);
    }

    @Override
    public void onLoadMore() {
        loadData(adapter.getCount(), 5);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(Map<String, Object> result) {

        // Unchecked cast: the teachers entry is taken to be a list of Teacher.
        items = (List<Teacher>) result.get("teachers");

        stateView.retry();
        adapter.appendItems(items);
        // The list is built by retry; it takes the next load-more once this reply is in.
        listView.onLoadComplete();
    }

    @Override
    public void onViewCreated(final View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // The order matters: setupCourseFilter calls coursePicker.setCallback, so the picker has
        // to be built first.
        setupCoursePicker();
        setupCourseFilter();
    }

    @Override
    protected AbstractListAdapter createAdapter() {
        return new RecommendTeacherAdapter(activity);
    }

    private void setupCoursePicker() {
        coursePicker = new SubjectPopupView(activity, professionSelect);

        // The category reply goes through AdListHandler to the anonymous callback below, which
        // hands the list to the picker.
        api.getSubjectCategories(new AdListHandler(new ResultCallback<List<SubjectCategory>>() {
            @Override
            public void onSuccess(List<SubjectCategory> result) {
                coursePicker.setSubjects(result);
            }

            @Override
            public void onFailure(int code, String message) {

            }
        }));
    }




    private void setupCourseFilter() {
        professionSelect.setText("课程");
        professionSelect.setOnClickListener(this);

        coursePicker.setCallback(new com.norleren.school.callback2.ResultCallback<String>() {
            @Override
            public void onResult(int code, String result) {
                // Clearing drops earlier filters; loadData then adds back from, size, graduated
                // and the location, so a pick sends subject with from 0 and size 10.
                params.clear();
                params.put("subject", result);
                adapter.clearItems();
                loadData(0,10);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only professionSelect has this listener, so any click opens the course picker.
        coursePicker.show();
    }

    public void onEvent(University u) {
        university = u;
        loadData(0,10);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("校考培训页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("校考培训页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row holds a Teacher, and the detail screen is opened by that teacher's id.
        Teacher teacher = (Teacher) adapter.getItem(position);
        TeacherDetailActivity.start(activity, teacher.getId());
    }
}
