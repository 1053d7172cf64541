/*
 * Shows a full-width drop-down list of places under an anchor view, filled from a server request
 * each time it opens, and reports the tapped place to two listeners. show() clears the shared
 * params map, opens the window and starts the request. The response handler calls back onSuccess,
 * which fills the adapter. A tap writes "city" and the optional "accept_source" flag into params,
 * sends them to resultListener under CODE_FILTER_CITY and closes the window. Every dismissal,
 * whatever causes it, also calls the place listener with (-1, -1).
 */
package com.norleren.school.views;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.ProvinceAdapter2;
import com.norleren.school.callback.ApiUrls;
import com.norleren.school.callback.HttpUtils;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.StringListResponseHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *	艺术生招生地点
 */

public class ArtsPlacePopup implements AdapterView.OnItemClickListener, ResultCallback<List<String>> {
	private static final String TAG = "PopArtsPlaceView";
	public static final int CODE_FILTER_CITY = 102;

	private PopupWindow popupWindow;
	private Context context;
	private View anchorView;
	private TextView titleView;
	private ListView placeListView;
	private ProvinceAdapter2 adapter;
	private CheckBox admitCheckBox;
	private TextView hintView;
	/**
	 * Receives the params map on every tap; it must be set before the list is tapped, since
	 * onItemClick calls it without a null check.
	 */
	private com.norleren.school.callback2.ResultCallback resultListener;
	/**
	 * Built with this instance as its ResultCallback, so request results arrive in onSuccess or
	 * onFailure.
	 */
	private StringListResponseHandler callback;
	/**
	 * The same list object is handed to the adapter, so a list row position indexes straight into
	 * it.
	 */
	private List<String> cities;
	private String selectedCity;
	private PlaceSelectListener placeSelectListener;
	private int cityId;
	
	/**
	 * One map is reused across openings and passed by reference to resultListener; show() clears
	 * it, so a receiver that keeps it sees it emptied on the next show.
	 */
	private Map<String, Object> params;

	public ArtsPlacePopup(Context context, View anchorView, int cityId) {
		this.cityId = cityId;
		this.context = context;
		this.anchorView = anchorView;
		params = new HashMap<>();
		adapter = new ProvinceAdapter2(this.context, this.cityId);
		callback = new StringListResponseHandler(this);
		initPopup();
	}

	private void initPopup() {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		// Height is 65% of the display, e.g. a 1920 px display gives (int) 1248.0 = 1248 px; width
		// is the full display width.
		int screenHeight = (int) (windowManager.getDefaultDisplay().getHeight() * 0.65);
		View contentView = View.inflate(context, R.layout.view_pop_arts_place, null);

		popupWindow = new PopupWindow(contentView, screenWidth, screenHeight, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_content_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		initViews(contentView);
		bindListeners();
	}

	private void initViews(View contentView) {
		admitCheckBox = (CheckBox) contentView.findViewById(R.id.cb_arts_place_admit);
		placeListView = (ListView) contentView.findViewById(R.id.lv_arts_place);

		placeListView.setAdapter(adapter);
	}

	private void bindListeners() {
		placeListView.setOnItemClickListener(this);
		// Runs on every dismissal, including the one at the end of onItemClick, so after a tap the
		// listener gets the anchor id and position and then (-1, -1).
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (placeSelectListener != null) {
					placeSelectListener.onPlaceSelected(-1, -1);
				}
				
			}
		});
	}

	public void setResultListener(com.norleren.school.callback2.ResultCallback resultListener) {
		this.resultListener = resultListener;
	}

	private void submitResult() {
		if (admitCheckBox.isChecked()) {
			params.put("accept_source", "true");
		} else {
			params.remove("accept_source");
		}
		resultListener.onResult(CODE_FILTER_CITY, params);
		dismissPopup();
	}

	public void show() {
		params.clear();
		popupWindow.showAsDropDown(anchorView, 0, 0);
		onShow();
		requestPlaces();
	}

	private void requestPlaces() {
		HttpUtils.getInstance().get(ApiUrls.PROVINCES_URL, null, callback);
	}

	/**
	 * Only hides the box; passing true leaves its current visibility as it is.
	 */
	public void setAdmitVisible(boolean visible) {
		if (!visible) {
			admitCheckBox.setVisibility(android.view.View.GONE);
		}
	}

	private void onShow() {
	}

	public void onKeywordChanged(String keyword) {

	}

	public void dismissPopup() {
		popupWindow.dismiss();
	}

	@Override
	public void onSuccess(List<String> cities) {
		this.cities = cities;
		// Inserts the label into the received list itself, shifting the server entries by one: a
		// reply of [A, B] becomes [全部, A, B], so tapping position 2 sends "B" and position 0 sends
		// the label.
		cities.add(0, "全部");
		adapter.setData(cities);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// The check box is read at tap time; when it is unchecked the key is removed, so a value
		// left from an earlier tap in the same opening is not sent.
		if (admitCheckBox.isChecked()) {
			params.put("accept_source", "true");
		} else {
			params.remove("accept_source");
		}
		params.put("city", cities.get(position));

		// Passes the stored cityId, not the tapped position, to the adapter.
		adapter.setSelected(cityId);
		resultListener.onResult(CODE_FILTER_CITY, params);

		if (placeSelectListener != null) {
			placeSelectListener.onPlaceSelected(anchorView.getId(), position);
		}
		dismissPopup();
	}

	public void setPlaceSelectListener(PlaceSelectListener placeSelectListener) {
		this.placeSelectListener = placeSelectListener;
	}

	/**
	 * Updates the id handed to the adapter; no notifyDataSetChanged is called here.
	 */
	public void setCityId(int id) {
		this.cityId = id;
		adapter.setSelected(cityId);
	}
	/**
	 * Receives the anchor view id and the tapped list position, or -1 for both when the window
	 * closes.
	 */
	public  interface PlaceSelectListener{
		void onPlaceSelected(int keyId, int position);
	}

}
