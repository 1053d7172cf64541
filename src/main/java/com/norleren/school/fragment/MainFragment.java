/*
 * Builds the home screen: a looping banner pager with dot markers, a rotating news line, four
 * subject buttons, a help link, and a two-page content pager under a sticky header with
 * pull-to-refresh. bannerLoader and newsLoader are made in onAttach, and registerLoaders sends
 * them from onCreateView and onRefresh. AutoScrollTask posts itself on the main handler every 2000
 * ms to advance the banner and the news line. It shares newsIndex with the news click, so the
 * title shown and the link opened agree. Pull-to-refresh is enabled only while the sticky layout
 * is scrolled to the top.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.ServerConfig;
import com.norleren.school.StudentContext;
import com.norleren.school.activitys.SubjectSortActivity;
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.adapter.BannerPagerAdapter;
import com.norleren.school.model.Banner2;
import com.norleren.school.model.Faq;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.GradeListHandler;
import com.norleren.school.handler.NewsListHandler;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.views.AutoTextView;
import com.norleren.school.views.SimpleViewPagerIndicator;
import com.norleren.school.views.StickNavLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 首页布局
 */

public class MainFragment extends Fragment implements ViewPager.OnPageChangeListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "MainFragment";
    /**
     * Shared instance handed out by getInstance and dropped in onDestroy.
     */
    private static MainFragment instance;
    private ViewPager contentPager;
    private SimpleViewPagerIndicator indicator;
    private MainPagerAdapter pagerAdapter;

    private ViewPager bannerPager;
    private Activity activity;
    private BannerPagerAdapter bannerAdapter;
    private DataCenter dataManager;
    private View dividerView;
    private LinearLayout pointsLayout;
    /**
     * Index of the dot currently drawn as selected; it starts at 0, matching the first dot
     * addPointViews marks.
     */
    private int currentPoint;
    private GradeListHandler bannerLoader;
    private SwipeRefreshLayout refreshLayout;
    private AutoTextView newsTextView;
    private NewsListHandler newsLoader;
    /**
     * Task most recently started. onResume and each banner reply make a new one; stopping works by
     * clearing the main handler.
     */
    private AutoScrollTask scrollTask;

    /**
     * Returns the same instance on every call until it is destroyed, so field values persist
     * across attach and detach.
     */
    public static MainFragment getInstance() {
        if (instance == null) instance = new MainFragment();
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The loaders are made here, before onCreateView calls registerLoaders and hands them to
        // dataManager.
        dataManager = DataCenter.getInstance(activity);
        pagerAdapter = new MainPagerAdapter(activity, getChildFragmentManager());
        initBannerLoader();
        initNewsLoader();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        initViews(view);
        initListeners(view);
        registerLoaders();
        return view;
    }


    private void initViews(View view) {
        dividerView = view.findViewById(R.id.v_divider);
        bannerPager = (ViewPager) view.findViewById(R.id.vp_banner);
        pointsLayout = (LinearLayout) view.findViewById(R.id.ll_points);
        view.findViewById(R.id.iv_title_left).setVisibility(View.INVISIBLE);
        newsTextView = (AutoTextView) view.findViewById(R.id.tv_music_news);
        TextView title = (TextView) view.findViewById(R.id.tv_title_center);
        contentPager = (ViewPager) view.findViewById(R.id.id_stickynavlayout_viewpager);
        indicator = (SimpleViewPagerIndicator) view.findViewById(R.id.id_stickynavlayout_indicator);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_main_fragment);
        navLayout = (StickNavLayout) view.findViewById(R.id.snl_main_fragment);
        // The indicator titles and pagerAdapter's page count both come from R.array.master_title,
        // so their lengths match.
        indicator.setTitles(getResources().getStringArray(R.array.master_title));
        contentPager.setOnPageChangeListener(this);
        contentPager.setAdapter(pagerAdapter);
        indicator.setViewpager(contentPager);
        title.setText("首页");


    }

    private StickNavLayout navLayout;


    private void initListeners(View view) {
        view.findViewById(R.id.tv_musci_one).setOnClickListener(this);
        view.findViewById(R.id.tv_musci_two).setOnClickListener(this);
        view.findViewById(R.id.tv_musci_three).setOnClickListener(this);
        view.findViewById(R.id.tv_musci_four).setOnClickListener(this);
        view.findViewById(R.id.ll_music_news).setOnClickListener(this);
        view.findViewById(R.id.iv_help_me_find).setOnClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        navLayout.setOnScrollListener(new StickNavLayout.OnScrollListener() {
            @Override
            public void onScroll(int y) {
                if (y == 0) {//当会滚动到头部的时候才能下拉刷新

                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }
        });
    }

    private void initBannerLoader() {

        bannerLoader = new GradeListHandler(new ResultCallback<List<Banner2>>() {
            @Override
            public void onSuccess(final List<Banner2> banners) {
                bannerAdapter = new BannerPagerAdapter(activity, banners);
                bannerAdapter.notifyDataSetChanged();
                bannerPager.setAdapter(bannerAdapter);
                initBanners(banners);
                // Starting at size × 10000 puts a multiple of the banner count first, so position
                // % size is 0 and matches the first dot; with 4 banners that is page 40000.
                bannerPager.setCurrentItem(banners.size() * 10000);
                // A new task starts on every banner reply. start clears the pending handler
                // callbacks first, so an earlier task's queued run is dropped.
                scrollTask = new AutoScrollTask();
                scrollTask.start();

            }

            @Override
            public void onFailure(int errorCode, String error) {

            }
        });
    }

    /**
     * Counts AutoScrollTask ticks. It is taken modulo the news list size both for the title shown
     * and for the URL opened on click.
     */
    private int newsIndex = 0;

    class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            // Each tick moves the banner one page on, for example from 40000 to 40001, which
            // onPageSelected maps to dot 1.
            int count = bannerPager.getCurrentItem();
            newsIndex++;
            bannerPager.setCurrentItem(count + 1);
            // Fallback text shown while the news list is missing or empty.
            String tip = "校园通";
            if (newsList != null && newsList.size() > 0) {
                // With 3 news items and newsIndex 5, item 2 is shown.
                tip = newsList.get(newsIndex%newsList.size()).getTitle();
            }
            if (!TextUtils.isEmpty(tip)) {
                newsTextView.useForwardAnimation();
                newsTextView.setText(tip);
            }
            // Reposting itself keeps the loop running every 2000 ms until stop or another start
            // clears the handler.
            AndroidUtil.getMainHandler().postDelayed(this, 2000);
        }

        /**
         * 开始轮播
         */
        public void start() {

            // removeCallbacksAndMessages(null) drops every pending callback and message on the
            // main handler, so only this task is left queued.
            AndroidUtil.getMainHandler().removeCallbacksAndMessages(null);
            AndroidUtil.getMainHandler().postDelayed(this, 2000);
        }

        /**
         * 停止轮播
         */
        public void stop() {
            AndroidUtil.getMainHandler().removeCallbacksAndMessages(null);
        }
    }

    private void initNewsLoader() {
        newsLoader = new NewsListHandler(new ResultCallback<List<Faq>>() {
            @Override
            public void onSuccess(List<Faq> newses) {
                // Only stores the list; the next AutoScrollTask tick and the news click read it.
                newsList = newses;
            }

            @Override
            public void onFailure(int errorCode, String error) {

            }
        });
    }

    /**
     * Chosen per instance by ServerConfig.ENVIRONMENT. onClick adds "=" and the school id when
     * there is one, then the source parameter.
     */
    private String shareUrl = ServerConfig.ENVIRONMENT == ServerConfig.ENV_PROD ? "http://tg.portal.example/no_login?user_id"
            : "http://tg.test.portal.example/no_login?user_id";

    private List<Faq> newsList;

    @Override
    public void onRefresh() {
        // Sends the banner and news requests again; a banner reply rebuilds the banner adapter and
        // restarts the scroll task.
        registerLoaders();
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        Log.e(TAG, "onRefresh: " + fragments.get(0));
        Log.e(TAG, "onRefresh: " + fragments.get(1));
        // Casts by position: index 0 is taken as the teacher page and index 1 as the reputation
        // page, the order MainPagerAdapter creates them in.
        TeacherFragment teacherFragment = (TeacherFragment) fragments.get(0);
        ReputationTeacherFragment reputationTeacherFragment = (ReputationTeacherFragment) fragments.get(1);
        if (teacherFragment != null) {
            teacherFragment.refresh();
        }
        if (reputationTeacherFragment != null) {
            reputationTeacherFragment.refresh();
        }
        // Setting the adapter again has the pager lay out its pages anew, and TeacherFragment's
        // onCreateView then reloads its list.
        contentPager.setAdapter(pagerAdapter);

        // The spinner stops at once rather than on a reply, because the loads finish later through
        // callbacks.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Returns the first visible child fragment, skipping null slots, or null when none is visible.
     */
    public Fragment getCurrentFragment() {
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                if (fragment.isVisible()) {
                    return fragment;
                }
            }
        }
        return null;
    }

    /**
     * 为ViewPager设置轮播
     */
    private void initBanners(final List<Banner2> banners) {
        addPointViews(banners);
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the looping position to a dot; position 40005 with 4 banners gives dot 1.
                int pointCount = position % banners.size();
                ImageView point = (ImageView) pointsLayout.getChildAt(pointCount);
                point.setImageResource(R.drawable.banner_point_select);

                // The old dot is reset only when it differs, so reselecting the same dot leaves it
                // marked.
                if (pointCount != currentPoint) {
                    ImageView pointClear = (ImageView) pointsLayout.getChildAt(currentPoint);
                    if (pointClear != null) {
                        pointClear.setImageResource(R.drawable.banner_point_normal);
                    }
                }
                currentPoint = pointCount;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * 添加小点
     */
    private void addPointViews(List<Banner2> banners) {
        // Removing the old dots first keeps one dot per banner after a reload.
        pointsLayout.removeAllViews();

        ImageView point;
        LinearLayout.LayoutParams pointLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < banners.size(); i++) {
            point = new ImageView(activity);
            // Dot 0 starts selected, matching currentPoint's start value and the banner pager's
            // start position.
            if (i == 0) {
                point.setImageResource(R.drawable.banner_point_select);
            } else {
                point.setImageResource(R.drawable.banner_point_normal);
                pointLayout.leftMargin = AndroidUtil.dpToPx(3);
            }
            pointsLayout.addView(point, pointLayout);
        }
    }


    private void registerLoaders() {
        // Both requests run again on each call; their callbacks replace the banner and news state
        // rather than adding to it.
        dataManager.getHomeBanners(bannerLoader);
        dataManager.getFaqs(newsLoader);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_musci_one:

                // The four subject buttons pass 0 to 3 as the position extra for
                // SubjectSortActivity.
                openSubject(0);
                break;
            case R.id.tv_musci_two:

                openSubject(1);

                break;
            case R.id.tv_musci_three:

                openSubject(2);

                break;
            case R.id.tv_musci_four:


                openSubject(3);

                break;
            case R.id.ll_music_news:
                if (newsList!=null && newsList.size()>0) {
                    // Uses the same newsIndex modulo size as the ticker, so the link matches the
                    // title last shown.
                    WebActivity.start(activity, newsList.get(newsIndex % newsList.size()).getUrl(), "");
                }
                break;
            case R.id.iv_help_me_find:
                String uid = StudentContext.getInstance().schoolId;
                String url = shareUrl;

                // Without a school id the URL keeps the bare parameter name; with one it becomes
                // name=id. The source parameter is added either way.
                if (!TextUtils.isEmpty(uid)) {
                    url = shareUrl + "=" + uid;
                }
                WebActivity.startWithType(activity, url + "&source=ANDROID", "帮我找", "帮我找");
                break;

        }


    }

    /**
     * openSubject
     *
     * @param flag 点击类别
     */
    private void openSubject(int flag) {
        Intent intent = new Intent(activity, SubjectSortActivity.class);
        intent.putExtra("position", flag);
        startActivity(intent);


    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Feeds the swipe progress to the indicator so its marker follows the finger.
        indicator.scroll(position, positionOffset);
    }


    @Override
    public void onPageSelected(int position) {
        // The divider shows only on the second page.
        if (position == 1) dividerView.setVisibility(View.VISIBLE);
        else dividerView.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("首页");
        // A new task on each resume; start clears pending runs first, so resuming again does not
        // make the banner advance twice per interval.
        scrollTask = new AutoScrollTask();
        scrollTask.start();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
        // onResume always runs before onPause and sets scrollTask, so it is set here.
        scrollTask.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its activity, so the next screen gets a new one.
        if (instance == this) instance = null;
    }


}
