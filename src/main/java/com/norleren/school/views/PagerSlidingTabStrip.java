/*
 * Shows one clickable title per ViewPager page inside a horizontal scroller and draws a sliding
 * line under the current page. setViewPager registers the shared listener and builds the tabs from
 * the adapter. From then on the pager's callbacks drive the state: onPageScrolled sets the
 * position and fraction that onDraw blends and scrollToChild uses to keep the tab in view, while
 * onPageSelected moves the highlighted text colour. A tab click calls back into the pager, which
 * then fires those same callbacks.
 */
package com.norleren.school.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tab per page of a ViewPager, titled with the adapter's page titles. A line under the tabs
 * follows the pager while it is swiped, and a tab click shows its page. Tabs share out the width
 * when they fit and scroll sideways when they do not.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	private static final int TEXT_COLOR = 0xFF333333;
	private static final int UNDERLINE_COLOR = 0x1A000000;

	/**
	 * Single child of the scroller, so fillViewport can stretch all tabs across the width when
	 * they fit.
	 */
	private final LinearLayout tabsContainer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final PageListener pageListener = new PageListener();

	private ViewPager pager;
	private int tabCount;
	/**
	 * Position and fraction follow the finger during a swipe, while selectedPosition only changes
	 * when the pager selects a page, so the line and the text colour can briefly point at
	 * different tabs.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private int selectedPosition;

	private int indicatorColor = 0xFF6400C8;
	private int indicatorHeight;
	private int underlineHeight;
	private int tabPadding;
	/**
	 * How far left of the target tab's edge the scroll stops, so part of the previous tab stays
	 * visible.
	 */
	private int scrollOffset;
	private float textSize;

	public PagerSlidingTabStrip(Context context) {
		this(context, null);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setFillViewport(true);
		// HorizontalScrollView skips onDraw by default; clearing this flag lets the underline and
		// indicator be painted.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(2);
		underlineHeight = dp(1);
		tabPadding = dp(16);
		scrollOffset = dp(52);
		textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
				getResources().getDisplayMetrics());
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	/**
	 * The pager must already have its adapter: the tabs are built from it here.
	 */
	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		// Removing first keeps the listener registered only once when the same pager is set again.
		pager.removeOnPageChangeListener(pageListener);
		pager.addOnPageChangeListener(pageListener);
		notifyDataSetChanged();
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		updateTabStyles();
		invalidate();
	}

	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		currentPositionOffset = 0f;
		updateTabStyles();
		// Posted because tab left edges are only known after layout.
		post(new Runnable() {
			@Override
			public void run() {
				scrollToChild(currentPosition, 0);
			}
		});
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title == null ? "" : title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setFocusable(true);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The pager reports the resulting scroll and selection back through PageListener.
				pager.setCurrentItem(position);
			}
		});
		// Weight shares out the spare width when the tabs fit the strip.
		tabsContainer.addView(tab, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabsContainer.getChildCount(); i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			tab.setTextColor(i == selectedPosition ? indicatorColor : TEXT_COLOR);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0 || position >= tabsContainer.getChildCount()) {
			return;
		}
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// The first tab at rest scrolls to exactly its edge; any other target is pulled back by
		// scrollOffset. Example: a tab at left 400 px, a 130 px swipe offset and scrollOffset 156
		// give 400 + 130 - 156 = 374.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		final int height = getHeight();

		// The line under the current tab slides towards the next one as the page is dragged.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend by the swipe fraction: with the current tab at 0 to 200 and the next at
			// 200 to 360, an offset of 0.25 gives left 50 and right 240.
			lineLeft = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * lineRight;
		}

		paint.setColor(UNDERLINE_COLOR);
		// The faint full-width line is drawn first so the indicator paints over it.
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);

		paint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, paint);
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			if (position >= tabsContainer.getChildCount()) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The fraction of the current tab's width is added, so at offset 1 the scroll reaches
			// the next tab's left edge.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
			invalidate();
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			updateTabStyles();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, the scroll snaps to the current page's tab with no
				// partial offset.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}
	}
}
