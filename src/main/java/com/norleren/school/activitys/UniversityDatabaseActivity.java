/*
 * Lists universities page by page and narrows the list with three filters: enrolment place, score
 * range, and a feature tag or province. Every filter change writes to the shared params map and
 * calls reload, which clears the rows and asks again for offset 0 with size 15. Results from
 * OptionListProvider reach onSuccess and onFailure. The two popups report through onResult, which
 * comes from a second ResultCallback interface. A StateLayout wraps the list and picks success,
 * error or empty from loadedResult and errorCode. The list view exists only once that layout has
 * built its success view.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.adapter.ProvinceAdapter;
import com.norleren.school.adapter.UniversityAdapter;
import com.norleren.school.callback.ApiUrls;
import com.norleren.school.callback.HttpUtils;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.OptionListProvider;
import com.norleren.school.handler.TagListHandler;
import com.norleren.school.model.Option;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.ArtsPlacePopup;
import com.norleren.school.views.CheckScorePopupView;
import com.norleren.school.views.CustomListView;
import com.norleren.school.views.StateLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 院校库: 院校列表，可按招生地区(102)、分数(103)、特色标签/省份筛选，每次筛选重新请求第一页
 */
public class UniversityDatabaseActivity extends SwipeBackActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, ResultCallback<List<Option>>, CustomListView.OnLoadMoreListener,
		com.norleren.school.callback2.ResultCallback<Map<String, Object>> {

	private static final String TITLE = "院校库";

	private Context context;
	private DataCenter dataCenter;
	private OptionListProvider listProvider;
	private UniversityAdapter universityAdapter;
	/**
	 * Shared query for every page. Filter keys stay set until a later choice removes or replaces
	 * them, and "from" and "size" are rewritten on every request.
	 */
	private HashMap<String, String> params;
	/**
	 * Non-null only after a successful load since the last reload. getLoadState treats it as the
	 * sign of success.
	 */
	private List<Option> loadedResult;
	/**
	 * The last failure code. A value of 1 selects the network error view; any other code selects
	 * the empty view.
	 */
	private int errorCode;

	private FrameLayout container;
	private StateLayout stateView;
	private CustomListView listView;
	private TextView placeView;
	private TextView scoreView;
	private TextView featureView;

	private ArtsPlacePopup placePopup;
	private CheckScorePopupView scorePopup;
	private PopupWindow featurePopup;
	private ProvinceAdapter featureAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_university_database);
		context = this;
		params = new HashMap<String, String>();
		dataCenter = DataCenter.getInstance(this);
		listProvider = new OptionListProvider(this);
		universityAdapter = new UniversityAdapter(this);
		initViews();
		initStateView();
		initPopups();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title_center)).setText(TITLE);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		container = (FrameLayout) findViewById(R.id.fl_university_database);
		placeView = (TextView) findViewById(R.id.tv_university_place);
		scoreView = (TextView) findViewById(R.id.tv_university_score);
		featureView = (TextView) findViewById(R.id.tv_university_feature);
		placeView.setOnClickListener(this);
		scoreView.setOnClickListener(this);
		featureView.setOnClickListener(this);
	}

	private void initStateView() {
		View emptyView = View.inflate(context, R.layout.layout_loading_empty, null);
		View errorView = View.inflate(context, R.layout.layout_network_error, null);
		View loadingView = View.inflate(context, R.layout.layout_loading, null);
		((TextView) emptyView.findViewById(R.id.tv_load_null)).setText("没有符合条件的院校，请您更换条件重试。");
		// The error, empty and loading views are inflated ahead of time. The list itself is built
		// lazily in createSuccessView.
		stateView = new StateLayout(context, errorView, emptyView, loadingView) {
			@Override
			protected View createSuccessView() {
				View view = View.inflate(context, R.layout.layout_art_exam_map_success, null);
				// listView is assigned only here, so onLoadMore relies on the success view having
				// been created first.
				listView = (CustomListView) view.findViewById(R.id.lmlv_more_list);
				listView.setAdapter(universityAdapter);
				listView.setOnItemClickListener(UniversityDatabaseActivity.this);
				listView.setOnRefreshListener(UniversityDatabaseActivity.this);
				return view;
			}

			@Override
			protected State getLoadState() {
				if (loadedResult != null) {
					return State.SUCCESS;
				}
				// Before any reply, errorCode is still 0, so this answers EMPTY.
				return errorCode == 1 ? State.ERROR : State.EMPTY;
			}
		};
		container.addView(stateView);
		// The first page is requested as soon as the state layout is in place, before the popups
		// are set up.
		requestUniversities(0, 15);
	}

	private void initPopups() {
		View anchor = findViewById(R.id.ll_university_filter);
		placePopup = new ArtsPlacePopup(context, anchor, 0);
		placePopup.setResultListener(this);
		scorePopup = new CheckScorePopupView(context, anchor, 0);
		// Preselects the first entry of the score popup.
		scorePopup.setInitialSelection(0);
		scorePopup.setCallback(this);

		// 特色标签与省份
		featureAdapter = new ProvinceAdapter(context);
		ListView featureList = new ListView(context);
		featureList.setBackgroundColor(getResources().getColor(R.color.white));
		featureList.setAdapter(featureAdapter);
		featureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onFeatureSelected(position);
			}
		});
		featurePopup = new PopupWindow(featureList, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		featurePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_content_bg));
		featurePopup.setOutsideTouchable(true);
		// Tag and province options are fetched once. Until the fetch succeeds, the feature popup
		// opens with an empty list; on failure it stays empty.
		HttpUtils.getInstance().get(ApiUrls.FEATURE_TAGS_PROV_URL, null, new TagListHandler(new ResultCallback<List<String>>() {
			@Override
			public void onSuccess(List<String> tags) {
				// "全部" is put at index 0, so position 0 always means "no feature filter".
				tags.add(0, "全部");
				featureAdapter.replaceItems(tags);
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
			}
		}));
	}

	private void onFeatureSelected(int position) {
		String tag = featureAdapter.getItem(position);
		// Position 0 removes the filter and restores the default label. Any other position filters
		// by the tag and shows it as the label.
		if (position == 0) {
			params.remove("feature_tag");
			featureView.setText("特色");
		} else {
			params.put("feature_tag", tag);
			featureView.setText(tag);
		}
		featurePopup.dismiss();
		reload();
	}

	/**
	 * 请求院校列表
	 */
	private void requestUniversities(int from, int size) {
		params.put("from", from + "");
		params.put("size", size + "");
		dataCenter.getUniversities(params, listProvider);
	}

	/** 条件改变后从第一页重新请求 */
	private void reload() {
		// Rows and loadedResult are reset together, so the state layout cannot report success for
		// the previous filter.
		universityAdapter.clearItems();
		loadedResult = null;
		requestUniversities(0, 15);
	}

	@Override
	public void onResult(int code, Map<String, Object> result) {
		// A place result first drops both place keys, so a result without a city or source clears
		// the earlier choice instead of keeping it.
		if (code == ArtsPlacePopup.CODE_FILTER_CITY) {
			params.remove("city");
			params.remove("accept_source");
			String city = (String) result.get("city");
			if (city != null) {
				params.put("city", city);
				placeView.setText(city);
			}
			if (result.get("accept_source") != null) {
				params.put("accept_source", (String) result.get("accept_source"));
			}
		} else if (code == 103) {
			// The score bounds are removed and re-added as a pair, and only when a start value is
			// present. A result without one clears the score filter.
			params.remove("score[start]");
			params.remove("score[end]");
			if (result.get("score[start]") != null) {
				params.put("score[start]", (String) result.get("score[start]"));
				params.put("score[end]", (String) result.get("score[end]"));
			}
			// The label takes "scoreRange" as sent, even when no bounds were set.
			scoreView.setText((String) result.get("scoreRange"));
		}
		// Any popup result reloads, including a code that neither branch handles.
		reload();
	}

	@Override
	public void onSuccess(List<Option> result) {
		// loadedResult must be set before retry, so getLoadState answers SUCCESS when the layout
		// checks it.
		loadedResult = result;
		// Called on every page, including load-more pages.
		stateView.retry();
		universityAdapter.appendItems(result);
	}

	@Override
	public void onFailure(int errorCode, String errorMessage) {
		// Stored so getLoadState gives the same view if the layout asks again later.
		this.errorCode = errorCode;
		if (universityAdapter.getCount() == 0) {
			// A failure on an empty list shows the error or empty view. With rows already shown,
			// it means the list has run out.
			stateView.setCurrentState(errorCode == 1 ? StateLayout.State.ERROR : StateLayout.State.EMPTY);
			stateView.refresh();
		} else {
			ToastUtil.showToast(context, "没有更多院校了！");
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more asks for 5 rows starting at the current row count, so offsets follow what is
		// already displayed.
		requestUniversities(universityAdapter.getCount(), 5);
		// Loading is marked complete right after sending, not when the reply comes back.
		listView.onLoadComplete();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Option option = (Option) parent.getItemAtPosition(position);
		// Rows whose item is null are ignored. Any other row opens the detail screen with the
		// university id.
		if (option != null) {
			Intent intent = new Intent(context, UniversityDetailActivity.class);
			intent.putExtra("university_id", option.getId());
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.tv_university_place:
			placePopup.show();
			break;
		case R.id.tv_university_score:
			scorePopup.show();
			break;
		case R.id.tv_university_feature:
			featurePopup.showAsDropDown(findViewById(R.id.ll_university_filter), 0, 0);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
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
