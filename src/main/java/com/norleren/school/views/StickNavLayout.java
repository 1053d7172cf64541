/*
 * Scrolls a vertical layout of a top view, an indicator and a ViewPager so that the top view
 * slides away and the indicator stays pinned, handing vertical drags between this layout and a
 * scrollable view inside the current page. onFinishInflate finds the three children by id,
 * onMeasure and onSizeChanged size the pager and the scroll range, and scrollTo clamps every
 * scroll to 0..maxScrollY and sets isStuck at the end of the range. The intercept and dispatch
 * overrides decide who gets a drag from isStuck and the inner view's position; onTouchEvent
 * scrolls and starts flings that computeScroll plays out.
 */
package com.norleren.school.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.OverScroller;
import android.widget.ScrollView;

import com.norleren.school.R;

/**
 * 使用方法 需要使用ViewPager
 */
public class StickNavLayout extends LinearLayout {
    /**
     * Children found by id after inflation; the layout must contain all three, and the pager view
     * must be a ViewPager or inflation fails.
     */
    private View topView;
    private View indicatorView;
    private ViewPager viewPager;

    private float lastY;
    private boolean isDragging;//是否正在拖动
    private int maxScrollY;//最大滚动距离
    private VelocityTracker velocityTracker;//跟踪速率
    private OverScroller scroller;

    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int touchSlop;

    /**
     * 是否吸附 The nav view is at the top of this layout.
     */
    private boolean isStuck = false;

    /**
     * 当前显示的滚动View
     */
    private ViewGroup currentScrollView;
    /**
     * Set while a cancel-then-down replay is under way so dispatchTouchEvent does not start
     * another; onTouchEvent clears it once the layout is back at maxScrollY with the finger moving
     * up.
     */
    private boolean isDispatching = false; //是否使用了ListView的触摸事件
    private boolean isLocked = false;

    @SuppressLint("NewApi")
    public StickNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        maxFlingVelocity = ViewConfiguration.get(context)
                .getScaledMaximumFlingVelocity();
        minFlingVelocity = ViewConfiguration.get(context)
                .getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        indicatorView = findViewById(R.id.id_stickynavlayout_indicator);
        View view = findViewById(R.id.id_stickynavlayout_viewpager);
        if (!(view instanceof ViewPager)) {
            throw new RuntimeException(
                    "id_stickynavlayout_viewpager show used by ViewPager !");
        }
        viewPager = (ViewPager) view;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The pager gets the height left after the indicator and any overlaid header, so once the
        // top view is scrolled away the indicator and pager fill the layout: 1000 px minus a 100
        // px indicator with no header gives a 900 px pager.
        viewPager.getLayoutParams().height = getMeasuredHeight()
                - indicatorView.getMeasuredHeight() - headerHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The scroll range is the top view's height less the overlaid header: a 600 px top view
        // under a 150 px header gives maxScrollY 450.
        maxScrollY = topView.getMeasuredHeight() - headerHeight;
    }

    // 吸附状态下内部滚动View已到顶部且继续下拉时，先取消当前事件，再以down事件重新分发
    @Override
    @SuppressLint("Recycle")
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                getCurrentScrollView();
                // ScrollView
                if (currentScrollView instanceof ScrollView) {
                    // Pinned, inner view at its top, finger moving down: the event is sent as
                    // CANCEL so children end their gesture, then a copy is sent as DOWN so the
                    // gesture starts over and onInterceptTouchEvent can claim the following moves
                    // for this layout.
                    if (currentScrollView.getScrollY() == 0 && isStuck
                            && dy > 0.0f && !isDispatching) {
                        isDispatching = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN); // 改为down事件
                        return dispatchTouchEvent(cancelEvent);
                    }
                }
                // ListView
                else if (currentScrollView instanceof ListView) {
                    ListView currentListView = (ListView) currentScrollView;
                    // The inner list counts as at its top when the child at the
                    // first-visible-position index exists and its top edge is at 0; the GridView
                    // branch below applies the same test.
                    View c = currentListView.getChildAt(currentListView
                            .getFirstVisiblePosition());
                    if (!isDispatching && c != null && c.getTop() == 0
                            && isStuck && dy > 0.0f) {
                        isDispatching = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN); // 改为down事件
                        return dispatchTouchEvent(cancelEvent);
                    }
                }
                // GridView
                else if (currentScrollView instanceof GridView) {

                    GridView currentListView = (GridView) currentScrollView;
                    View c = currentListView.getChildAt(currentListView
                            .getFirstVisiblePosition());
                    if (!isDispatching && c != null && c.getTop() == 0
                            && isStuck && dy > 0.0f) {
                        isDispatching = true;
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        dispatchTouchEvent(ev);
                        cancelEvent.setAction(MotionEvent.ACTION_DOWN); // 改为down事件
                        return dispatchTouchEvent(cancelEvent);
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        float y = ev.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                getCurrentScrollView();
                // Only moves beyond the touch slop are considered, so small jitter during a tap
                // still reaches the children.
                if (Math.abs(dy) > touchSlop) {
                    isDragging = true;
                    // ScrollView
                    if (currentScrollView instanceof ScrollView) {
                        // This layout takes the drag whenever it is not pinned, or when it is
                        // pinned and the inner view is at its top with the finger moving down; a
                        // pinned upward drag stays with the inner view. Resetting lastY makes
                        // onTouchEvent measure its first dy from here.
                        if (!isStuck
                                || (currentScrollView.getScrollY() == 0 && isStuck && dy > 0.0f)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    }
                    // ListView
                    else if (currentScrollView instanceof ListView) {
                        ListView currentListView = (ListView) currentScrollView;
                        View c = currentListView
                                .getChildAt(currentListView
                                        .getFirstVisiblePosition());
                        if (!isStuck
                                || (c != null && c.getTop() == 0 && isStuck && dy > 0f)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    }
                    // GridView
                    else if (currentScrollView instanceof GridView) {
                        GridView currentListView = (GridView) currentScrollView;
                        View c = currentListView
                                .getChildAt(currentListView
                                        .getFirstVisiblePosition());
                        if (!isStuck
                                || (c != null && c.getTop() == 0 && isStuck && dy > 0f)) {
                            ensureVelocityTracker();
                            velocityTracker.addMovement(ev);
                            lastY = y;
                            return true;
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                recycleVelocityTracker();
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Finds the view with id id_stickynavlayout_innerscrollview in the current page's fragment;
     * instantiateItem on these fragment adapters returns the page's existing fragment when one is
     * added. For other adapter types currentScrollView is left unchanged, and while it is null no
     * instanceof branch matches, so no drag is intercepted.
     */
    private void getCurrentScrollView() {
        int currentItem = viewPager.getCurrentItem();
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof FragmentPagerAdapter) {
            FragmentPagerAdapter fadapter = (FragmentPagerAdapter) adapter;
            Fragment item = (Fragment) fadapter.instantiateItem(viewPager,
                    currentItem);
            currentScrollView = (ViewGroup) item.getView().findViewById(
                    R.id.id_stickynavlayout_innerscrollview);
        } else if (adapter instanceof FragmentStatePagerAdapter) {
            FragmentStatePagerAdapter fsAdapter = (FragmentStatePagerAdapter) adapter;
            Fragment item = (Fragment) fsAdapter.instantiateItem(viewPager,
                    currentItem);
            currentScrollView = (ViewGroup) item.getView().findViewById(
                    R.id.id_stickynavlayout_innerscrollview);
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes into the tracker, so the velocity read on ACTION_UP covers the whole
        // drag.
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
        int action = event.getAction();
        float y = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it, and returning true claims the rest of the
                // gesture.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                // Velocity in pixels per second, capped at the maximum fling speed; it is negated
                // because a finger moving up gives a negative velocity but must raise scrollY: a
                // release at -2000 px/s calls fling(2000).
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (Math.abs(velocityY) > minFlingVelocity) {
                    fling(-velocityY);
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = y - lastY;
                if (!isDragging && Math.abs(dy) > touchSlop) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Scrolling by -dy moves the content with the finger; scrollBy goes through
                    // the overridden scrollTo, so the result is clamped and isStuck updated.
                    scrollBy(0, (int) (-dy));
                    // Once pinned with the finger still moving up, the event is replayed as DOWN
                    // so the touch starts over and children are offered it, letting the inner view
                    // carry on the upward scroll; clearing isDispatching lets a later downward
                    // pull hand the drag back.
                    if (getScrollY() == maxScrollY && dy < 0) {
                        event.setAction(MotionEvent.ACTION_DOWN);
                        dispatchTouchEvent(event);
                        isDispatching = false;
                    }
                }
                // The listener gets scrollY on each move, whether or not this layout scrolled;
                // fling frames from computeScroll are not reported.
                if (scrollListener != null) {
                    scrollPosition = getScrollY();
                    scrollListener.onScroll(scrollPosition);
                }
                lastY = y;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                recycleVelocityTracker();
                //惯性停止
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 惯性滑动
     */
    @SuppressLint("NewApi")
    public void fling(int velocityY) {
        // Flings only vertically, from the current position, bounded to 0..maxScrollY; invalidate
        // leads to computeScroll, which applies each step.
        scroller.fling(0, getScrollY(), // start
                0, velocityY, // velocities
                0, 0, // x
                0, maxScrollY); // y
        invalidate();
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamps to 0..maxScrollY: with maxScrollY 450, a request for 500 scrolls to 450 and -20
        // to 0. isStuck is recomputed on every call, even when the position does not change.
        if (y < 0) {
            y = 0;
        }
        if (y > maxScrollY) {
            y = maxScrollY;
        }

        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        isStuck = (getScrollY() == maxScrollY);
    }

    @SuppressLint("NewApi")
    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its current Y and requests another frame;
        // the loop ends when computeScrollOffset returns false.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * 滑动监听
     */
    private OnScrollListener scrollListener;

    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * 滑动位置
     */
    private int scrollPosition;

    public static interface OnScrollListener {
        public void onScroll(int scrollY);
    }

    /**
     * Height of a title bar laid over the top of this layout. The top view then scrolls away only
     * down to that bar, and the pager is shortened by it, so the pinned indicator sits just below
     * the bar.
     */
    private int headerHeight;

    /**
     * With overlaid false the header height is 0 whatever height is passed. The range is
     * recomputed at once when the top view exists, and requestLayout makes onMeasure resize the
     * pager to match.
     */
    public void setHeaderHeight(boolean overlaid, int height) {
        headerHeight = overlaid ? height : 0;
        if (topView != null) {
            maxScrollY = topView.getMeasuredHeight() - headerHeight;
        }
        requestLayout();
    }

    /**
     * The scroll distance at which the indicator gets pinned.
     */
    public int getTopViewHeight() {
        return maxScrollY;
    }

}
