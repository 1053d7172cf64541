/*
 * Runs a two-column popup of cities and their universities, reusing the popwindow_university
 * layout. A city click swaps the right list and records "cityname". A university click records
 * "u_name" and the university's departments under "university", and sets the parent's
 * tv_school_select text. It then resets the linked ProfessionPopupView, sends params to the
 * callback with code 101, and closes the popup. setCityData, setCallback and setProfessionPopup
 * must all run before a university click, because onItemClick uses each one without a null check.
 */
package com.norleren.school.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.PopOptionAdapter;
import com.norleren.school.adapter.PopSubjectAdapter;
import com.norleren.school.callback2.ResultCallback;
import com.norleren.school.model.Campus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniversityPopupView implements OnItemClickListener {
	private Context context;
	private View parent;
	private ListView cityListView, universityListView;
	private PopupWindow popwindow;
	private PopSubjectAdapter cityAdapter;
	private PopOptionAdapter universityAdapter;
	private static final String TAG = "PopUniversity";
	private ResultCallback callback;
	private Map<String, Object> params;
	private TextView schoolText;
	/**
	 * selectedCityIndex follows the city whose universities are showing. cityIndex is only updated
	 * when a university is picked.
	 */
	private int selectedCityIndex;
	private int selectedUniversityIndex = 0;
	private int cityIndex = 0;
	private ProfessionPopupView professionPopup;

	public UniversityPopupView(Context context, View parent) {
		this.selectedCityIndex = 0;
		this.context = context;
		this.parent = parent;
		initAdapters();
		initViews();
		bindListeners();
	}

	private void initAdapters() {
		params = new HashMap<String, Object>();
		cityAdapter = new PopSubjectAdapter(context);
		universityAdapter = new PopOptionAdapter(context);
	}

	private void initViews() {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		View menuView = View.inflate(context, R.layout.popwindow_university,
				null);
		cityListView = (ListView) menuView.findViewById(R.id.lv_citys);
		universityListView = (ListView) menuView
				.findViewById(R.id.lv_university);
		popwindow = new PopupWindow(menuView, width, LayoutParams.WRAP_CONTENT,
				true);
		popwindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.search_content_bg));
		popwindow.setOutsideTouchable(true);
		popwindow.setFocusable(true);
		schoolText = (TextView) parent.findViewById(R.id.tv_school_select);
		cityListView.setAdapter(cityAdapter);
		universityListView.setAdapter(universityAdapter);
	}

	private void bindListeners() {
		cityListView.setOnItemClickListener(this);
		universityListView.setOnItemClickListener(this);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * This replaces the adapter's items, and it needs non-empty data for getItem(0).
	 */
	public void setCityData(List<Campus> data) {
		cityAdapter.replaceItems(data);
		// The right list starts with the first city's universities.
		universityAdapter.replaceItems(cityAdapter.getItem(0).getUniversities());
		// The first city's universities are shown, so a pick from them reports that city.
		params.put("cityname", cityAdapter.getItem(0).getCityName());
	}

	public void show() {
		popwindow.showAsDropDown(parent, 2, -5);
	}

	public void dismiss() {
		popwindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
		case R.id.lv_citys:
			selectedCityIndex = position;
			String provice = cityAdapter.getItem(position).getCityName();
			params.put("cityname", provice);
			// This swaps in the clicked city's universities and clears the right-hand highlight
			// below.
			universityAdapter.resetItems(cityAdapter.getItem(position).getUniversities(), true);
			universityAdapter.setSelectedPosition(-1);
			break;
		case R.id.lv_university:
			selectedUniversityIndex = position;
			// The city is committed only now, so browsing cities without a pick leaves the old
			// highlight index alone.
			cityIndex = selectedCityIndex;
			String schoolName;
			// a new school invalidates the chosen profession
			professionPopup.reset();
			schoolName = universityAdapter.getItem(position).getName();
			params.put("u_name", schoolName);
			String degree_code = universityAdapter.getItem(position).getCode();
			// The departments list is stored in params under "university", next to the school
			// name.
			params.put("university", universityAdapter.getItem(position).getDepartments());
			schoolText.setText(schoolName);
			schoolText.setTextColor(Color.parseColor("#6400c8"));
			String qb = "全部";
			// "all" shows the city name instead
			if (schoolName.equals(qb)) {
				// cityIndex was just set from selectedCityIndex. For example, after clicking the
				// city at position 2, picking "all" shows that city's name.
				schoolText.setText(cityAdapter.getItem(cityIndex).getCityName());
			}
			// "cityname" is written by setCityData for the first city and then by each city click.
			callback.onResult(101, params);
			dismiss();
			// The highlights are restored after dismissal so the next show marks the committed
			// city and school.
			universityAdapter.setSelectedPosition(selectedUniversityIndex);
			cityAdapter.setSelectedPosition(cityIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * This must be set before any university click, because that branch calls reset() on it.
	 */
	public void setProfessionPopup(ProfessionPopupView professionPopup) {
		this.professionPopup = professionPopup;
	}
}
