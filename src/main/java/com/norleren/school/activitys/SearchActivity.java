/*
 * Searches teachers by keyword and pages the results into a load-more list. search resets the list
 * and params, then requests from offset 0. Each load-more request starts at the number of rows
 * already shown. Both kinds of request go through one TeacherPageHandler, which reports back to
 * onSuccess and onFailure on this activity. params is shared state: it keeps the keyword and
 * location between pages, and only the paging keys change.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.adapter.RecommendTeacherAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.TeacherPageHandler;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.CustomListView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Teacher search by keyword. The first page asks for 10 rows and each load-more asks for 5.
 */
public class SearchActivity extends SwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, ResultCallback<Map<String, Object>>, CustomListView.OnLoadMoreListener {

	private EditText keywordView;
	private TextView emptyView;
	private CustomListView listView;
	private RecommendTeacherAdapter adapter;
	/**
	 * Holds the current query. A "keyword" entry marks that a search has run, and onLoadMore
	 * checks it.
	 */
	private HashMap<String, String> params = new HashMap<String, String>();
	/**
	 * A single handler, built with this activity as its callback, is reused for every page
	 * request.
	 */
	private TeacherPageHandler teacherRequest;

	public static void start(Context context) {
		context.startActivity(new Intent(context, SearchActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		keywordView = (EditText) findViewById(R.id.et_keyword);
		emptyView = (TextView) findViewById(R.id.tv_search_empty);
		listView = (CustomListView) findViewById(R.id.lmlv_more_list);
		adapter = new RecommendTeacherAdapter(this);
		teacherRequest = new TeacherPageHandler(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnRefreshListener(this);
		keywordView.setOnEditorActionListener(this);
		findViewById(R.id.tv_search).setOnClickListener(this);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.tv_search:
			search();
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			search();
			return true;
		}
		return false;
	}

	/** A new keyword starts over at from=0, size=10. */
	private void search() {
		// The keyword is trimmed, so input made only of spaces counts as empty and sends no
		// request.
		String keyword = keywordView.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			ToastUtil.show(this, "请输入关键字");
			return;
		}
		// Old rows are cleared first, so the offset for the next load-more counts only this
		// keyword's results.
		adapter.clearItemsAndNotify(true);
		emptyView.setVisibility(View.GONE);
		// Clearing params drops the paging keys and keyword of the previous search before the new
		// ones are set.
		params.clear();
		params.put("keyword", keyword);
		params.put("lat", "" + StudentContext.getInstance().latitude);
		params.put("lon", "" + StudentContext.getInstance().longitude);
		// Requests the first page of 10 rows starting at offset 0.
		requestTeachers(0, 10);
	}

	private void requestTeachers(int from, int size) {
		// Paging values are written into the shared map, overwriting the ones from the last
		// request.
		params.put("from", from + "");
		params.put("size", size + "");
		DataCenter.getInstance(this).searchTeachers(params, teacherRequest);
	}

	@Override
	public void onSuccess(Map<String, Object> result) {
		// The "teachers" entry is appended as a raw List; rows accumulate across pages.
		adapter.appendItems((List) result.get("teachers"));
	}

	@Override
	public void onFailure(int errorCode, String msg) {
		// With nothing listed the empty hint shows; once rows exist a failure means no more rows.
		if (adapter.getCount() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			ToastUtil.show(this, "没有更多老师了！");
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's Teacher id opens its detail screen.
		TeacherDetailActivity.start(this, adapter.getItem(position).getId());
	}

	@Override
	public void onLoadMore() {
		// No request is sent before the first search, because there is no keyword yet.
		if (params.containsKey("keyword")) {
			requestTeachers(adapter.getCount(), 5);
		}
		// The list's loading state is ended as soon as the request is sent, not when the reply
		// arrives.
		listView.onLoadComplete();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("搜索老师");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("搜索老师");
		MobclickAgent.onPause(this);
	}
}
