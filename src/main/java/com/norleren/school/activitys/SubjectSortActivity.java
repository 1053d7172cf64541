/*
 * Shows the subject pages in a ViewPager with a tab strip and opens on the page given by the
 * "position" extra, or page 0 if the extra is absent. The tab strip is attached after the pager
 * has its adapter, and the starting page is chosen last. Only the title-bar back arrow is handled,
 * and it closes the screen; onResume and onPause report to Umeng analytics without a page name.
 */
package com.norleren.school.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.SubjectPagerAdapter;
import com.norleren.school.views.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

public class SubjectSortActivity extends BaseFragmentActivity implements View.OnClickListener {
	private SubjectPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_sort);
		// Defaults to 0, the first page; ViewPager clamps an out-of-range index to the nearest
		// valid page.
		position = getIntent().getIntExtra("position", 0);
		initViews();
	}

	private void initViews() {
		pagerAdapter = new SubjectPagerAdapter(this, getSupportFragmentManager());
		TextView tv_title = (TextView) findViewById(R.id.tv_title_center);
		viewPager = (ViewPager) findViewById(R.id.vp_subject);
		
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_title);
		tabStrip.setIndicatorColor(getResources().getColor(R.color.color_6400c8));
		// The adapter must be set before setViewPager, because the strip builds its tabs from the
		// pager's adapter.
		viewPager.setAdapter(pagerAdapter);
		
		tabStrip.setViewPager(viewPager);
		
		tv_title.setText("科目");
		viewPager.setCurrentItem(position);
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
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
