/*
 * Lays out one weighted TextView per title so each takes an equal share of the width, and draws a
 * line one share wide at translationX below them. setTitles rebuilds the views. scroll turns a
 * page position plus swipe fraction into translationX and into the highlighted title, rounding to
 * the nearest page. The pager is only read for its current item and called on clicks, so the line
 * moves only when the host forwards scroll or onPageScrolled.
 */
package com.norleren.school.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of equally wide titles with a line under the current one. The host forwards the pager's
 * scroll through scroll/onPageScrolled so the line follows the swipe; a title click shows its
 * page.
 */
public class SimpleViewPagerIndicator extends LinearLayout {

	private static final int INDICATOR_COLOR = 0xFF6400C8;
	private static final int TEXT_COLOR = 0xFF333333;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] titles;
	private int tabCount;
	private int indicatorHeight;
	private float translationX;
	/**
	 * -1 matches no real position, so the next setSelected always recolours.
	 */
	private int selectedPosition = -1;
	private ViewPager viewPager;

	public SimpleViewPagerIndicator(Context context) {
		this(context, null);
	}

	public SimpleViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		paint.setColor(INDICATOR_COLOR);
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
		// An empty array leaves tabCount 0, which makes scroll and dispatchDraw do nothing.
		tabCount = titles.length;
		generateTitleView();
	}

	/**
	 * Only the title clicks use the pager; its scrolling is forwarded by the host.
	 */
	public void setViewpager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Before layout getWidth is 0, so onSizeChanged places the line again once the width is
		// known.
		scroll(viewPager.getCurrentItem(), 0);
	}

	/**
	 * Moves the line to position plus offset tabs. For example (1, 0.5f) puts it half way between
	 * the second and third titles.
	 */
	public void scroll(int position, float offset) {
		if (tabCount == 0) {
			return;
		}
		// Example: 300 px wide with 3 titles and (1, 0.5f) gives 100 times 1.5 = 150, and rounding
		// 1.5 highlights index 2.
		translationX = getWidth() / (float) tabCount * (position + offset);
		setSelected(Math.round(position + offset));
		invalidate();
	}

	public void onPageScrolled(int position, float offset) {
		scroll(position, offset);
	}

	private void setSelected(int position) {
		if (position == selectedPosition) {
			return;
		}
		selectedPosition = position;
		for (int i = 0; i < getChildCount(); i++) {
			((TextView) getChildAt(i)).setTextColor(i == position ? INDICATOR_COLOR : TEXT_COLOR);
		}
	}

	private void generateTitleView() {
		if (getChildCount() > 0) {
			removeAllViews();
		}
		selectedPosition = -1;
		for (int i = 0; i < tabCount; i++) {
			final int position = i;
			TextView tv = new TextView(getContext());
			LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT);
			lp.weight = 1;
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(TEXT_COLOR);
			tv.setText(titles[i]);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setLayoutParams(lp);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (viewPager != null) {
						viewPager.setCurrentItem(position);
					}
				}
			});
			addView(tv);
		}
		// Colours the pager's current title, or the first one before any pager is set.
		setSelected(viewPager == null ? 0 : viewPager.getCurrentItem());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (tabCount > 0 && viewPager != null) {
			// Derives the line again from the new width and the pager's page, dropping any swipe
			// fraction.
			translationX = w / (float) tabCount * viewPager.getCurrentItem();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) tabCount;
		canvas.drawRect(translationX, getHeight() - indicatorHeight, translationX + tabWidth,
				getHeight(), paint);
	}
}
