/*
 * Builds one rating row by inflating a layout into itself and reading the label once from the XML
 * attribute in the constructor. After that the host sets the stars and the score text separately,
 * and nothing keeps the two in step.
 */
package com.norleren.school.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norleren.school.R;

/**
 * One rating row: a label (the rateTitle attribute), five stars and the score as text.
 */
public class CustomRateItem extends LinearLayout {

	private TextView titleView;
	private RatingBar ratingBar;
	private TextView scoreView;

	public CustomRateItem(Context context) {
		this(context, null);
	}

	public CustomRateItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Inflating with this view as root attaches the layout's children here, which is why the
		// findViewById calls below find them.
		View.inflate(context, R.layout.layout_custom_rate_item, this);
		titleView = (TextView) findViewById(R.id.tv_rate_item_title);
		ratingBar = (RatingBar) findViewById(R.id.rb_rate_item);
		scoreView = (TextView) findViewById(R.id.tv_rate_item_score);

		// Without a rateTitle attribute getString gives null, which the TextView shows as empty
		// text; recycle must come after the read.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomRateItem);
		titleView.setText(a.getString(R.styleable.CustomRateItem_rateTitle));
		a.recycle();
	}

	public void setRatingBar(float rating) {
		ratingBar.setRating(rating);
	}

	public void setRateScore(String score) {
		scoreView.setText(score);
	}
}
