/*
 * Shows a music-bank screen with a banner carousel, a header that scrolls away under a sticky
 * title bar, and a tabbed fragment pager below. onCreate sets up the request objects, builds the
 * views, binds clicks and then sends two requests that share one parameter map. The banner handler
 * is given this activity as its callback, and an inline callback stores the branch contact. The
 * stored contact is used by the call button and returned by getContact. The title bar starts
 * transparent and gets a solid fill once scrolling reaches the top view height.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.adapter.home.MusicPagerAdapter;
import com.norleren.school.model.Banner2;
import com.norleren.school.model.BankContact;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ObjectProvider;
import com.norleren.school.handler.UniversityListHandler;
import com.norleren.school.util.AppUtils;
import com.norleren.school.util.BannerPagerHelper;
import com.norleren.school.views.StickNavLayout;
import com.norleren.school.views.SimpleViewPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MusicBankActivity extends BaseFragmentActivity implements View.OnClickListener, ResultCallback<List<Banner2>> {

    private static final String TAG = "MusicBankActivity";

    private ImageView bannerImage;

    private TextView titleText;

    private DataCenter apiClient;

    private UniversityListHandler bankListRequest;

    private ObjectProvider bankContactRequest;

    /**
     * Shared by both requests sent in requestData.
     */
    private HashMap<String, String> params;

    private ViewPager bannerPager;
    private ViewPager contentPager;

    private LinearLayout pointsLayout;

    private Context context;

    private BannerPagerHelper bannerHelper;

    private TextView callText;

    private TextView advisoryText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_bank);
        initData();
        initViews();
        bindListeners();
        requestData();
    }

    private void initData() {
        context = this;
        params = new HashMap<String, String>();
        apiClient = DataCenter.getInstance(this);
        bankListRequest = new UniversityListHandler(this);
        // The branch contact is kept in contact. Failures are ignored, so contact stays null and
        // the call button does nothing.
        bankContactRequest = new ObjectProvider(new ResultCallback<BankContact>() {
            @Override
            public void onSuccess(BankContact result) {
                contact = result;
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    private StickNavLayout stickyNavLayout;

    private SimpleViewPagerIndicator indicator;

    private void initViews() {
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.rl_bank_root);
        stickyNavLayout = (StickNavLayout) findViewById(R.id.snl_main_fragment);
        TextView centerTitle = (TextView) findViewById(R.id.tv_title_center);
        centerTitle.setText(R.string.music_bank);
        final View topTitle = findViewById(R.id.top_title);
        topTitle.setBackgroundColor(Color.TRANSPARENT);
        // measure(0, 0) passes unspecified size specs, so the title bar reports its natural height
        // before layout; StickNavLayout then uses this height for its header.
        topTitle.measure(0, 0);
        int viewHeight = topTitle.getMeasuredHeight();
        stickyNavLayout.setHeaderHeight(true, viewHeight);
        stickyNavLayout.setOnScrollListener(new StickNavLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY) {
                // Switches at the top view height: below it the title stays transparent over the
                // banner, and at or past it the title gets the solid colour.
                if (currentY >= stickyNavLayout.getTopViewHeight()) {
                    topTitle.setBackgroundColor(0xff6400c8);
                } else {
                    topTitle.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });

        //banner
        bannerPager = (ViewPager) findViewById(R.id.vp_banner);
        pointsLayout = (LinearLayout) findViewById(R.id.ll_points);
        // The helper is set up with the bank point drawable, a point margin of 6 and the banners
        // from buildBanners; looping is turned off after setup.
        bannerHelper = new BannerPagerHelper();
        bannerHelper.setPointResource(R.drawable.selector_bank_banner);
        bannerHelper.setPointMargin(6);
        bannerHelper.setup(this, bannerPager, pointsLayout, buildBanners());
        bannerHelper.setLooping(false);

        // content
        contentPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(context, getSupportFragmentManager());
        contentPager.setAdapter(pagerAdapter);

        indicator = (SimpleViewPagerIndicator) findViewById(R.id.id_stickynavlayout_indicator);
        // Tab titles come from the music_bank string array, and setViewpager links the indicator
        // to the content pager.
        indicator.setTitles(getResources().getStringArray(R.array.music_bank));
        indicator.setViewpager(contentPager);
    }

    /**
     * Returns the same three fixed banner images on every call; both initViews and onSuccess use
     * it.
     */
    private List<Banner2> buildBanners() {
        List<Banner2> list = new ArrayList<>();
        list.add(new Banner2("http://static.school.example/sys/banner_1.jpg"));
        list.add(new Banner2("http://static.school.example/sys/banner_2.jpg"));
        list.add(new Banner2("http://static.school.example/sys/banner_3.jpg"));
        return list;
    }

    private void bindListeners() {
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
        findViewById(R.id.tv_online_advisory).setOnClickListener(this);
        findViewById(R.id.tv_reserve_listener).setOnClickListener(this);

        // Only onPageScrolled is used: it passes page position and offset to the indicator
        // so it follows the swipe. The other two methods do nothing.
        contentPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                indicator.scroll(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private BankContact contact;

    /**
     * Both requests use the same map, so they send the same org_id value.
     */
    private void requestData() {
        params.put("org_id", "");
        apiClient.getBanners(params, bankListRequest);
        apiClient.getBranches(params, bankContactRequest);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The phone number gets a tel: prefix to form a dial URI; until the contact has
            // arrived the tap is ignored.
            case R.id.tv_call:
                // 拨打电话
                if (contact != null) {
                    AppUtils.dialPhone(context, "tel:" + contact.getPhone());
                }
                break;
            case R.id.iv_title_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops banner auto-scrolling while the activity is paused.
        bannerHelper.stopAutoScroll();
    }

    /**
     * Builds a new helper over the same pager and points layout from buildBanners, with looping
     * off, and replaces the one made in initViews.
     */
    @Override
    public void onSuccess(List<Banner2> result) {
        bannerHelper = new BannerPagerHelper();
        bannerHelper.setup(this, bannerPager, pointsLayout, buildBanners());
        bannerHelper.setLooping(false);

    }

    @Override
    public void onFailure(int errorCode, String msg) {

    }

    /**
     * Null until the branch request has succeeded.
     */
    public BankContact getContact() {
        return contact;
    }
}
