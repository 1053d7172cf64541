/*
 * Clips the ImageView's normal drawing to a circle centred in the view, with a radius of half the
 * shorter side. The path is rebuilt on every draw so it follows size changes.
 */
package com.norleren.school.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its image inside the largest circle that fits the view, for avatars.
 */
public class RoundImageView extends ImageView {

	private final Path circlePath = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// Before layout gives the view a size there is nothing to clip or draw.
		if (width == 0 || height == 0) {
			return;
		}
		circlePath.reset();
		circlePath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		int saveCount = canvas.save();
		canvas.clipPath(circlePath);
		super.onDraw(canvas);
		// Restoring removes the clip so later drawing on this canvas is not cut to the circle.
		canvas.restoreToCount(saveCount);
	}
}
