/*
 * Base for fragments that list subjects in a grid. onAttach runs init, which has the subclass
 * create its SubjectAdapter and fix its subject id, then builds the SubjectListProvider around
 * this fragment and gets the DataCenter. onCreateView binds the adapter to the grid and requests
 * subjects for subjectId. Results come back through the ResultCallback methods that each subclass
 * implements.
 */
package com.norleren.school.fragment.subject;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.adapter.SubjectAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.SubjectListProvider;
import com.norleren.school.model.Subject;

import java.util.List;

public abstract class BaseSubjectFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback<List<Subject>> {
	protected SubjectListProvider presenter;
	protected DataCenter dataManager;
	protected Activity activity;
	protected GridView gridView;
	protected SubjectAdapter adapter;
	protected String subjectId;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.init(activity);
	}

	private void init(Activity activity) {
		this.activity = activity;
		// The adapter is made in onAttach so that it already exists when onCreateView hands it to
		// the grid.
		this.createAdapter();
		this.setSubjectId("");
		presenter = new SubjectListProvider(this);
		dataManager = DataCenter.getInstance(activity);
	}

	protected abstract void createAdapter();

	protected abstract void setSubjectId(String id);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflating with a null parent means layout parameters set on the layout's root are not
		// applied.
		View view = inflater.inflate(R.layout.fragment_base_subject, null, false);
		gridView = (GridView) view.findViewById(R.id.gv_subject);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(this);
		dataManager.getSubjects(subjectId, presenter);
		loadData();
		return view;
	}

	protected abstract void loadData();

}
