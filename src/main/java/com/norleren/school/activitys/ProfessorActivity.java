/*
 * Shows one professor from the Attendance passed in the start intent, then asks the server for
 * platform teachers related to that professor and lists them. onCreate must build both adapters
 * before initViews attaches them, and showProfessor fills the header and photo grid straight from
 * the Attendance without a request. requestTeachers sends the student's stored coordinates with
 * the professor id, and the reply comes back through ResultMapHandler to onSuccess, which fills
 * the teacher list. Tapping a teacher opens its detail screen.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.adapter.ImageGridAdapter;
import com.norleren.school.adapter.RecommendTeacherAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ResultMapHandler;
import com.norleren.school.model.Attendance;
import com.norleren.school.model.Teacher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 教授详情: 教授资料、照片，以及师承于该教授(或与其相关)的平台老师
 */
public class ProfessorActivity extends SwipeBackActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultCallback<Map<String, Object>> {

	/**
	 * Page name reported to the analytics agent; onResume and onPause pass the same string so each
	 * page start has a matching end.
	 */
	private static final String TITLE = "教授详情";

	/**
	 * Read once in onCreate from the "attendance" extra; every view and the teacher request read
	 * from it.
	 */
	private Attendance attendance;
	private ImageGridAdapter photoAdapter;
	private RecommendTeacherAdapter teacherAdapter;
	private TextView teachersTitleView;

	/**
	 * Puts the Attendance under the "attendance" key, which onCreate reads back with
	 * getSerializableExtra, so the model must be Serializable.
	 */
	public static void start(Context context, Attendance attendance) {
		Intent intent = new Intent(context, ProfessorActivity.class);
		intent.putExtra("attendance", attendance);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_professor);
		attendance = (Attendance) getIntent().getSerializableExtra("attendance");
		photoAdapter = new ImageGridAdapter(this);
		teacherAdapter = new RecommendTeacherAdapter(this);
		// Views are bound before showProfessor, which appends photos into the adapter that
		// initViews has already set on the grid.
		initViews();
		showProfessor();
		requestTeachers();
	}

	private void initViews() {
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		((GridView) findViewById(R.id.gv_professor_photos)).setAdapter(photoAdapter);
		ListView teacherList = (ListView) findViewById(R.id.slv_professor_teachers);
		teacherList.setAdapter(teacherAdapter);
		teacherList.setOnItemClickListener(this);
		teachersTitleView = (TextView) findViewById(R.id.tv_professor_teachers_title);
	}

	private void showProfessor() {
		((TextView) findViewById(R.id.tv_title_center)).setText(attendance.getName());
		// The image loader fetches the head image by URL and sets it on the view itself.
		ImageLoader.getInstance().displayImage(attendance.getHeadUrl(), (ImageView) findViewById(R.id.iv_professor_head));
		((TextView) findViewById(R.id.tv_professor_name)).setText(attendance.getName());
		((TextView) findViewById(R.id.tv_professor_position)).setText(attendance.getPosition());
		((TextView) findViewById(R.id.tv_professor_school)).setText(attendance.getSchool() + " " + attendance.getDepartment());
		((TextView) findViewById(R.id.tv_professor_profession)).setText(attendance.getProfessor());
		((TextView) findViewById(R.id.tv_professor_desc)).setText(attendance.getDesc());
		// Photos come from the Attendance already in hand, with no network call.
		photoAdapter.appendItems(attendance.getPhotos());
	}

	/**
	 * 请求相关的平台老师
	 */
	private void requestTeachers() {
		Map<String, String> params = new HashMap<String, String>();
		// Coordinates are sent as strings built by concatenating "" with the stored latitude and
		// longitude values.
		params.put("lat", "" + StudentContext.getInstance().latitude);
		params.put("lon", "" + StudentContext.getInstance().longitude);
		// ResultMapHandler is given this activity as its callback, so the parsed map arrives in
		// onSuccess and errors arrive in onFailure.
		DataCenter.getInstance(this).getProfessorTeachers(attendance.getId(), params, new ResultMapHandler(this));
	}

	@Override
	public void onSuccess(Map<String, Object> result) {
		// The "teacher" entry is cast straight to a list of Teacher; a missing entry gives null
		// and is ignored below.
		List<Teacher> teachers = (List<Teacher>) result.get("teacher");
		if (teachers != null && teachers.size() > 0) {
			// The server's "title" value is used as a format string, and the professor's name
			// fills its placeholder. The title is set and shown only when at least one teacher
			// came back.
			teachersTitleView.setText(String.format((String) result.get("title"), attendance.getName()));
			teachersTitleView.setVisibility(View.VISIBLE);
			teacherAdapter.appendItems(teachers);
		}
	}

	/**
	 * Failure does nothing, so the teacher list stays empty and the title is never set.
	 */
	@Override
	public void onFailure(int errorCode, String errorMessage) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter position maps directly to a Teacher, whose id is handed to the teacher
		// detail screen.
		TeacherDetailActivity.start(this, teacherAdapter.getItem(position).getId());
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
	protected void onResume() {
		super.onResume();
		// The page start is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart(TITLE);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TITLE);
		MobclickAgent.onPause(this);
	}
}
