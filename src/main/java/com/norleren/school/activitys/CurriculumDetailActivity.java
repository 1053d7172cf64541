/*
 * Shows the details of one course, which arrives as a Serializable extra and is normally sent
 * through launch. onCreate binds the views and click handlers. showCourse then fills the title,
 * cover picture, summary line and the two prices, and appends the course's detail images below
 * them.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.R;
import com.norleren.school.model.Curriculum;
import com.norleren.school.util.AndroidUtil;

import java.util.List;

/**
 * 课程详情界面
 */
public class CurriculumDetailActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Extra key shared by launch and showCourse for the Curriculum object.
     */
    public static final String EXTRA_COURSE = "course";
    private Context activityContext;
    private ImageLoader imageLoader;
    private TextView titleText;
    private LinearLayout detailRoot;
    private ImageView detailPic;
    private TextView infoText;
    private TextView discountedPriceText;
    private TextView costText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_curriculum_detail);
        initData();
        bindViews();
        bindClickListeners();
        showCourse();
    }

    private void initData() {
        activityContext = this;
        imageLoader = ImageLoader.getInstance();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tv_title_center);
        detailRoot = (LinearLayout) findViewById(R.id.ll_detail_root);
        detailPic = (ImageView) findViewById(R.id.iv_detail_pic);
        infoText = (TextView) findViewById(R.id.tv_curriculum_detail_info);
        discountedPriceText = (TextView) findViewById(R.id.tv_curriculum_detail_discounted);
        costText = (TextView) findViewById(R.id.tv_curriculum_detail_cost);
    }

    private void bindClickListeners() {
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_curriculum_detail_call).setOnClickListener(this);
        findViewById(R.id.tv_curriculum_detail_online).setOnClickListener(this);
        findViewById(R.id.tv_curriculum_detail_sign).setOnClickListener(this);
        findViewById(R.id.tv_curriculum_detail_listening).setOnClickListener(this);
    }

    private void showCourse() {
        Intent intent = getIntent();
        // A missing intent or course leaves the layout's default content in place.
        if (intent != null) {
            Curriculum course = (Curriculum) intent.getSerializableExtra(EXTRA_COURSE);
            if (course != null) {
                titleText.setText(course.getName());
                imageLoader.displayImage(course.getPicture(), detailPic);
                // Builds the summary line, so 12 lessons, grade G3, subject Math and 45 minutes
                // give "12节 | G3 | Math | 45分钟".
                String info = String.format("%s节 | %s | %s | %s分钟", course.getLessonCount(), course.getGrade(), course.getSubject(), course.getDuration());
                infoText.setText(info);
                discountedPriceText.setText("¥" + course.getDiscountPrice());
                // The regular price is drawn struck through, beside the discounted price.
                costText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                costText.setText("¥" + course.getPrice());
                addDetailImages(course.getDetailImages());
            }
        }
    }

    /**
     * Adds each image at full width, in list order, and then a 50dp blank view at the end; a null
     * or empty list adds nothing.
     */
    private void addDetailImages(List<String> images) {
        if (images != null && images.size() > 0) {
            for (int i = 0; i < images.size(); i++) {
                ImageView img = new ImageView(activityContext);
                img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(images.get(i), img);
                detailRoot.addView(img);
            }
            View emptyView = new View(activityContext);
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AndroidUtil.dpToPx(50)));
            detailRoot.addView(emptyView);
        }
    }

    /**
     * Wraps the course in the intent under EXTRA_COURSE and starts this screen from the given
     * context.
     */
    public static void launch(Context context, Curriculum mCourse) {
        Intent intent = new Intent(context, CurriculumDetailActivity.class);
        intent.putExtra(EXTRA_COURSE, mCourse);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            default:
                break;
        }
    }
}
