/*
 * Subject grid fragment for subject id "2". It uses a plain SubjectAdapter, loads through the base
 * class's DataCenter and provider, and passes each successful result list to adapter.replaceItems.
 * Resume and pause mark the start and end of an analytics page view under one fixed page name.
 */
package com.norleren.school.fragment.subject;

import android.view.View;
import android.widget.AdapterView;

import com.norleren.school.adapter.SubjectAdapter;
import com.norleren.school.model.Subject;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SubjectTypeTwoFragment extends BaseSubjectFragment {

	public static SubjectTypeTwoFragment newInstance() {
		return new SubjectTypeTwoFragment();
	}

	@Override
	protected void createAdapter() {
		adapter = new SubjectAdapter(activity);
	}

	@Override
	protected void setSubjectId(String id) {
		// The id is fixed whatever argument is passed.
		subjectId = "2";
	}

	@Override
	protected void loadData() {
		dataManager.getSubjects(subjectId, presenter);
	}

	@Override
	public void onSuccess(List<Subject> data) {
		adapter.replaceItems(data);
	}

	@Override
	public void onFailure(int code, String msg) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("国乐");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("国乐");
	}
}
