/*
 * A ListView that asks for more rows when the user stops scrolling at the end. onScroll records
 * whether the last row is visible. When scrolling settles there, onScrollStateChanged reveals the
 * footer, jumps to it and calls the listener once. isLoading blocks further requests until
 * onRefreshComplete, or any of its four aliases, hides the footer again. The footer is hidden by a
 * negative top padding equal to its measured height rather than being removed.
 */
package com.norleren.school.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.norleren.school.R;

public class CustomListView extends ListView implements AbsListView.OnScrollListener{

	public interface OnLoadMoreListener{
		void onLoadMore();
	}

	private View footerView;
	private int footerHeight;
	private boolean isAtBottom;
	private boolean isLoading = false;
	private OnLoadMoreListener refreshListener;

	public CustomListView(Context context) {
		super(context);
		initFooter();
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter();
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFooter();
	}

	private static final String TAG = "LoadMoreListView";

	private void initFooter() {
		// Inflated without a parent, because addFooterView attaches it to the list.
		footerView = View.inflate(getContext(), R.layout.layout_load_footview, null);
		// 将footerview添加到listview的底部
		addFooterView(footerView, null, false);
		// 主动通知系统测量footerview
		footerView.measure(0, 0);
		// 获取footerview的高度
		footerHeight = footerView.getMeasuredHeight();
		// 隐藏脚布局
		footerView.setPadding(0, -footerHeight, 0, 0);

		// 监听listview的滚动状态
		setOnScrollListener(this);
	}

	/**
	 * Both overrides only delegate to ListView.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		return super.onTouchEvent(ev);
	}

	public void setOnRefreshListener(OnLoadMoreListener refreshListener){
		this.refreshListener = refreshListener;
	}

	/**
	 * Must be called after every load; otherwise isLoading stays true and no further load is
	 * requested.
	 */
	public void onRefreshComplete(){
		footerView.setPadding(0, -footerHeight, 0, 0);
		isLoading = false;
	}

	// Callers name the same completion four ways.
	public void loadComplete(){
		onRefreshComplete();
	}

	public void onLoadComplete(){
		onRefreshComplete();
	}

	public void onLoadMoreComplete(){
		onRefreshComplete();
	}

	public void stopLoadMore(){
		onRefreshComplete();
	}

	// 滚动状态发生改变调用方法
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

			// A list whose first visible row is index 0, such as one that fits on one screen,
			// never triggers a load.
			if (getFirstVisiblePosition() != 0) {
				if (isAtBottom && !isLoading) {
					isLoading = true;
					footerView.setPadding(0, 0, 0, 0);
					// getCount includes the footer, so this scrolls to the now-visible footer row.
					setSelection(getCount() - 1);

					if (refreshListener != null) {
						refreshListener.onLoadMore();
					}
				}
			}

		}
	}

	// 滚动时判断是否已到达列表底部
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// 最后一个可见条目是否为最后一项
		if (getLastVisiblePosition() == totalItemCount - 1) {
			// totalItemCount includes the footer, so the flag is set once the footer row is on
			// screen; with 21 items, that is when the last visible position is 20.
			isAtBottom = true;
		} else {
			isAtBottom = false;
		}
	}
}
