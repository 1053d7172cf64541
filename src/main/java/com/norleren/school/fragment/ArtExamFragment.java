/*
 * Shows a titled page whose body is a ViewPager of exam pages with a sliding tab strip above it.
 * onAttach keeps the host activity, onCreateView inflates the layout, and initViews sets the
 * title, builds the pager adapter and links pager and strip.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.ExamPagerAdapter;
import com.norleren.school.views.PagerSlidingTabStrip;

/**
 * 学院派页面，包含ViewPager和标签栏的Fragment容器
 */

public class ArtExamFragment extends Fragment {

	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private Activity activity;
	private ExamPagerAdapter pagerAdapter;

	public static ArtExamFragment newInstance() {
		return new ArtExamFragment();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// onAttach runs before onCreateView, so the activity is in place when initViews hands it
		// to the adapter.
		this.activity = activity;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_art_exam, container,
				false);
		initViews(rootView);
		return rootView;
	}

	private void initViews(View rootView) {
		TextView tvTitleText = (TextView) rootView
				.findViewById(R.id.tv_title_center);
		// INVISIBLE hides the left title icon but keeps its space in the title bar.
		rootView.findViewById(R.id.iv_title_left).setVisibility(View.INVISIBLE);
		tvTitleText.setText("学院派");

		// The child fragment manager is used because the pages live inside this fragment rather
		// than directly in the activity.
		pagerAdapter = new ExamPagerAdapter(activity, getChildFragmentManager());
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_exam);
		tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.pst_title);
		viewPager.setAdapter(pagerAdapter);
		tabStrip.setViewPager(viewPager);
	}
}
