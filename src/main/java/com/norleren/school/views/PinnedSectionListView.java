package com.norleren.school.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose section title rows stay pinned: the title of the section the first visible row
 * belongs to is drawn over the top of the list, and the next title pushes it up as it arrives.
 * The adapter says which view types are titles through either interface below.
 */
public class PinnedSectionListView extends ListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		boolean isItemViewTypePinned(int viewType);
	}

	public interface PinnedSection {
		boolean isItemViewPinned(int viewType);
	}

	private OnScrollListener delegateScrollListener;

	/**
	 * The title drawn at the top, its adapter position, and how far the next title pushes it up.
	 */
	private View pinnedView;
	private int pinnedPosition = -1;
	private int pinnedViewType = -1;
	private int pinnedTranslateY;
	private boolean touchOnPinned;

	private final OnScrollListener scrollListener = new OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			if (delegateScrollListener != null) {
				delegateScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (delegateScrollListener != null) {
				delegateScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
			updatePinnedView(firstVisibleItem, visibleItemCount);
		}
	};

	private final DataSetObserver dataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			destroyPinnedView();
		}

		@Override
		public void onInvalidated() {
			destroyPinnedView();
		}
	};

	public PinnedSectionListView(Context context) {
		super(context);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnScrollListener(scrollListener);
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		delegateScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		ListAdapter old = getAdapter();
		if (old != null) {
			old.unregisterDataSetObserver(dataSetObserver);
		}
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
		destroyPinnedView();
		super.setAdapter(adapter);
	}

	private boolean isPinnedViewType(int viewType) {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof PinnedSectionListAdapter) {
			return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(viewType);
		}
		if (adapter instanceof PinnedSection) {
			return ((PinnedSection) adapter).isItemViewPinned(viewType);
		}
		return false;
	}

	private boolean isPinnedPosition(int position) {
		ListAdapter adapter = getAdapter();
		if (position < 0 || position >= adapter.getCount()) {
			return false;
		}
		int viewType = adapter.getItemViewType(position);
		return viewType >= 0 && isPinnedViewType(viewType);
	}

	private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
		ListAdapter adapter = getAdapter();
		if (adapter == null || visibleItemCount == 0 || getChildCount() == 0) {
			destroyPinnedView();
			return;
		}
		// The section of the first visible row is the nearest title at or above it.
		int sectionPosition = -1;
		for (int i = firstVisibleItem; i >= 0; i--) {
			if (isPinnedPosition(i)) {
				sectionPosition = i;
				break;
			}
		}
		// No title above, or the title row itself is still fully in place at the top.
		if (sectionPosition == -1
				|| (sectionPosition == firstVisibleItem && getChildAt(0).getTop() >= getListPaddingTop())) {
			destroyPinnedView();
			return;
		}
		if (pinnedView == null || pinnedPosition != sectionPosition) {
			createPinnedView(sectionPosition);
		}

		// The next visible title pushes the pinned one up once it reaches its bottom.
		pinnedTranslateY = 0;
		int pinnedHeight = pinnedView.getMeasuredHeight();
		for (int i = 1; i < visibleItemCount && i < getChildCount(); i++) {
			if (isPinnedPosition(firstVisibleItem + i)) {
				int nextTop = getChildAt(i).getTop() - getListPaddingTop();
				if (nextTop < pinnedHeight) {
					pinnedTranslateY = nextTop - pinnedHeight;
				}
				break;
			}
		}
		invalidate();
	}

	private void createPinnedView(int position) {
		// A title view of the same type is handed back as the convert view.
		int viewType = getAdapter().getItemViewType(position);
		View recycled = viewType == pinnedViewType ? pinnedView : null;
		pinnedView = getAdapter().getView(position, recycled, this);
		pinnedPosition = position;
		pinnedViewType = viewType;

		ViewGroup.LayoutParams lp = pinnedView.getLayoutParams();
		int heightSpec;
		if (lp != null && lp.height > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		int width = getWidth() - getListPaddingLeft() - getListPaddingRight();
		pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
		pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
	}

	private void destroyPinnedView() {
		if (pinnedPosition != -1) {
			pinnedPosition = -1;
			invalidate();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (pinnedPosition == -1 || pinnedView == null) {
			return;
		}
		int saveCount = canvas.save();
		canvas.translate(getListPaddingLeft(), getListPaddingTop() + pinnedTranslateY);
		canvas.clipRect(0, 0, pinnedView.getWidth(), pinnedView.getHeight());
		pinnedView.draw(canvas);
		canvas.restoreToCount(saveCount);
	}

	/**
	 * A tap on the pinned title counts as a click on that title row, not on the row drawn under
	 * it.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			touchOnPinned = isOnPinnedView(ev.getX(), ev.getY());
		}
		if (touchOnPinned) {
			if (action == MotionEvent.ACTION_UP) {
				touchOnPinned = false;
				if (isOnPinnedView(ev.getX(), ev.getY())) {
					performItemClick(pinnedView, pinnedPosition, getAdapter().getItemId(pinnedPosition));
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				touchOnPinned = false;
			}
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isOnPinnedView(float x, float y) {
		if (pinnedPosition == -1 || pinnedView == null) {
			return false;
		}
		float top = getListPaddingTop() + pinnedTranslateY;
		return y >= top && y < top + pinnedView.getHeight()
				&& x >= getListPaddingLeft() && x < getListPaddingLeft() + pinnedView.getWidth();
	}
}
