/*
 * Shows a titled screen for one subject, passed as a serializable Subject in the "subject_id"
 * extra. The subject's name is used as the title and as the analytics page name, and the back
 * arrow closes the screen.
 */
package com.norleren.school.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.Subject;
import com.umeng.analytics.MobclickAgent;

/**
 * 展示老师列表
 */
public class TeacherListActivity extends SwipeBackActivity implements
		View.OnClickListener {

	private Subject subject;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacherlist);
		loadSubject();
		showTitle();
		bindListeners();
	}

	private void loadSubject() {
		// Missing extra makes this null, and showTitle, onResume and onPause then fail on getName.
		subject = (Subject) getIntent().getSerializableExtra("subject_id");
	}

	private void showTitle() {
		TextView title = (TextView) findViewById(R.id.tv_title_center);
		title.setText(subject.getName());
	}

	/**
	 * bind the listeners to activity
	 */
	private void bindListeners() {
		findViewById(R.id.iv_title_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page start and page end use the same name, so analytics pairs the two calls.
		MobclickAgent.onPageStart(subject.getName());
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(subject.getName());
		MobclickAgent.onPause(this);
	}
}
