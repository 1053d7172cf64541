/*
 * Drives a two-column popup: departments on the left and the chosen department's professions on
 * the right. A department click fills the right list and records "d_name" and "profession" in
 * params. A profession click records "p_name", sets the parent's tv_profession_select text, sends
 * params to the callback with code 100, and closes the popup. setDepartmentData feeds the lists
 * and preselects the first department, and reset empties them when the school changes.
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
import com.norleren.school.adapter.ChoiceItemAdapter;
import com.norleren.school.adapter.PopItemAdapter;
import com.norleren.school.callback2.ResultCallback;
import com.norleren.school.model.ChoiceOption;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProfessionPopupView implements OnItemClickListener {
	private Context context;
	private View parent;
	private ListView departmentListView, professionListView;
	private PopupWindow popwindow;
	private ChoiceItemAdapter departmentAdapter;
	private PopItemAdapter professionAdapter;
	private static final String TAG = "PopProfessionView";
	private ResultCallback callback;
	/**
	 * This map is shared across clicks. It holds the strings "d_name" and "p_name" and the List
	 * under "profession".
	 */
	private Map<String, Object> params;
	/**
	 * This is shown in place of the profession when the "all majors" row is picked.
	 */
	private String selectedDepartment = "";
	private TextView selectedText;
	/**
	 * Both indexes stay at -1 until a profession is picked, and only then are they used for
	 * highlights.
	 */
	private int departmentIndex = -1;
	private int professionIndex = -1;
	/**
	 * Holds a left-hand click (or the first entry, from setDepartmentData) until a profession is
	 * picked, when it is copied into departmentIndex; -1 means no data has been set yet.
	 */
	private int pendingDepartmentIndex = -1;

	public ProfessionPopupView(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		initAdapters();
		initViews();
		bindListeners();
	}

	private void initAdapters() {
		params = new HashMap<String, Object>();
		departmentAdapter = new ChoiceItemAdapter(context);
		professionAdapter = new PopItemAdapter(context);
	}

	private void initViews() {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		View menuView = View.inflate(context, R.layout.popwindow_university,
				null);
		departmentListView = (ListView) menuView.findViewById(R.id.lv_citys);
		professionListView = (ListView) menuView
				.findViewById(R.id.lv_university);
		popwindow = new PopupWindow(menuView, width, LayoutParams.WRAP_CONTENT,
				true);
		popwindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.search_content_bg));
		popwindow.setOutsideTouchable(true);
		popwindow.setFocusable(true);
		// The label sits inside the parent view, not inside the popup.
		selectedText = (TextView) parent.findViewById(R.id.tv_profession_select);
		departmentListView.setAdapter(departmentAdapter);
		professionListView.setAdapter(professionAdapter);
	}

	private void bindListeners() {
		departmentListView.setOnItemClickListener(this);
		professionListView.setOnItemClickListener(this);
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	/**
	 * Both lists are emptied first, so null or empty data leaves them blank. Otherwise the first
	 * entry stands as clicked: the right-hand list starts with its professions, and a profession
	 * picked from it reports that entry.
	 */
	public void setDepartmentData(List<ChoiceOption> data) {
		departmentAdapter.clearItems();
		professionAdapter.clearItems();
		if (data != null && data.size() > 0) {
			departmentAdapter.appendItems(data);
			// The department branch is chosen by calling the listener directly with
			// departmentListView, whose id selects that branch. A null view is harmless because
			// neither branch reads it.
			onItemClick(departmentListView, null, 0, 0);
		}
	}

	public void show() {
		// The popup drops below the parent, shifted 2 px right and 5 px up.
		popwindow.showAsDropDown(parent, 2, -5);
	}

	public void dismiss() {
		popwindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Both lists share this listener, and the list's view id decides which branch runs.
		switch (adapterView.getId()) {
		case R.id.lv_citys:
			pendingDepartmentIndex = position;
			ChoiceOption item = departmentAdapter.getItem(position);
			selectedDepartment = item.getName();
			List<String> professions = item.getProfessions();
			String cs = "全部院系";
			// "all departments" means no department filter
			if (cs.contains(selectedDepartment)) {
				params.put("d_name", "");
			} else {
				params.put("d_name", selectedDepartment);
			}
			// The professions list object itself goes into params, not a copy made here.
			params.put("profession", professions);
			professionAdapter.replaceItems(professions);
			// The highlight is cleared because the right list now belongs to a different
			// department.
			professionAdapter.setSelectedPosition(-1);
			break;
		case R.id.lv_university:
			// the department only counts as chosen once a profession is picked
			professionIndex = position;
			departmentIndex = pendingDepartmentIndex;
			String name = professionAdapter.getItem(position);
			String ctr = "全部专业";
			String professionStr;
			// With "all majors", the department name is shown and "p_name" is sent empty. For
			// example, picking that row under a department named X shows X.
			if (ctr.contains(name)) {
				professionStr = selectedDepartment;
				params.put("p_name", "");
			} else {
				professionStr = name;
				params.put("p_name", professionStr);
			}
			selectedText.setText(professionStr);
			// setCallback must have run, since there is no null check here.
			callback.onResult(100, params);
			dismiss();
			selectedText.setTextColor(Color.parseColor("#6400c8"));
			// The highlights are set after dismissal, so they show the next time the popup opens.
			departmentAdapter.setSelectedPosition(departmentIndex);
			professionAdapter.setSelectedPosition(professionIndex);
			break;
		default:
			break;
		}
	}

	/**
	 * Leaves both lists empty; setDepartmentData must run again before the popup shows any items.
	 */
	public void reset() {
		// Only the lists and label are reset; params keeps its last keys until the next click
		// overwrites them.
		departmentAdapter.clearItems();
		departmentAdapter.setSelectedPosition(-1);
		professionAdapter.clearItems();
		professionAdapter.setSelectedPosition(-1);
		selectedText.setText("全部专业");
		selectedText.setTextColor(Color.parseColor("#acaaaa"));
	}
}
