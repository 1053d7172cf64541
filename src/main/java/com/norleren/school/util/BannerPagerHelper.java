/*
 * Drives an auto-scrolling banner made of a ViewPager of Banner2 items, a row of indicator dots
 * and a Runnable that advances the pager on a timer. setup builds the adapter and dots, installs
 * the page listener and starts the timer. The listener maps pager positions to item indexes with
 * modulo to move the enabled dot.
 */
package com.norleren.school.util;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norleren.school.R;
import com.norleren.school.adapter.BannerPagerAdapter;
import com.norleren.school.model.Banner2;

import java.util.List;

/**
 * 一个ViewPager加一排指示点组成的自动滚动广告位。
 * setPointResource()和setPointMargin()需在setup()之前调用，setLooping()需在setup()之后调用。
 */
public class BannerPagerHelper {

    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that creates
     * this helper. Scrolling and stopAutoScroll both go through it.
     */
    public Handler handler = new Handler();

    private ViewPager pager;
    private int currentPosition;
    private LinearLayout indicatorLayout;
    private BannerPagerAdapter adapter;
    private Context context;
    private int pointResId;
    private int intervalSeconds = 2; // 默认自动滚动的间隔时间。
    private int pointMargin = 3;

    /**
     * 设置适配器和指示点，并开始自动滚动。
     */
    public void setup(Context ctx, ViewPager pager, LinearLayout indicatorLayout, List<Banner2> data) {
        this.pager = pager;
        this.indicatorLayout = indicatorLayout;
        context = ctx;
        adapter = new BannerPagerAdapter(ctx, data);
        this.pager.setAdapter(adapter);
        setupPageListener(data);
        // The start is a multiple of the item count, so it maps to item 0, which matches the first
        // enabled dot. For example, 3 banners start at 30000.
        this.pager.setCurrentItem(data.size() * 10000);
        AutoScrollTask task = new AutoScrollTask();
        task.startAutoScroll();
    }

    private void setupPageListener(final List<Banner2> data) {
        addIndicators(data);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int position) {
                // With 3 items, position 30004 maps to dot 1. data must be non-empty because its
                // size is the divisor here.
                int newPos = position % data.size();
                indicatorLayout.getChildAt(newPos).setEnabled(true);
                if (newPos != currentPosition) {
                    indicatorLayout.getChildAt(currentPosition).setEnabled(false);
                }
                currentPosition = newPos;
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void addIndicators(List<Banner2> data) {
        indicatorLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < data.size(); i++) {
            ImageView imgPoint = new ImageView(context);
            // Zero means no resource was set, so the default selector drawable is used. Each dot's
            // enabled state marks the current page.
            pointResId = (pointResId == 0 ? R.drawable.selector_banner_point : pointResId);
            imgPoint.setImageResource(pointResId);
            if (i == 0) {
                imgPoint.setEnabled(true);
            } else {
                imgPoint.setEnabled(false);
                // pointMargin is converted with AndroidUtil.dpToPx before it is used as the left
                // margin.
                params.leftMargin = AndroidUtil.dpToPx(pointMargin);
            }
            indicatorLayout.addView(imgPoint, params);
        }
    }

    public void stopAutoScroll() {
        // Removes every pending callback on the handler, which cancels the next scheduled scroll
        // step.
        handler.removeCallbacksAndMessages(null);
    }

    class AutoScrollTask implements Runnable {

        @Override
        public void run() {
            // Advances one page and reposts itself, so scrolling continues until the handler's
            // callbacks are removed. intervalSeconds is reread on every repost.
            int curPos = pager.getCurrentItem();
            curPos++;
            pager.setCurrentItem(curPos);
            handler.postDelayed(this, intervalSeconds * 1000);
        }

        public void startAutoScroll() {
            // Clearing the handler first keeps a single timer chain running when setup is called
            // again.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(this, intervalSeconds * 1000);
        }
    }


    public void setLooping(boolean looping) {
        this.adapter.setAutoScroll(looping);
    }

    public void setPointResource(int pointRes) {
        pointResId = pointRes;
    }

    public void setIntervalSeconds(int seconds) {
        intervalSeconds = seconds;
    }

    public void setPointMargin(int margin) {
        pointMargin = margin;
    }
}
