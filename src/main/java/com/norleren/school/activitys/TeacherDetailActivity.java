/*
 * Shows one teacher's profile, gets the teacher id from the "teacher_id" intent extra, and lets a
 * logged-in user add or remove the teacher as a favorite. onCreate runs initData, initViews,
 * bindListeners and loadData in that order. The adapter must exist before the pager is given it,
 * and the views must be found before any response callback touches them. loadData starts four
 * independent requests through DataCenter. The detail, comment and expert-comment results go out
 * on the default EventBus as ItemWrapper, SearchResult and ListPage events. The collected flag and
 * the collect icon are kept in step by both the favorites lookup and the toggle callbacks.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.adapter.DetailPagerAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.event.ItemWrapper;
import com.norleren.school.event.ListPage;
import com.norleren.school.event.SearchResult;
import com.norleren.school.handler.ExpertHandler;
import com.norleren.school.handler.ItemListHandler;
import com.norleren.school.handler.ModelListProvider;
import com.norleren.school.handler.RawStringProvider;
import com.norleren.school.handler.TeacherDetailResponseHandler;
import com.norleren.school.model.Comment;
import com.norleren.school.model.ExpertComment;
import com.norleren.school.model.Teacher;
import com.norleren.school.model.TeacherDetail;
import com.norleren.school.util.AppUtils;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.RoundImageView;
import com.norleren.school.views.SimpleViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * 老师详细
 */
public class TeacherDetailActivity extends BaseFragmentActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener, ResultCallback<TeacherDetail> {

	/**
	 * Serves two purposes: it is the result code set after a favorite is removed, and the request
	 * code passed when opening the zoomed header image.
	 */
	public static final int RESULT_CODE = 11;
	private de.greenrobot.event.EventBus eventBus;
	private SimpleViewPagerIndicator indicator;
	private ViewPager viewPager;
	private DetailPagerAdapter pagerAdapter;
	private DataCenter apiClient;
	private TeacherDetailResponseHandler teacherRequest;
	private ExpertHandler commentsListRequest;
	private ModelListProvider commentsRequest;
	private ItemListHandler collectStatusRequest;
	private ImageLoader imageLoader;

	private static final String TAG = "TeacherDetailActivity";
	private String teacherId;
	private String imageUrl;
	private TextView nameView;
	private TextView yearView;
	private TextView schoolView;
	private TextView descView;
	private RoundImageView headerImage;

	private ImageView collectIcon;
	/**
	 * Starts false and is overwritten by the favorites lookup, so a tap that comes before that
	 * lookup returns is treated as an add.
	 */
	private boolean collected = false;

	/**
	 * The same map is reused on every toggle: a remove puts "teacher_ids" and an add puts
	 * "teacher_id", and neither key is removed afterwards.
	 */
	private Map<String, String> collectParams;
	/**
	 * Never filled, so the favorites request is sent with no parameters.
	 */
	private HashMap<String, String> statusParams;
	private HashMap<String, String> pageParams;
	private HashMap<String, String> userParams;

	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail);
		context = this;
		initData();
		initViews();
		bindListeners();
		loadData();
	}

	/**
	 * init the data that we need to use
	 */
	private void initData() {

		eventBus = de.greenrobot.event.EventBus.getDefault();
		apiClient = DataCenter.getInstance(this);
		imageLoader = ImageLoader.getInstance();
		// Null when the activity is started without this extra; start() always sets it.
		teacherId = getIntent().getStringExtra("teacher_id");

		teacherRequest = new TeacherDetailResponseHandler(this);

		// Each non-matching entry resets the icon to want_collect and the flag to false, and the
		// first match sets them to collected and stops the scan. With ids [a, b] and teacherId b,
		// index 0 sets want_collect and index 1 sets have_collected. An empty list leaves both the
		// flag and the icon unchanged.
		collectStatusRequest = new ItemListHandler(
				new ResultCallback<List<Teacher>>() {
					@Override
					public void onSuccess(List<Teacher> teachers) {
						for (int i = 0; i < teachers.size(); i++) {
							if (teachers.get(i).getId().equals(teacherId)) {
								collected = true;
								collectIcon
										.setImageResource(R.drawable.have_collected);
								break;
							} else {
								collectIcon
										.setImageResource(R.drawable.want_collect);
								collected = false;
							}
						}
					}

					@Override
					public void onFailure(int errCode, String errMsg) {

					}
				});

		commentsRequest = new ModelListProvider(
				new ResultCallback<List<Comment>>() {
					@Override
					public void onSuccess(List<Comment> comments) {
						// The count is fixed at 1 whatever the size of the list.
						SearchResult result = new SearchResult();
						result.items = comments;
						result.count = 1;
						eventBus.post(result);
					}

					@Override
					public void onFailure(int errCode, String errMsg) {
						// On failure an empty SearchResult is still posted, so subscribers get an
						// event either way.
						SearchResult result = new SearchResult();
						eventBus.post(result);
					}
				});

		commentsListRequest = new ExpertHandler(
				new ResultCallback<List<ExpertComment>>() {
					@Override
					public void onSuccess(List<ExpertComment> comments) {
						// Wraps the expert comments in a ListPage with count 1. Unlike the user
						// comments, a failure here posts nothing.
						ListPage result = new ListPage();
						result.setCount(1);
						result.setItems(comments);
						eventBus.post(result);
					}

					@Override
					public void onFailure(int errCode, String errMsg) {

					}
				});

		// Built here because initViews hands it to the pager.
		pagerAdapter = new DetailPagerAdapter(this, getSupportFragmentManager());

		collectParams = new HashMap<String, String>();
		statusParams = new HashMap<String, String>();
		pageParams = new HashMap<String, String>();
		userParams = new HashMap<String, String>();
	}

	/**
	 * init the view that we need to use
	 */
	private void initViews() {

		headerImage = (RoundImageView) findViewById(R.id.rv_header);
		nameView = (TextView) findViewById(R.id.tv_teacher_name);
		yearView = (TextView) findViewById(R.id.tv_year);
		schoolView = (TextView) findViewById(R.id.tv_school);
		descView = (TextView) findViewById(R.id.tv_teacher_desc);
		viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		TextView title = (TextView) findViewById(R.id.tv_title_center);

		indicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
		indicator.setTitles(getResources().getStringArray(R.array.detail_title));

		collectIcon = (ImageView) findViewById(R.id.iv_collect);

		viewPager.setAdapter(pagerAdapter);
		// Keeps up to four pages on each side of the current one alive rather than destroying them
		// when they scroll away.
		viewPager.setOffscreenPageLimit(4);
		// Linked only after the adapter is set, so the indicator sees a populated pager.
		indicator.setViewpager(viewPager);
		title.setText("老师详情");
	}

	/**
	 * bind the listeners to the view
	 */
	private void bindListeners() {
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		viewPager.setOnPageChangeListener(this);
		collectIcon.setOnClickListener(this);
		headerImage.setOnClickListener(this);
	}

	/**
	 * The four requests are fired without waiting for each other, so their callbacks can arrive in
	 * any order.
	 */
	private void loadData() {
		apiClient.getTeacherDetail(teacherId, teacherRequest);

		apiClient
				.getFavorites(statusParams,
						collectStatusRequest);

		// Asks for the first two expert comments (offset 0, size 2).
		pageParams.put("teacher_id", teacherId);
		pageParams.put("from", "0");
		pageParams.put("size", "2");
		apiClient.getExpertComments(pageParams,
				commentsListRequest);

		userParams.put("teacher_id", teacherId);
		// The user_id parameter is filled from StudentContext's schoolId field.
		userParams.put("user_id", StudentContext
				.getInstance().schoolId);
		apiClient.fetchComments(userParams, commentsRequest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_title_left:
			finish();
			break;
		case R.id.iv_collect:
			// A logged-out user is sent to LoginActivity, and the icon and flag are left as they
			// are.
			if (AppUtils.isLoggedIn())
				toggleCollect();
			else
				startActivity(new Intent(this, LoginActivity.class));
			break;
		case R.id.rv_header:
			// imageUrl is only set once showTeacher has run, so a tap before the detail arrives
			// does nothing.
			if (!TextUtils.isEmpty(imageUrl))
				ZoomImageActivity.start(this, imageUrl, RESULT_CODE);
			break;
		}
	}

	/**
	 * toggle the ome teaccher is collected or not.
	 * 
	 */
	private void toggleCollect() {
		// The current flag picks the request: delete when collected, add otherwise. The flag and
		// icon change only in the success callbacks, not when the tap happens.
		if (collected) {
			collectParams.put("teacher_ids", teacherId);
			apiClient
					.deleteFavorites(collectParams,
							new RawStringProvider(
									new ResultCallback<String>() {
										@Override
										public void onSuccess(String msg) {
											collected = false;

											collectIcon
													.setImageResource(R.drawable.want_collect);
											Intent resultData = new Intent();
											resultData.putExtra("teacher_id",
													teacherId);
											// Hands the removed teacher's id back to the calling
											// activity under RESULT_CODE.
											setResult(RESULT_CODE, resultData);
										}

										@Override
										public void onFailure(int errCode,
												String errMsg) {
											// On failure the flag and icon keep their collected
											// state, and the server's message is shown in the
											// toast.
											ToastUtil
													.showToast(context,
															"由于" + errMsg
																	+ ",取消收藏失败,请重试。");
										}
									}));
		} else {
			collectParams.put("teacher_id", teacherId);
			// The add path passes a null callback and overrides the raw HTTP hooks instead. Each
			// hook calls super first, and success flips the flag and icon.
			apiClient.addFavorite(collectParams,
					new RawStringProvider(null) {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							super.onSuccess(statusCode, headers, responseBody);
							collected = true;
							collectIcon
									.setImageResource(R.drawable.have_collected);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] errorResponse, Throwable throwable) {
							super.onFailure(statusCode, headers, errorResponse,
									throwable);
						}
					});
		}
	}

	/**
	 * Preferred way to open this screen, since it always supplies the teacher_id extra that
	 * initData reads.
	 */
	public static void start(Context context, String id) {
		Intent            starter = new Intent(context, TeacherDetailActivity.class);
		starter.putExtra("teacher_id", id);
		context.startActivity(starter);
	}

	@Override
	public void onSuccess(TeacherDetail detail) {
		showTeacher(detail);
	}

	/**
	 * A failed detail load leaves the header views with their layout defaults and imageUrl null.
	 */
	@Override
	public void onFailure(int errCode, String errMsg) {
	}

	/**
	 * present the teacher information
	 * 
	 */
	private void showTeacher(TeacherDetail teacher) {
		// Copies the intent's id into the detail so that receivers of the posted wrapper get it.
		teacher.setTeacherId(teacherId);
		nameView.setText(teacher.getName());
		// For example, 5 teaching years gives "5年教龄".
		yearView.setText(teacher.getTeachingYears() + "年教龄");
		schoolView.setText(teacher.getSchool());
		descView.setText(teacher.getDescription());
		imageUrl = teacher.getImageUrl();
		imageLoader.displayImage(imageUrl, headerImage);
		// Posted after the header is filled, so subscribers receive the same detail object shown
		// here.
		ItemWrapper wrapper = new ItemWrapper(0, "", teacher);
		eventBus.post(wrapper);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only scroll progress is forwarded, which lets the indicator follow the swipe; the other
		// two page callbacks are empty.
		indicator.onPageScrolled(position, positionOffset);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session resume is reported on every return to the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		MobclickAgent.onPause(this);
	}
}
