/*
 * Lists the teachers of one subject, taken from the Subject in the "info" extra, and loads more as
 * the list is scrolled. onCreate sets up the fields, the title and a StateLayout in the container,
 * then requests the first 10 teachers from offset 0 through DataCenter.searchTeachers, using a
 * TeacherPageHandler built with this activity. onSuccess stores the result so getLoadState reports
 * SUCCESS, calls retry on the StateLayout and appends the teachers to the adapter. onFailure shows
 * the error or empty view when nothing is loaded yet, and otherwise shows a no-more-teachers
 * toast. Each load-more asks for 5 more teachers, starting at the current item count.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.adapter.RecommendTeacherAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.handler.TeacherPageHandler;
import com.norleren.school.model.Subject;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.StateLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubjecTeacherActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ResultCallback<Map<String, Object>>, CustomListView.OnLoadMoreListener {
	private Context context;
	/**
	 * Stays null until the first onSuccess and is never reset, so after any success getLoadState
	 * reports SUCCESS even if later requests fail.
	 */
	private Map<String, Object> loadedResult;
	private DataCenter teacherRequester;
	/**
	 * One map reused for every request; requestTeachers overwrites all three keys each time.
	 */
	private HashMap<String, String> requestParams;
	private ResponseProvider responseCallback;
	private String subject;
	private String title;
	private FrameLayout container;
	private StateLayout stateView;
	private CustomListView listView;
	private RecommendTeacherAdapter teacherAdapter;
	/**
	 * Last failure code: 1 selects the error view and any other value the empty view.
	 */
	private int errorCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_teacher);
		initFields();
		// Must run before initTitleAndContainer and initStateView, which read title and subject.
		readIntent();
		initTitleAndContainer();
		initStateView();
		initTitleBar();
	}

	private void initFields() {
		context = this;
		requestParams = new HashMap<String, String>();
		teacherRequester = DataCenter.getInstance(this);
		teacherAdapter = new RecommendTeacherAdapter(context);
		responseCallback = new TeacherPageHandler(this);
	}

	private void readIntent() {
		// If the extra is missing, subject and title stay null, so the request sends a null
		// subject and the title reads "null" followed by the suffix.
		Subject subject = (Subject) getIntent().getSerializableExtra("info");
		if (subject != null) {
			this.subject = subject.getId();
			title = subject.getName();
		}
	}

	private void initTitleAndContainer() {
		((TextView) findViewById(R.id.tv_title_center)).setText(title + "老师列表");
		container = (FrameLayout) findViewById(R.id.fl_subject_teacher);
	}

	private void initStateView() {
		View emptyView = View.inflate(context, R.layout.layout_loading_empty, null);
		View errorView = View.inflate(context, R.layout.layout_network_error, null);
		View loadingView = View.inflate(context, R.layout.layout_loading, null);
		TextView empTv = (TextView) emptyView.findViewById(R.id.tv_load_null);
		empTv.setText("没有符合条件的老师，请您更换条件重试。");
		// listView is assigned only inside createSuccessView, together with its adapter and
		// listeners.
		stateView = new StateLayout(context, errorView, emptyView, loadingView) {
			@Override
			protected View createSuccessView() {
				View view = View.inflate(context, R.layout.layout_art_exam_map_success, null);
				listView = (CustomListView) view.findViewById(R.id.lmlv_more_list);
				listView.setAdapter(teacherAdapter);
				bindListeners();
				return view;
			}

			@Override
			protected State getLoadState() {
				if (loadedResult != null) {
					return State.SUCCESS;
				} else {
					// With no result and an empty adapter, error code 1 gives ERROR and any other
					// code EMPTY; a non-empty adapter also gives EMPTY.
					if (teacherAdapter != null && teacherAdapter.getCount() <= 0) {
						return (errorCode == 1 ? State.ERROR : State.EMPTY);
					} else {
						return State.EMPTY;
					}
				}
			}
		};
		container.addView(stateView);
		// First page: offset 0, size 10.
		requestTeachers(0, 10);
	}

	/** 绑定事件监听器 **/
	private void bindListeners() {
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
	}

	private void initTitleBar() {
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

	/**
	 * 请求老师接口
	 */
	private void requestTeachers(int from, int size) {
		requestParams.put("subject", subject);
		// Sent as strings; for example, with 10 items loaded a load-more sends from=10 and size=5.
		requestParams.put("from", from + "");
		requestParams.put("size", size + "");
		teacherRequester.searchTeachers(requestParams, responseCallback);
	}

	@Override
	public void onSuccess(Map<String, Object> result) {
		loadedResult = result;
		stateView.retry();
		// Items are appended, so pages add up; loadedResult is set before retry so getLoadState
		// already returns SUCCESS.
		teacherAdapter.appendItems((List) result.get("teachers"));
	}

	@Override
	public void onFailure(int errorCode, String msg) {
		this.errorCode = errorCode;
		// Only an empty list switches the whole screen to the error or empty view; once items
		// exist, a failure is treated as the end of the list.
		if (teacherAdapter != null && teacherAdapter.getCount() == 0) {
			if (errorCode == 1) {
				stateView.setCurrentState(StateLayout.State.ERROR);
			} else {
				stateView.setCurrentState(StateLayout.State.EMPTY);
			}
			stateView.refresh();
		} else {
			ToastUtil.showToast(context, "没有更多老师了！");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TeacherDetailActivity.start(context, teacherAdapter.getItem(position).getId());
	}

	@Override
	public void onLoadMore() {
		// The offset is the number of items already in the adapter, and the page size is 5.
		requestTeachers(teacherAdapter.getCount(), 5);
		teacherAdapter.notifyDataSetChanged();
		listView.onLoadComplete();
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(title + "老师列表");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(title + "老师列表");
		MobclickAgent.onPause(this);
	}
}
