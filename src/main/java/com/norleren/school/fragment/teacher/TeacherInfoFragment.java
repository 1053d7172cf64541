/*
 * Profile tab of a teacher's detail screen. It registers with EventBus on attach and unregisters
 * on destroy. A successful ItemWrapper passes its TeacherDetail to showTeacher, which fills the
 * text views found in initViews. Six optional profile fields go through setOrHide, which hides a
 * field and its title when the value is empty. The browse line and graduate school are set
 * unconditionally, and the teachers line is set only when there is at least one experience.
 */
package com.norleren.school.fragment.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.event.ItemWrapper;
import com.norleren.school.model.SchoolExperience;
import com.norleren.school.model.TeacherDetail;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class TeacherInfoFragment extends Fragment {
    private Activity activity;
    private TextView browseView,graduateView,teachersView,identityView,teachAddressView;
    private TextView teachRangeView,teachStudyView,showView,teachStoryView,teachFeatureView;
    private TextView teachAddressTitleView,teachRangeTitleView,teachStudyTitleView;
    private TextView showTitleView,teachStoryTitleView,teachFeatureTitleView;
    private de.greenrobot.event.EventBus eventBus;

    public static TeacherInfoFragment newInstance(){
        return new TeacherInfoFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        eventBus = de.greenrobot.event.EventBus.getDefault();
        // Paired with eventBus.unregister(this) in onDestroy.
        eventBus.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_info, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * The six optional fields each have a value view and a title view, so setOrHide can hide both
     * together. These lookups must run before showTeacher.
     */
    private void initViews(View rootView){
        browseView = (TextView) rootView.findViewById(R.id.tv_browse);
        graduateView = (TextView) rootView.findViewById(R.id.tv_graduate);
        teachersView = (TextView) rootView.findViewById(R.id.tv_teachers);
        identityView = (TextView) rootView.findViewById(R.id.tv_identity);
        teachAddressView = (TextView) rootView.findViewById(R.id.tv_teach_address);
        teachAddressTitleView = (TextView) rootView.findViewById(R.id.tv_teach_address_title);
        teachRangeView = (TextView) rootView.findViewById(R.id.tv_teach_range);
        teachRangeTitleView = (TextView) rootView.findViewById(R.id.tv_teach_range_title);
        teachStudyView = (TextView) rootView.findViewById(R.id.tv_teach_study);
        teachStudyTitleView = (TextView) rootView.findViewById(R.id.tv_teach_study_title);
        showView = (TextView) rootView.findViewById(R.id.tv_show);
        showTitleView = (TextView) rootView.findViewById(R.id.tv_show_title);
        teachFeatureView = (TextView) rootView.findViewById(R.id.tv_teach_feature);
        teachFeatureTitleView = (TextView) rootView.findViewById(R.id.tv_teach_feature_title);
        teachStoryView = (TextView) rootView.findViewById(R.id.tv_teach_story);
        teachStoryTitleView = (TextView) rootView.findViewById(R.id.tv_teach_story_title);
    }

    public void showTeacher(TeacherDetail teacherDetail){
        // Both counts are turned into strings with "" + before being formatted into
        // R.string.str_teachview_info. getString needs the fragment attached, otherwise it throws
        // IllegalStateException.
        String browseText = String.format(getString(R.string.str_teachview_info),""+teacherDetail.getBrowseCount(),""+teacherDetail.getAttentionCount());
        browseView.setText(browseText);
        String graduateText = teacherDetail.getGraduateSchool();
        // TextView.setText treats null as empty text, so a missing school shows as blank rather
        // than failing.
        graduateView.setText(graduateText);
        String teachAddress = teacherDetail.getTeachAddress();
        String teachRange = teacherDetail.getTeachRange();
        String teachStudy = teacherDetail.getTeachStudy();
        String show = teacherDetail.getShow();
        String teachStory = teacherDetail.getTeachStory();
        String teachFeature = teacherDetail.getTeachFeature();
        // Each optional field is hidden with its title when its value is null or empty. For
        // example, a null teachStory hides both tv_teach_story and tv_teach_story_title.
        setOrHide(teachAddressView,teachAddressTitleView,teachAddress);
        setOrHide(teachRangeView,teachRangeTitleView,teachRange);
        setOrHide(teachStudyView,teachStudyTitleView,teachStudy);
        setOrHide(showView,showTitleView,show);
        setOrHide(teachStoryView,teachStoryTitleView,teachStory);
        setOrHide(teachFeatureView,teachFeatureTitleView,teachFeature);
        List<SchoolExperience> experiences = teacherDetail.getExperiences();
        // Only the first SchoolExperience supplies the teachers text. With a null or empty list,
        // teachersView keeps whatever text the layout gave it.
        if(experiences != null && experiences.size()>0){
            String teachers = experiences.get(0).getTeachers();
            teachersView.setText(teachers);
        }
    }

    // Shows the text, or hides the field together with its title when there is none.
    private void setOrHide(TextView view,TextView titleView,String data){
        // TextUtils.isEmpty is true for null as well as for zero length, so both cases take the
        // hiding branch. The other branch only sets text and does not change visibility.
        if(TextUtils.isEmpty(data)){
            titleView.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
        }else{
            view.setText(data);
        }
    }


    public void onError(int code,String errMsg){

    }

    /**
     * Code 0 means success and the detail is shown; otherwise the code and message go to onError.
     */
    public void onEvent(ItemWrapper itemWrapper){
        int code = itemWrapper.getCode();
        if(code != 0){
            onError(code,itemWrapper.getMessage());
        }else{
            TeacherDetail teacherDetail = itemWrapper.getData();
            showTeacher(teacherDetail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts on resume and ends on pause under the same page name, so
        // the two strings must match.
        MobclickAgent.onPageStart("老师详情简历页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("老师详情简历页面");
    }
}
