package com.norleren.school.activitys;

import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

/**
 * Base screen that closes when the user swipes right starting at the left edge.
 */
public class SwipeBackActivity extends FragmentActivity {

	/** Start zone at the left edge and the distance that closes the screen, in dp. */
	private static final int EDGE_DP = 20;
	private static final int CLOSE_DP = 100;

	private boolean edgeTouch;
	private float downX, downY;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		float density = getResources().getDisplayMetrics().density;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			edgeTouch = downX <= EDGE_DP * density;
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			if (edgeTouch && dx >= CLOSE_DP * density && dx > Math.abs(ev.getY() - downY)) {
				edgeTouch = false;
				finish();
				return true;
			}
			edgeTouch = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			edgeTouch = false;
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
