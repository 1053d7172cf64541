/*
 * Shows one university's detail page. onCreate builds the helpers and views, then starts two
 * requests keyed by the "university_id" extra of the launching intent: one for the university
 * record and one for its admission articles. The record's callback fills the header, the feature
 * badges, the enrollment line, the favorite icon and the optional website footer, then posts the
 * University on the default EventBus. The university field stays null until that callback runs, so
 * the favorite toggle and the footer click do nothing before the record has loaded.
 */
package com.norleren.school.activitys;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.adapter.UniversityArticleAdapter;
import com.norleren.school.adapter.UniversityDetailPagerAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.UniArticleProvider;
import com.norleren.school.handler.UniversityDetailProvider;
import com.norleren.school.model.AdmissionArticle;
import com.norleren.school.model.University;
import com.norleren.school.util.FavoriteDao;
import com.norleren.school.views.StickNavLayout;
import com.norleren.school.views.ScrollListView;
import com.norleren.school.views.SimpleViewPagerIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 详情界面
 */
public class UniversityDetailActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final String TAG = "UniversityDetail";
    /**
     * Sent as the "year" parameter of the article request; the enrollment check in showUniversity
     * compares against the number 2016 on its own.
     */
    private static final String YEAR = "2016";

    private ImageView backButton;//返回按钮
    private TextView titleText;//标题内容
    private ImageView logoView;//头像
    private TextView nameView;//学校名字
    private TextView addressView;//地址
    private TextView feature985View;//985 标识
    private TextView feature211View;//211 
    private TextView featureNineView;//9da
    private TextView enrollmentView;//招生人数
    private TextView extraView;
    private TextView extraInfoView;
    private ImageView collectionView;//收藏功能
    private ListView topListView;//listview
    private View footerView;
    private TextView footerTitle;

    private DataCenter apiClient;//网络数据请求类
    private ImageLoader imageLoader;//网络图片请求类

    /**
     * One map reused for the article request; it holds platform, year and university_id once
     * requestArticles has run.
     */
    private Map<String, String> params;
    /**
     * Set by requestDetail and read by requestArticles, so the detail request must be issued
     * first.
     */
    private String universityId;
    private String cachedText;

    /**
     * 滚动布局
     **/
    private StickNavLayout stickyNavLayout;
    private SimpleViewPagerIndicator indicator;
    private ViewPager viewPager;

    /**
     * 是否收藏 标识
     **/
    private boolean collected;

    /**
     * Null until the detail callback stores it; onClick, onItemClick and getUniversity all have to
     * cope with null.
     */
    private University university;
    private FavoriteDao collectionStore;
    private UniversityDetailPagerAdapter pagerAdapter;
    private UniversityArticleAdapter articleAdapter;

    private UniversityDetailProvider detailLoader;
    private UniArticleProvider articleLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initData creates the adapters that initViews attaches, initLoaders
        // creates the callbacks that the requests pass on, and requestDetail sets universityId
        // before requestArticles reads it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_university_detail);
        initData();
        initViews();
        initLoaders();
        requestDetail();
        requestArticles();
        initListeners();
    }

    private void initData() {
        params = new HashMap<>();
        apiClient = DataCenter.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        // The pager adapter is given the fragment manager and a count of 4.
        pagerAdapter = new UniversityDetailPagerAdapter(this, getSupportFragmentManager(), 4);
        collectionStore = new FavoriteDao(this);
        articleAdapter = new UniversityArticleAdapter(this);
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.tv_title_center);
        backButton = (ImageView) findViewById(R.id.iv_title_left);
        logoView = (ImageView) findViewById(R.id.iv_detail_university_logo);
        nameView = (TextView) findViewById(R.id.tv_detail_university_name);
        addressView = (TextView) findViewById(R.id.tv_detail_university_add);
        feature985View = (TextView) findViewById(R.id.tv_detail_university_feature_985);
        feature211View = (TextView) findViewById(R.id.tv_detail_university_feature_211);
        featureNineView = (TextView) findViewById(R.id.tv_detail_university_feature_9da);
        enrollmentView = (TextView) findViewById(R.id.tv_detail_university_enrollment);
        collectionView = (ImageView) findViewById(R.id.iv_detail_university_collection);
        // The list is a ScrollListView but is kept as a plain ListView, because only ListView
        // methods are used here.
        topListView = (ScrollListView) findViewById(R.id.lv_detail_university_top);
        indicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        stickyNavLayout = (StickNavLayout) findViewById(R.id.snl_university_detail);
        topListView.setAdapter(articleAdapter);
        // The footer reuses the article row layout with its own title and is attached only when
        // the university has a website. A click on it reaches onItemClick with a null item,
        // because it is added without a data object.
        footerView = View.inflate(this, R.layout.item_university_article, null);
        footerTitle = (TextView) footerView.findViewById(R.id.tv_university_article_top);
        footerTitle.setText("考试成绩查询");
        indicator.setTitles(getResources().getStringArray(R.array.university_deital_title));
        viewPager.setAdapter(pagerAdapter);
        // Pages up to four positions away from the current one stay alive instead of being
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(4);
        indicator.setViewpager(viewPager);
    }

    private void initLoaders() {
        // Both failure callbacks are empty, so a failed request leaves the views as they were
        // inflated.
        detailLoader = new UniversityDetailProvider(new ResultCallback<University>() {
            @Override
            public void onSuccess(University result) {
                showUniversity(result);
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
        articleLoader = new UniArticleProvider(new ResultCallback<List<AdmissionArticle>>() {
            @Override
            public void onSuccess(List<AdmissionArticle> result) {
                // A null or empty result hides the whole list, which also hides any footer already
                // attached to it.
                if (result != null && result.size() > 0) {
                    articleAdapter.appendItems(result);
                } else {
                    topListView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
            }
        });
    }

    /**
     * 显示学校的内容
     *
     * @param university
     */
    private void showUniversity(University university) {
        // Stored first, so the click handlers and getUniversity see the record as soon as any of
        // it is shown.
        this.university = university;
        titleText.setText(university.getName());
        imageLoader.displayImage(university.getLogoUrl(), logoView);//加载图片
        nameView.setText(university.getName());
        addressView.setText(university.getAddress());

        // Each badge is a substring test on one string: for example, features "985,211" shows the
        // 985 and 211 badges and hides the 九大 badge.
        String features = university.getFeatures();
        setFeatureVisible(features, "985", feature985View);
        setFeatureVisible(features, "211", feature211View);
        setFeatureVisible(features, "九大", featureNineView);

        List<University.UniversityAdmission> admissions = university.getAdmissions();
        // Only the first admission entry is checked. Year 2016 with 3000 students shows "招生人数
        // 3000", while year 2015, or a count of 0, hides the line.
        if (admissions != null && !admissions.isEmpty() && admissions.get(0).getYear() == 2016
                && admissions.get(0).getEnrollment() != 0) {
            final int enrollment = admissions.get(0).getEnrollment();
            enrollmentView.setText("招生人数 " + enrollment);
        } else {
            enrollmentView.setVisibility(View.GONE);
        }
        // The favorite state comes from the local store by university id, so it survives leaving
        // and reopening the page.
        collected = collectionStore.isFavorite(university.getId());
        updateCollectionIcon();
        // With no website the footer is hidden and never added, which leaves the list without a
        // score-query row.
        if (TextUtils.isEmpty(university.getWebsite())) {
            footerView.setVisibility(View.GONE);
        } else {
            topListView.addFooterView(footerView);
        }
        // Any subscriber registered on the default bus for University receives the loaded record.
        EventBus.getDefault().post(university);
    }

    private void updateCollectionIcon() {
        if (collected) {
            collectionView.setImageResource(R.drawable.have_collected);
        } else {
            collectionView.setImageResource(R.drawable.collect);
        }
    }

    /**
     * A null or empty str hides the badge, the same as when key is absent.
     */
    private void setFeatureVisible(String str, String key, TextView text) {
        if (!TextUtils.isEmpty(str) && str.contains(key)) {//如果包含的话 显示，不包含的话，不显示
            text.setVisibility(View.VISIBLE);
        } else {//为空或者不包含在内，直接不显示
            text.setVisibility(View.GONE);
        }
    }

    /**
     * 请求详情内容
     */
    private void requestDetail() {
        // The id comes from the launching intent and is passed on unchanged, even when the extra
        // is absent.
        universityId = getIntent().getStringExtra("university_id");
        apiClient.getSchool(universityId, detailLoader);
    }

    /**
     * 请求文章内容
     */
    private void requestArticles() {
        params.put("platform", "app");
        params.put("year", YEAR);
        params.put("university_id", universityId);
        apiClient.getNews(params, articleLoader);
    }

    /**
     * 初始化监听事件
     */
    private void initListeners() {
        backButton.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        // Only scroll progress is forwarded, so the indicator follows the pager while it is being
        // swiped.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.onPageScrolled(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        topListView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.iv_detail_university_collection:
                // Until the detail has loaded there is no university to keep.
                if (university == null) {
                    break;
                }
                // The order is flip, redraw the icon, then persist, so the store always receives
                // the state that the icon shows.
                collected = !collected;
                updateCollectionIcon();
                saveCollection();
                break;
        }
    }

    /**
     * 保存收藏学校的状态
     */
    private void saveCollection() {
        if (collected) {
            // Marking a favorite stores both name and id, while removing one needs only the id.
            collectionStore.insert(university.getName(), university.getId());
        } else {
            collectionStore.deleteById(university.getId());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; onResume and onPause must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Article rows return their AdmissionArticle; the website footer returns null, which
        // selects the score-query branch.
        AdmissionArticle item = (AdmissionArticle) parent.getItemAtPosition(position);
        if (item != null) {
            // 录取新闻
            ArticleDetailActivity.launch(this, item.getId(), item.getUrl(), item.getTitle());
        } else if (university != null) {
            // 考试成绩
            String website = university.getWebsite();
            if (!TextUtils.isEmpty(website)) {
                WebActivity.start(this, website, "考试成绩查询");
            }
        }
    }

    /**
     * Returns null until the detail request has succeeded.
     */
    public University getUniversity() {
        return university;
    }
}
