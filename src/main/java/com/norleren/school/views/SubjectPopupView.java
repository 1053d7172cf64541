/*
 * Runs a two-column popup of subject categories and their courses. A category click swaps the
 * course list, and a course click sets the parent's text and colour, closes the popup, and sends
 * the course id to the callback with code 1003. The parent view is both the anchor and the label
 * it updates. setSubjects must run before the lists have rows to click.
 */
package com.norleren.school.views;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.SelectableItemAdapter;
import com.norleren.school.adapter.SelectableNameAdapter;
import com.norleren.school.callback2.ResultCallback;
import com.norleren.school.model.Subject;
import com.norleren.school.model.SubjectCategory;

import java.util.ArrayList;
import java.util.List;

public class SubjectPopupView implements OnItemClickListener {
	private Context context;
	private View parent;
	private ListView subjectListView, courseListView;
	private PopupWindow popupWindow;
	private SelectableNameAdapter subjectAdapter;
	private SelectableItemAdapter courseAdapter;
	private static final String TAG = "PopSubjectView";
	private ResultCallback<String> callback;
	private List<SubjectCategory> subjects;
	private String selectedCourse;
	private TextView selectedText;
	/**
	 * This defaults to 0, which matches setSubjects showing the first category's courses. An "all"
	 * pick before any category click therefore shows category 0's name.
	 */
	private int selectedSubjectIndex;

	public SubjectPopupView(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		initAdapters();
		initViews();
		bindListeners();
	}

	private void initAdapters() {
		subjects = new ArrayList<SubjectCategory>();
		subjectAdapter = new SelectableNameAdapter(context);
		courseAdapter = new SelectableItemAdapter(context);
	}

	private void initViews() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		View menuView = View.inflate(context, R.layout.popwindow_subject_condition, null);
		subjectListView = (ListView) menuView.findViewById(R.id.lv_subject);
		courseListView = (ListView) menuView.findViewById(R.id.lv_course);
		popupWindow = new PopupWindow(menuView, width, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_content_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// The parent itself is cast, so it must be a TextView or this throws ClassCastException.
		selectedText = (TextView) parent;
		subjectListView.setAdapter(subjectAdapter);
		courseListView.setAdapter(courseAdapter);
	}

	private void bindListeners() {
		subjectListView.setOnItemClickListener(this);
		courseListView.setOnItemClickListener(this);
	}

	/**
	 * This replaces the adapter's items, so they match the field. It needs at least one category
	 * whose first course exists, because get(0) throws on an empty list. The first course becomes
	 * the default selection.
	 */
	public void setSubjects(List<SubjectCategory> subjects) {
		this.subjects = subjects;
		subjectAdapter.replaceItems(subjects);
		List<Subject> courses = this.subjects.get(0).getSubjects();
		courseAdapter.replaceItems(courses);
		// The id is stored as the default; it is only sent to the callback from a course click.
		selectedCourse = this.subjects.get(0).getSubjects().get(0).getId();
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void show() {
		popupWindow.showAsDropDown(parent, 2, -5);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		switch (adapterView.getId()) {
		case R.id.lv_subject:
			selectedSubjectIndex = position;
			// This indexes the field set by setSubjects, so the left list and the field must hold
			// the same items.
			List<Subject> courses = subjects.get(selectedSubjectIndex).getSubjects();
			courseAdapter.replaceItems(courses);
			// Switching category clears the course highlight and marks the new category row.
			courseAdapter.setSelectedPosition(-1);
			subjectAdapter.setSelectedPosition(selectedSubjectIndex);
			break;
		case R.id.lv_course:
			// The id is what gets reported, and the name is only used for the label.
			selectedCourse = courseAdapter.getItem(position).getId();
			String comment = courseAdapter.getItem(position).getName();
			courseAdapter.setSelectedPosition(position);
			// "all" shows the subject's own name instead
			if (comment.equals("全部")) {
				selectedText.setText(subjectAdapter.getItem(selectedSubjectIndex).getName());
			} else {
				selectedText.setText(comment);
			}
			selectedText.setTextColor(Color.parseColor("#6400c8"));
			dismiss();
			// The callback is typed for a String, and setCallback must have run before any course
			// click.
			callback.onResult(1003, selectedCourse);
			break;
		default:
			break;
		}
	}
}
