/*
 * Shows a list of image strings in a swipeable pager, starting at the "position" extra, with a
 * "current/total" indicator. Back zooms the current page's image out and finishes when that
 * animation completes. onPause removes the default exit transition while the activity is
 * finishing.
 */
package com.norleren.school.activitys;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.PhotoPagerAdapter;
import com.norleren.school.views.SmoothImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName: BigImageDetailActivity.java
 *
 */
public class BigImageDetailActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {

	private static final String STATE_POSITION = "state_position";

	private ViewPager viewPager;
	private PhotoPagerAdapter adapter;
	private SmoothImageView imageView;
	private TextView indicatorView;

	private List<String> images;
	private int position;
	private int locationX;
	private int locationY;
	private int width;
	private int height;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bigimage_detail);
		readIntentExtras();
		viewPager = (ViewPager) findViewById(R.id.vp_big_image);
		indicatorView = (TextView) findViewById(R.id.tv_indicatior);
		// Without images, no adapter is set, and onBackPressed finishes directly. The indicator is
		// 1-based: position 2 of 5 images shows "3/5".
		if(images != null && images.size() > 0){
			indicatorView.setText(position + 1 + "/" + images.size());
			adapter = new PhotoPagerAdapter(this, images);
			viewPager.setAdapter(adapter);
			viewPager.setCurrentItem(position);
			viewPager.setOnPageChangeListener(this);
		}
	}

	@SuppressWarnings("unchecked")
	private void readIntentExtras() {
		images    = (ArrayList<String>) getIntent().getSerializableExtra("images");
		position = getIntent().getIntExtra("position", 0);
		locationX = getIntent().getIntExtra("locationX", 0);
		locationY = getIntent().getIntExtra("locationY", 0);
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);
	}

	/**
	 * With images, back does not finish at once. It plays the zoom-out on the current page's image
	 * and finishes when the transform listener reports mode 2.
	 */
	@Override
	public void onBackPressed() {
		// Without images there is no pager page to zoom out of, so back finishes at once.
		if (adapter == null) {
			finish();
			return;
		}
		// getPrimaryView supplies the image of the page currently shown; its on-screen size and
		// position are the starting point for transformOut.
		imageView = adapter.getPrimaryView();
		imageView.setOnTransformListener(new SmoothImageView.OnTransformListener() {
			@Override
			public void onTransform(int mode) {
				if (mode == 2) {
					finish();
				}
			}
		});
		int[] location = new int[2];
		imageView.getLocationOnScreen(location);
		imageView.transformOut(imageView.getWidth(), imageView.getHeight(),location[0], location[1]);
		imageView.animateOut();
	}

	/**
	 * While finishing, the default exit animation is turned off so the zoom-out is the only
	 * visible transition.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Converts the 0-based page index to the 1-based indicator; page 0 of 4 shows "1/4".
	 */
	@Override
	public void onPageSelected(int arg0) {
		indicatorView.setText(arg0 + 1 + "/" + images.size());
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

}
