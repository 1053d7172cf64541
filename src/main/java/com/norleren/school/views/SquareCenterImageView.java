/*
 * Lets ImageView measure as usual, then replaces the height with the measured width, so the view
 * is square whatever height the parent offered.
 */
package com.norleren.school.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that is as tall as it is wide, for grid cells.
 */
public class SquareCenterImageView extends ImageView {

	public SquareCenterImageView(Context context) {
		super(context);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Runs after super so the width ImageView chose is kept and only the height is overridden.
		setMeasuredDimension(width, width);
	}
}
