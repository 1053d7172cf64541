/*
 * Transparent, non-focusable hint bubble sized from its inflated layout. show(anchor) opens it, or
 * closes it if it is already open. Once opened it shakes sideways, and any touch closes it.
 */
package com.norleren.school.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;
import android.widget.PopupWindow;

import com.norleren.school.R;

public class HintSharePopup extends PopupWindow {
	private View contentView;

	public HintSharePopup(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.view_hint_share, null);

		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置contentview
		setContentView(contentView);
		// Measuring with unspecified specs gives the layout's natural size; the window width is
		// that width plus 60 px.
		contentView.measure(0, 0);
		setWidth(contentView.getMeasuredWidth() + 60);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		update();
		ColorDrawable cd = new ColorDrawable(0x0);
		setBackgroundDrawable(cd);

		setAnimationStyle(R.style.AnimationPreview);
		setFocusable(false);

		// 触摸弹窗时关闭
		this.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch delivered to the window closes it and is consumed, so nothing inside
				// the bubble receives clicks.
				dismiss();
				return true;
			}
		});

	}

	public void show(View anchor) {
		if (!isShowing()) {
			// Offset 460 px right of and 20 px up from the anchor's bottom-left corner.
			showAsDropDown(anchor, 460, -20);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
				// Moves 15 px sideways along four sine cycles over 3 s, ending where it started;
				// View.animate() needs API 12, hence the version check.
				contentView.animate().translationXBy(15).setInterpolator(new CycleInterpolator(4)).setDuration(3000);
			}
		} else {
			dismiss();
		}
	}

}
