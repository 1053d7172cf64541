/*
 * Builds a popup of five sort options from popwindow_teacher_sort. A click rebuilds params with
 * the matching sort keys, sends them to the callback with code 1002, closes the popup, and copies
 * the option's text into the anchor's tv_teacher_sort label. selectedSort is shared between
 * onClick and show, so reopening the popup re-highlights the last choice.
 */
package com.norleren.school.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.callback2.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class TeacherSortPopupView implements OnClickListener {
	private PopupWindow popupWindow;
	private View menuView;
	private Context context;

	public TeacherSortPopupView(View parent, Context context) {
		this.context = context;
		this.anchorView = parent;
		initParams();
		initPopup();
	}

	private void initParams() {
		params = new HashMap<String, String>();
	}

	private void initPopup() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		menuView = View.inflate(context, R.layout.popwindow_teacher_sort, null);
		popupWindow = new PopupWindow(menuView, width,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.search_content_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		initViews(menuView);
		bindClicks(menuView);
	}

	private void initViews(View menuView) {
		smartSortText = (TextView) menuView.findViewById(R.id.tv_condition_smart);
		distanceSortText = (TextView) menuView.findViewById(R.id.tv_mydistance);
		ageSortText = (TextView) menuView.findViewById(R.id.tv_teach_age);
		minPriceSortText = (TextView) menuView.findViewById(R.id.tv_min_price);
		maxPriceSortText = (TextView) menuView.findViewById(R.id.tv_max_price);
		// The label sits inside the anchor view, not inside the popup.
		sortAnchorText = (TextView) anchorView.findViewById(R.id.tv_teacher_sort);
	}

	private void bindClicks(View menuView) {
		smartSortText.setOnClickListener(this);
		distanceSortText.setOnClickListener(this);
		ageSortText.setOnClickListener(this);
		minPriceSortText.setOnClickListener(this);
		maxPriceSortText.setOnClickListener(this);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void show() {
		// applySort below refills params for the remembered option, but show never sends them. The
		// next onClick clears the map again.
		params.clear();
		popupWindow.showAsDropDown(anchorView, 2, -5);
		// This blacks out all five rows and also the anchor label, so opening the popup turns the
		// label black until a new pick recolours it.
		resetColors();
		// re-highlight the last chosen sort option
		applySort(selectedSort);
	}

	private void resetColors() {
		smartSortText.setTextColor(Color.BLACK);
		distanceSortText.setTextColor(Color.BLACK);
		ageSortText.setTextColor(Color.BLACK);
		minPriceSortText.setTextColor(Color.BLACK);
		maxPriceSortText.setTextColor(Color.BLACK);
		sortAnchorText.setTextColor(Color.BLACK);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	private ResultCallback<Map<String, String>> callback;
	private Map<String, String> params;
	private View anchorView;
	private TextView smartSortText, distanceSortText, ageSortText, minPriceSortText, maxPriceSortText, sortAnchorText;
	/**
	 * This starts at 0, which matches no case in applySort, so the first show highlights no row.
	 */
	private int selectedSort;

	@Override
	public void onClick(View v) {
		// Clearing first stops keys from an earlier option, such as "lat" and "lon" from distance,
		// from lingering.
		params.clear();
		applySort(v.getId());
		callback.onResult(1002, params);
		dismiss();
		// Only the five option TextViews are registered, so the cast holds.
		TextView tv = (TextView) v;
		sortAnchorText.setText(tv.getText().toString().trim());
		sortAnchorText.setTextColor(Color.parseColor("#6400c8"));
	}

	private void applySort(int resId) {
		switch (resId) {
			// Smart sort adds no keys, so the callback gets an empty map.
			case R.id.tv_condition_smart:
				selectedSort = R.id.tv_condition_smart;
				smartSortText.setTextColor(Color.parseColor("#6400c8"));
				break;
			case R.id.tv_mydistance:
				selectedSort = R.id.tv_mydistance;
				distanceSortText.setTextColor(Color.parseColor("#6400c8"));
				params.put("sort", "distance_min");
				// Coordinates come from the StudentContext singleton and are turned into strings
				// by concatenation.
				StudentContext sc = StudentContext.getInstance();
				params.put("lat", sc.latitude + "");
				params.put("lon", sc.longitude + "");
				break;
			case R.id.tv_teach_age:
				selectedSort = R.id.tv_teach_age;
				ageSortText.setTextColor(Color.parseColor("#6400c8"));
				params.put("sort", "teach_ages");
				break;
			// Both price options use the "start_price" sort and differ only in "order": "asc" here
			// and "desc" below.
			case R.id.tv_min_price:
				selectedSort = R.id.tv_min_price;
				minPriceSortText.setTextColor(Color.parseColor("#6400c8"));
				params.put("sort", "start_price");
				params.put("order", "asc");
				break;
			case R.id.tv_max_price:
				selectedSort = R.id.tv_max_price;
				maxPriceSortText.setTextColor(Color.parseColor("#6400c8"));
				params.put("sort", "start_price");
				params.put("order", "desc");
				break;
		}
	}
}
