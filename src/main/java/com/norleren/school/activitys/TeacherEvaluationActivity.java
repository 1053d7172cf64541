/*
 * Shows a teacher's ratings in two parts. A header gives the overall score, a rating bar, the
 * number of ratings and three category scores, all loaded once from AVERAGE_COMMENT_URL. Below it,
 * two tabs swap between TeacherCommentFragment and ProfessorRateFragment inside fl_content, using
 * show and hide rather than replace. The fragments list is built before the first tab is shown,
 * and selectTab indexes into that list, so index 0 is the student tab and 1 the professor tab.
 * getTeacherId exposes the id read from the intent.
 */
package com.norleren.school.activitys;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.callback.ApiUrls;
import com.norleren.school.callback.HttpUtils;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.fragment.ProfessorRateFragment;
import com.norleren.school.fragment.TeacherCommentFragment;
import com.norleren.school.handler.TeacherInfoHandler;
import com.norleren.school.model.CommentScore;
import com.norleren.school.views.CustomRateItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 评价
 */
public class TeacherEvaluationActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private static final String TAG = "TeacherEvaluation";

	private TextView studentRateTab;
	private TextView teachRateTab;

	private TextView scoreView;
	private RatingBar ratingBar;
	private TextView rateNumView;
	private CustomRateItem modelRate;
	private CustomRateItem methodRate;
	private CustomRateItem attitudeRate;

	/**
	 * Always one decimal place and a point, whatever the locale: 3.5 stays "3.5", 4 becomes "4.0".
	 * Results are fed back through Float.parseFloat below.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("######0.0",
			new DecimalFormatSymbols(Locale.US));

	private List<Fragment> fragments;
	/**
	 * Replaced by a fresh transaction on every showFragment call.
	 */
	private FragmentTransaction transaction;

	private String teacherId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initFragments makes the tab fragments anew, so the saved ones are not restored beside them.
		super.onCreate(null);
		setContentView(R.layout.activity_teacher_evaluation);
		teacherId = getIntent().getStringExtra("teacher_id");
		initViews();
		initFragments();
		bindListeners();
		showDefaultTab();
		loadEvaluations();
	}

	/**
	 * init the view that we need to use.
	 */
	private void initViews() {
		TextView title = (TextView) findViewById(R.id.tv_title_center);

		studentRateTab = (TextView) findViewById(R.id.tv_stu_rate);
		scoreView = (TextView) findViewById(R.id.tv_score);
		ratingBar = (RatingBar) findViewById(R.id.rb_rate);
		rateNumView = (TextView) findViewById(R.id.tv_rate_num);

		modelRate = (CustomRateItem) findViewById(R.id.rate_model);
		methodRate = (CustomRateItem) findViewById(R.id.rate_method);
		attitudeRate = (CustomRateItem) findViewById(R.id.rate_attitu);

		teachRateTab = (TextView) findViewById(R.id.tv_teach_rate);

		title.setText("老师评价");
		scoreView.setFocusable(true);
	}

	/**
	 * init the fragment that we need to use.
	 * 
	 */
	private void initFragments() {
		fragments = new ArrayList<Fragment>();
		Fragment studentFragment = TeacherCommentFragment.newInstance();
		Fragment professorFragment = ProfessorRateFragment.newInstance();
		fragments.add(studentFragment);
		fragments.add(professorFragment);
	}

	/**
	 * bind the listeners to the tag view.
	 */
	private void bindListeners() {
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		studentRateTab.setOnClickListener(this);
		teachRateTab.setOnClickListener(this);
	}

	private void loadEvaluations() {
		// The teacher id is formatted into the URL, and a missing extra becomes the text "null".
		String url = String.format(ApiUrls.AVERAGE_COMMENT_URL, teacherId);
		HttpUtils.getInstance().get(url, null,
				new TeacherInfoHandler(new ResultCallback<CommentScore>() {
					@Override
					public void onSuccess(CommentScore score) {
						showStats(score);
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
					}
				}));
	}

	private void showStats(CommentScore model) {
		int modelScore = model.getModelScore();
		int methodScore = model.getMethodScore();
		int attitudeScore = model.getAttitudeScore();
		// Sum divided by 3.0 in floating point, so integer scores 7, 8, 8 give 7.666…, not 7.
		float average = (float) ((modelScore + methodScore + attitudeScore) / 3.0);
		float modelCredit = Float.parseFloat(decimalFormat
		        .format(modelScore / 2.0));
		float methodCredit = Float.parseFloat(decimalFormat
		        .format(methodScore / 2.0));
		float attitudeCredit = Float.parseFloat(decimalFormat.format(attitudeScore / 2.0));
		rateNumView.setText("共" + model.getCount() + "个评价");
		// The displayed average is halved too: 7.666… / 2 = 3.833…, formatted as "3.8分", and the
		// rating bar gets 3.8.
		scoreView.setText(decimalFormat.format(average / 2.0) + "分");
		ratingBar
		        .setRating(Float.parseFloat(decimalFormat.format(average / 2.0)));
		modelRate.setRatingBar(modelCredit);
		// Float concatenation always keeps the decimal, so 4.0f shows as "4.0分".
		modelRate.setRateScore(modelCredit + "分");
		methodRate.setRatingBar(methodCredit);
		methodRate.setRateScore(methodCredit + "分");
		attitudeRate.setRatingBar(attitudeCredit);
		attitudeRate.setRateScore(attitudeCredit + "分");
	}

	/**
	 * Default show the first tag (student tag)
	 */
	private void showDefaultTab() {
		// Does not call updateTabStyle, so the tabs keep their layout styling until one is
		// clicked.
		showFragment(fragments.get(0));
	}

	/**
	 * select tag
	 */
	private void selectTab(int position) {
		// select tab to update the style
		updateTabStyle(position);

		// show the select tag fragment
		showFragment(fragments.get(position));
	}

	/**
	 * update tag style
	 */
	private void updateTabStyle(int position) {
		// Both tabs are reset before one is highlighted; any position other than 0 highlights the
		// professor tab.
		studentRateTab.setBackgroundResource(0);
		teachRateTab.setBackgroundResource(0);
		studentRateTab.setTextColor(getResources().getColor(R.color.black));
		teachRateTab.setTextColor(getResources().getColor(R.color.black));
		if (position == 0) {
			studentRateTab.setTextColor(getResources().getColor(R.color.white));
			studentRateTab.setBackgroundResource(R.drawable.rate_tab_student_press);
		} else {
			teachRateTab.setTextColor(getResources().getColor(R.color.white));
			teachRateTab.setBackgroundResource(R.drawable.rate_tab_professor_press);
		}
	}

	/**
	 * Show fragment
	 * 
	 */
	private void showFragment(Fragment fragment) {
		transaction = getSupportFragmentManager().beginTransaction();

		// A fragment is added only on its first showing; later calls just show or hide it.
		if (!fragment.isAdded()) {
			transaction.add(R.id.fl_content, fragment);
		}

		for (Fragment frg : fragments) {
			// A fragment added in this same transaction is not yet isAdded here, so it gets no
			// explicit show. It becomes visible because it was just added, while the others are
			// hidden.
			if (frg.isAdded()) {
				if (frg == fragment) {
					transaction.show(frg);
				} else {
					transaction.hide(frg);
				}
			}
		}

		// Allows the commit even after the activity state has been saved, at the cost of that
		// change not being in the saved state.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			this.finish();
			break;
		case R.id.tv_stu_rate:
			selectTab(0);
			break;
		case R.id.tv_teach_rate:
			selectTab(1);

			break;
		}
	}

	public String getTeacherId() {
		return teacherId;
	}
}
