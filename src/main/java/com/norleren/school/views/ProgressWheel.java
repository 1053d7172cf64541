/*
 * Draws a fixed 270-degree arc and turns it at a rate tied to elapsed time, not frame count. Each
 * onDraw advances the angle by the milliseconds since the previous frame and requests the next
 * frame while the view is shown. onSizeChanged fits the arc's circle to the view, and
 * onVisibilityChanged resets the clock between showings.
 */
package com.norleren.school.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Loading indicator: an arc that keeps turning round the centre while the view is shown.
 */
public class ProgressWheel extends View {

	private static final int BAR_COLOR = 0xFF6400C8;
	/**
	 * Sweep of the visible arc in degrees; the remaining quarter of the circle is the gap.
	 */
	private static final float BAR_LENGTH = 270f;
	/**
	 * 每秒转过的角度
	 */
	private static final float DEGREES_PER_SECOND = 360f;

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF arcBounds = new RectF();
	private float barWidth;
	private float angle;
	private long lastTime;

	public ProgressWheel(Context context) {
		super(context);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressWheel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		barWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
				getResources().getDisplayMetrics());
		barPaint.setColor(BAR_COLOR);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(barWidth);
		barPaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Asks for a 40 dp square; resolveSize lets an exact or smaller parent limit win.
		int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
				getResources().getDisplayMetrics());
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The arc is a circle centred in the view, inset by half the stroke so it is not clipped.
		float diameter = Math.min(w - getPaddingLeft() - getPaddingRight(),
				h - getPaddingTop() - getPaddingBottom()) - barWidth;
		// Example: a 100 by 60 view without padding and a 9 px stroke gives diameter 51, left 24.5
		// and top 4.5.
		float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - diameter) / 2f;
		float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - diameter) / 2f;
		arcBounds.set(left, top, left + diameter, top + diameter);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Restart the clock so the wheel does not jump after being hidden.
		lastTime = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		long now = SystemClock.uptimeMillis();
		// A zero lastTime marks the first frame after a reset, so this frame only records the
		// time.
		if (lastTime != 0) {
			// At 360 degrees per second a 16 ms gap adds 5.76 degrees; the modulo keeps angle
			// below 360.
			angle = (angle + (now - lastTime) * DEGREES_PER_SECOND / 1000f) % 360f;
		}
		lastTime = now;
		// Subtracting 90 puts angle 0 at the top, since Canvas angles start at three o'clock.
		canvas.drawArc(arcBounds, angle - 90f, BAR_LENGTH, false, barPaint);
		// Frames are requested only while the view and its ancestors are visible, so a hidden
		// wheel stops redrawing.
		if (isShown()) {
			postInvalidateOnAnimation();
		}
	}
}
