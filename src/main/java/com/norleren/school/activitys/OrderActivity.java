/*
 * Shows the user's orders as tabbed pages: an OrderPagerAdapter supplies the fragments, a
 * ViewPager holds them and a PagerSlidingTabStrip shows the tab titles. The adapter is created
 * before initViews, because initViews attaches it to the pager, binds the tab strip and opens the
 * first page.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.OrderPagerAdapter;
import com.norleren.school.fragment.BaseOrderFragment;
import com.norleren.school.views.PagerSlidingTabStrip;
import com.umeng.analytics.MobclickAgent;

/**
 * 文件描述：订单
 *
 */
public class OrderActivity extends BaseFragmentActivity implements View.OnClickListener, BaseOrderFragment.OrderCallback{


    private Activity activity;

    public ViewPager viewPager;

    public PagerSlidingTabStrip tabStrip;

    private OrderPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        initAdapter();
        initViews();
        bindListeners();
    }

    private void initAdapter() {
        activity = OrderActivity.this;
        pagerAdapter = new OrderPagerAdapter(activity,getSupportFragmentManager());
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.vp_order);
        // ViewPager raises any limit below 1 to 1, so the neighbouring pages are still kept in
        // memory.
        viewPager.setOffscreenPageLimit(0);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.pst_title);
        TextView centerText = (TextView) findViewById(R.id.tv_title_center);
        centerText.setText("我的订单");

        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);//默认显示第一页
    }

    private void bindListeners() {
        findViewById(R.id.iv_title_left).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            /**
             * 返回
             */
            case R.id.iv_title_left:
                finish();
                break;

        }
    }

    public OrderPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    /**
     * Replaces the adapter and attaches it to the pager. viewPager is assigned in initViews, so
     * this can only be called after onCreate.
     */
    public void setPagerAdapter(OrderPagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        viewPager.setAdapter(pagerAdapter);
    }

    /**
     * Required by BaseOrderFragment.OrderCallback; the body is empty, so a call has no effect.
     */
    @Override
    public void refreshOrders() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports session resume and pause to Umeng analytics; unlike MessageActivity, no page
        // name is sent.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
