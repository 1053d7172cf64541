/*
 * A RelativeLayout that inflates the carousel banner layout into itself from every one of its
 * constructors. The four-argument constructor is marked for Lollipop because that superclass
 * constructor only exists from that API level.
 */
package com.norleren.school.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.norleren.school.R;

public class CarouselBanner extends RelativeLayout{
	
	private View bannerView;
	
	public CarouselBanner(Context context) {
		super(context);
		setupView(context);
	}

	public CarouselBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupView(context);
	}

	public CarouselBanner(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		setupView(context);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public CarouselBanner(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		setupView(context);
	}
	
	private void setupView(Context context){
		// With attachToRoot true, inflate adds the layout's contents to this view and returns the
		// root. That makes bannerView this layout itself, not the inflated child.
		bannerView = LayoutInflater.from(context).inflate(R.layout.custom_layout_carousel_banner, CarouselBanner.this, true);
	}
}
