/*
 * Course tab of a teacher's detail screen, filled from EventBus events rather than direct calls.
 * It registers on attach and unregisters on destroy, and EventBus delivers each posted
 * ItemWrapper, SearchResult or ListPage to the onEvent overload for that type. An ItemWrapper
 * builds one course view per class and toggles the listen section. A SearchResult shows the first
 * student comment, and a ListPage of type 1 shows the first expert comment. The look-all button
 * opens TeacherEvaluationActivity for the teacher id stored by the last successful ItemWrapper.
 */
package com.norleren.school.fragment.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norleren.school.R;
import com.norleren.school.activitys.TeacherEvaluationActivity;
import com.norleren.school.adapter.ClassItemAdapter;
import com.norleren.school.adapter.UserRateAdapter;
import com.norleren.school.event.ItemWrapper;
import com.norleren.school.event.ListPage;
import com.norleren.school.event.SearchResult;
import com.norleren.school.model.ClassInfo;
import com.norleren.school.model.Comment;
import com.norleren.school.model.ExpertComment;
import com.norleren.school.model.TeacherDetail;
import com.norleren.school.views.CustomClassView;
import com.norleren.school.views.RateItemView;
import com.norleren.school.views.ScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TeacherClassFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "DetailClassFragment";
    private Activity activity;
    private View rootView;
    private de.greenrobot.event.EventBus eventBus;
    private LinearLayout classContainer, listenContainer, studentCommentContainer;
    private LinearLayout professorCommentContainer;
    private LinearLayout lookAllButton;
    private ScrollListView listenList;
    private ClassItemAdapter classAdapter;
    private UserRateAdapter commentAdapter;
    private ListView listView;
    private String teacherId;
    private View headerView;
    private RateItemView expertCommentView;
    private RateItemView studentCommentView;
    private boolean isLoaded = false;

    public static TeacherClassFragment newInstance() {
        return new TeacherClassFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The register here is paired with unregister in onDestroy.
        this.eventBus = de.greenrobot.event.EventBus.getDefault();
        this.eventBus.register(this);
        this.classAdapter = new ClassItemAdapter(activity);
        this.commentAdapter = new UserRateAdapter(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_class_list, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Only the four containers and the look-all button are looked up here. The onEvent handlers
     * write into these views, so events must arrive after onCreateView has run.
     */
    private void initViews(View rootView) {
        classContainer = (LinearLayout) rootView.findViewById(R.id.ll_class);
        listenContainer = (LinearLayout) rootView.findViewById(R.id.ll_listen);
        studentCommentContainer = (LinearLayout) rootView.findViewById(R.id.ll_student_comment);
        professorCommentContainer = (LinearLayout) rootView.findViewById(R.id.ll_professor_comment);
        lookAllButton = (LinearLayout) rootView.findViewById(R.id.ll_look_all);
        lookAllButton.setOnClickListener(this);
    }

    /**
     * Stores the teacher id for onClick and appends one CustomClassView per ClassInfo to
     * classContainer. The container is not cleared first, so a second call adds the classes again.
     * A null or empty class list adds nothing.
     */
    public void showTeacher(TeacherDetail teacherDetail) {
        List<ClassInfo> classInfoList = teacherDetail.getClassList();
        teacherId = teacherDetail.getTeacherId();
        if (classInfoList != null && classInfoList.size() > 0) {
            for (int i = 0; i < classInfoList.size(); i++) {
                CustomClassView classView = new CustomClassView(activity);
                classView.bindData(teacherDetail, classInfoList.get(i));
                classContainer.addView(classView);
            }
        }
        // The listen section is shown or gone purely from hasListenCourse, so its state follows
        // the latest teacher shown.
        boolean hasListenCourse = teacherDetail.hasListenCourse();
        if (hasListenCourse) {
            listenContainer.setVisibility(View.VISIBLE);
        } else {
            listenContainer.setVisibility(View.GONE);
        }
    }

    public void onError(int code, String errMsg) {
    }

    /**
     * An ItemWrapper code of 0 means success; any other code goes to onError with the wrapper's
     * message.
     */
    public void onEvent(ItemWrapper itemWrapper) {
        int code = itemWrapper.getCode();
        if (code != 0) {
            onError(code, itemWrapper.getMessage());
        } else {
            TeacherDetail teacherDetail = itemWrapper.getData();
            showTeacher(teacherDetail);
        }
    }

    public void onEvent(SearchResult searchResult) {
        int code = searchResult.getCode();
        // Here success is code 1, unlike ItemWrapper's 0. For example, a code of 0 goes to
        // onError.
        if (code == 1) {
            showStudentComment(searchResult.getComments());
        } else {
            onError(code, searchResult.getMessage());
        }
    }

    public void onEvent(ListPage listPage) {
        int type = listPage.getType();
        // Pages of any type other than 1 are dropped without calling onError.
        if (type == 1) {
            showExpertComment(listPage.getExpertComments());
        }
    }

    /**
     * Only the first expert comment is shown. A null or empty list leaves the section and the
     * look-all button as they were.
     */
    private void showExpertComment(List<ExpertComment> expertCommentList) {
        if (expertCommentList != null && expertCommentList.size() > 0) {
            professorCommentContainer.setVisibility(View.VISIBLE);
            lookAllButton.setVisibility(View.VISIBLE);
            RateItemView expertCommentView = new RateItemView(activity);
            expertCommentView.setExpert(expertCommentList.get(0));
            professorCommentContainer.addView(expertCommentView);
        }
    }

    /**
     * Same pattern for student comments: either non-empty list makes the look-all button visible,
     * and only item 0 is shown.
     */
    private void showStudentComment(List<Comment> studentCommentList) {
        if (studentCommentList != null && studentCommentList.size() > 0) {
            studentCommentContainer.setVisibility(View.VISIBLE);
            lookAllButton.setVisibility(View.VISIBLE);
            RateItemView studentCommentView = new RateItemView(activity);
            studentCommentView.setData(studentCommentList.get(0));
            studentCommentContainer.addView(studentCommentView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onClick(View v) {
        // teacherId holds whatever the last successful ItemWrapper set. Before one arrives, it is
        // still null when put under "teacher_id".
        Intent intent = new Intent(activity, TeacherEvaluationActivity.class);
        intent.putExtra("teacher_id", teacherId);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause so analytics times only the period
        // this tab is in front.
        MobclickAgent.onPageStart("老师详情课程页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("老师详情课程页面");
    }
}
