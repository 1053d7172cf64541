/*
 * Drop-down list of city names, a third of the screen wide, that reports the tapped entry through
 * a ResultCallback tagged 1001 and then closes. Callers fill it with loadCities. The adapter is
 * created before initPopup so the list view can be bound to it there, and bindListeners runs last
 * because it needs the list view that initPopup finds.
 */
package com.norleren.school.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norleren.school.R;
import com.norleren.school.adapter.PopItemAdapter;
import com.norleren.school.callback2.ResultCallback;

import java.util.List;

/**
 * 地区选择
 */
public class CityPopup implements AdapterView.OnItemClickListener {
	private PopupWindow popupWindow;
	private Context context;
	private View anchorView;

	private ListView cityListView;
	private PopItemAdapter cityAdapter;
	private ResultCallback resultListener;

	public CityPopup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		createAdapter();
		initPopup();
		bindListeners();
	}

	private void createAdapter() {
		cityAdapter = new PopItemAdapter(context);
	}

	private void initPopup() {
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		View contentView = View.inflate(context, R.layout.pop_city_layout, null);
		cityListView = (ListView) contentView.findViewById(R.id.lv_citys);

		// Width is a third of the display width, e.g. 1080 px gives 360 px; height wraps the list.
		popupWindow = new PopupWindow(contentView, screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_content_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		cityListView.setAdapter(cityAdapter);
	}

	public void setResultListener(ResultCallback resultListener) {
		this.resultListener = resultListener;
	}

	public void show() {
		popupWindow.showAsDropDown(anchorView, 2, 0);
	}

	public void dismissPopup() {
		popupWindow.dismiss();
	}

	private void bindListeners() {
		cityListView.setOnItemClickListener(this);
	}

	/**
	 * Modifies the caller's list: the label 全国 is inserted at index 0, so it becomes the first row
	 * and every passed entry shifts down by one.
	 */
	public void loadCities(List<String> cities) {
		cities.add(0, "全国");
		cityAdapter.replaceItems(cities);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reports the adapter's item at the tapped position before marking that position selected;
		// resultListener must already be set.
		resultListener.onResult(1001, cityAdapter.getItem(position));
		cityAdapter.setSelectedPosition(position);
		dismissPopup();
	}
}
