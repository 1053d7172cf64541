/*
 * ViewPager that lets a nested ViewPager keep horizontal swipes until that inner pager is at its
 * first or last page, then takes the swipe itself.
 */
package com.norleren.school.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class NestedViewPager extends ViewPager {

	public NestedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 内层ViewPager未滑到边缘时，横向滑动交给内层处理
	 */
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// super.canScroll walks child views through this override, so nested pagers reach this
		// branch. With 5 pages at item 4 and dx < 0, or at item 0 with dx > 0, it returns false
		// and the outer pager scrolls. An inner pager without an adapter always claims the swipe.
		if (v != this && v instanceof ViewPager) {
			ViewPager vp = (ViewPager) v;
			if (vp.getAdapter() != null) {
				int item = vp.getCurrentItem();
				if (item == vp.getAdapter().getCount() - 1 && dx < 0) {
					return false;
				} else if (item == 0 && dx > 0) {
					return false;
				}
			}
			return true;
		}

		return super.canScroll(v, checkV, dx, x, y);
	}
}
