/*
 * Shows the user's favorite teachers and universities in two tabs over two list views, with one
 * shared empty-state label. Teachers load from the server as soon as the screen is created.
 * Universities load only when their tab is shown, or when the screen resumes on that tab: the
 * saved ids are read from FavoriteDao and used to filter a university list fetched through
 * DataCenter. The showTeachers flag picks which list showEmpty checks, so every load and tab
 * switch ends by calling showEmpty. A teacher whose favorite is removed is reported back through
 * onActivityResult, which drops that teacher locally instead of reloading.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.adapter.TeacherAdapter;
import com.norleren.school.adapter.UniversityAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ItemListHandler;
import com.norleren.school.handler.OptionListProvider;
import com.norleren.school.model.Option;
import com.norleren.school.model.Teacher;
import com.norleren.school.util.FavoriteDao;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Description:我的收藏。老师收藏在服务器，院校收藏在本地数据库。
 */
public class FavoriteActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "FavoriteActivity";
    /**
     * Request code for TeacherDetailActivity; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int REQUEST_TEACHER = 1;

    private Activity activity;
    private TextView teacherTab, universityTab, emptyView;
    private ListView teacherList, universityList;
    private TeacherAdapter teacherAdapter;
    private UniversityAdapter universityAdapter;
    /**
     * teachers and universities are replaced or cleared by the loaders but never set to null, so
     * showEmpty can call isEmpty on them at any time.
     */
    private List<Teacher> teachers = new ArrayList<Teacher>();
    private List<Option> universities = new ArrayList<Option>();
    /**
     * True while the teacher tab is visible; showEmpty, onResume and showTab all follow it. It
     * starts true to match the teacher list loaded in onCreate.
     */
    private boolean showTeachers = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        activity = this;
        initViews();
        loadTeachers();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title_center)).setText("我的收藏");
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        teacherTab = (TextView) findViewById(R.id.tv_favorite_teacher);
        universityTab = (TextView) findViewById(R.id.tv_favorite_university);
        emptyView = (TextView) findViewById(R.id.tv_empty);
        teacherList = (ListView) findViewById(R.id.lv_favorite_teacher);
        universityList = (ListView) findViewById(R.id.lv_favorite_university);
        teacherTab.setOnClickListener(this);
        universityTab.setOnClickListener(this);

        teacherAdapter = new TeacherAdapter(this);
        teacherList.setAdapter(teacherAdapter);
        teacherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 取消收藏后详情页以 RESULT_CODE 返回，这里据此移除该老师
                Intent intent = new Intent(activity, TeacherDetailActivity.class);
                // The id comes from the adapter row at the tapped position, and onActivityResult
                // later matches the returned "teacher_id" against the same ids.
                intent.putExtra("teacher_id", teacherAdapter.getItem(position).getId());
                startActivityForResult(intent, REQUEST_TEACHER);
            }
        });

        universityAdapter = new UniversityAdapter(this);
        universityList.setAdapter(universityAdapter);
        universityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, UniversityDetailActivity.class);
                intent.putExtra("university_id", universityAdapter.getItem(position).getId());
                // Started without a request code, so no result comes back here for universities.
                startActivity(intent);
            }
        });
    }

    private void loadTeachers() {
        DataCenter.getInstance(activity).getFavorites(new HashMap<String, String>(), new ItemListHandler(new ResultCallback<List<Teacher>>() {
            @Override
            public void onSuccess(List<Teacher> data) {
                // Copies the received list into a new ArrayList, so the later remove in
                // onActivityResult works on this activity's own list.
                teachers = new ArrayList<Teacher>(data);
                teacherAdapter.resetItems(teachers, true);
                showEmpty();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the list is emptied, so the tab shows the empty label rather than an
                // older result.
                teachers.clear();
                teacherAdapter.resetItems(teachers, true);
                showEmpty();
            }
        }));
    }

    /**
     * 本地只存院校 id，名称等信息从院校列表中取
     */
    private void loadUniversities() {
        // ids is final because the asynchronous callback below reads it to filter the fetched
        // list.
        final List<String> ids = new FavoriteDao(activity).queryAllIds();
        // With no saved ids, the network call is skipped and the empty state is shown at once.
        if (ids == null || ids.isEmpty()) {
            universities.clear();
            universityAdapter.resetItems(universities, true);
            showEmpty();
            return;
        }
        HashMap<String, String> params = new HashMap<String, String>();
        // Asks for from 0 with size 1000 in a single request, and only universities in that
        // response can be matched by the filter below.
        params.put("from", "0");
        params.put("size", "1000");
        DataCenter.getInstance(activity).getUniversities(params, new OptionListProvider(new ResultCallback<List<Option>>() {
            @Override
            public void onSuccess(List<Option> data) {
                universities = new ArrayList<Option>();
                for (Option option : data) {
                    // ids.contains scans the id list once per option, and the result keeps the
                    // server's order, not the order of saving.
                    if (ids.contains(option.getId())) {
                        universities.add(option);
                    }
                }
                universityAdapter.resetItems(universities, true);
                showEmpty();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the previous universities list is kept; only the empty label is
                // refreshed.
                showEmpty();
            }
        }));
    }

    private void showEmpty() {
        // Example: on the university tab, with teachers loaded and universities empty, empty is
        // true and the label shows the university message, even though teacherList still holds
        // rows.
        boolean empty = showTeachers ? teachers.isEmpty() : universities.isEmpty();
        emptyView.setText(showTeachers ? "还没有收藏的老师" : "还没有收藏的院校");
        emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void showTab(boolean teacher) {
        showTeachers = teacher;
        teacherTab.setTextColor(getResources().getColor(teacher ? R.color.color_6400C8 : R.color.color_333333));
        universityTab.setTextColor(getResources().getColor(teacher ? R.color.color_333333 : R.color.color_6400C8));
        teacherList.setVisibility(teacher ? View.VISIBLE : View.GONE);
        universityList.setVisibility(teacher ? View.GONE : View.VISIBLE);
        // Runs right after the switch so the label reflects the list already held, before any
        // university reload returns.
        showEmpty();
        // Only the university tab reloads on a switch; going back to the teacher tab reuses the
        // list loaded in onCreate.
        if (!teacher) {
            loadUniversities();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_favorite_teacher:
                showTab(true);
                break;
            case R.id.tv_favorite_university:
                showTab(false);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data must be non-null because the teacher id is read from it.
        if (requestCode == REQUEST_TEACHER && resultCode == TeacherDetailActivity.RESULT_CODE && data != null) {
            String teacherId = data.getStringExtra("teacher_id");
            // Removes only the first teacher with a matching id; if none match, the list is
            // unchanged but still rebound.
            for (int i = 0; i < teachers.size(); i++) {
                if (teachers.get(i).getId().equals(teacherId)) {
                    teachers.remove(i);
                    break;
                }
            }
            teacherAdapter.resetItems(teachers, true);
            showEmpty();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从院校详情返回时可能已取消收藏
        if (!showTeachers) {
            loadUniversities();
        }
        // This page name is paired with the onPageEnd call in onPause.
        MobclickAgent.onPageStart("我的收藏");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的收藏");
        MobclickAgent.onPause(this);
    }
}
