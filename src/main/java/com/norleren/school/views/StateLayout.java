/*
 * FrameLayout that stacks error, empty, loading and content views and shows only the one matching
 * the integer state. The first three come from layout ids (0 means none) or are passed in
 * ready-made. The content view comes from the subclass the first time the state becomes SUCCESS.
 * retry() asks the subclass for a new State and applies it on the UI thread, and refresh()
 * reapplies visibility; changing state alone changes nothing on screen.
 */
package com.norleren.school.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.norleren.school.util.AndroidUtil;

public abstract class StateLayout extends FrameLayout {
	private static final String TAG = "LoadingPagers";
	/**
	 * The State enum carries the first three of these codes (110 to 112).
	 */
	private static final int SUCCESS_CODE = 110;
	private static final int ERROR_CODE = 111;
	private static final int EMPTY_CODE = 112;
	private static final int LOADING_CODE = 113;
	private static final int NO_NETWORK_CODE = 114;
	/**
	 * Starts at LOADING_CODE, so the loading view is the first page shown; the field is public, so
	 * a direct write also needs refresh().
	 */
	public int state = LOADING_CODE;

	private int errorLayoutId;
	private int emptyLayoutId;
	private int loadingLayoutId;
	private View errorView;
	private View emptyView;
	private View loadingView;
	private View successView;


	public StateLayout(Context context, int errorLayoutId, int emptyLayoutId,
			int loadingLayoutId) {
		super(context);
		this.errorLayoutId = errorLayoutId;
		this.emptyLayoutId = emptyLayoutId;
		this.loadingLayoutId = loadingLayoutId;
		initLayouts();
	}

	public StateLayout(Context context, AttributeSet attrs, int errorLayoutId,
			int emptyLayoutId, int loadingLayoutId) {
		super(context, attrs);
		this.errorLayoutId = errorLayoutId;
		this.emptyLayoutId = emptyLayoutId;
		this.loadingLayoutId = loadingLayoutId;
		initLayouts();
	}

	public StateLayout(Context context, AttributeSet attrs, int defStyle,
			int errorLayoutId, int emptyLayoutId, int loadingLayoutId) {
		super(context, attrs, defStyle);
		this.errorLayoutId = errorLayoutId;
		this.emptyLayoutId = emptyLayoutId;
		this.loadingLayoutId = loadingLayoutId;
		initLayouts();
	}

	/**
	 * The views are used as given; the layout ids stay 0 and are not consulted.
	 */
	public StateLayout(Context context, View errorView, View emptyView,
			View loadingView) {
		super(context);
		this.emptyView = emptyView;
		this.errorView = errorView;
		this.loadingView = loadingView;
		addLayouts();
	}

	private void initLayouts() {
		errorView = createErrorView();
		if (errorView != null) {
			addView(errorView);
		}

		emptyView = createEmptyView();
		if (emptyView != null) {
			addView(emptyView);
		}

		loadingView = createLoadingView();
		if (loadingView != null) {
			addView(loadingView);
		}
		refresh();
	}

	private void addLayouts() {
		if (errorView != null) {
			addView(errorView);
		}

		if (emptyView != null) {
			addView(emptyView);
		}

		if (loadingView != null) {
			addView(loadingView);
		}

		refresh();
	}

	public void refresh() {

		AndroidUtil.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showPageByState();
			}
		});
	}

	private void showPageByState() {
		if (errorView != null) {
			errorView.setVisibility((state == ERROR_CODE) ? View.VISIBLE : View.GONE);
		}

		// With state EMPTY and emptyLayoutId 0 there is no empty view, and the steps below hide
		// every other view, so the layout shows nothing.
		if (emptyView != null) {
			emptyView.setVisibility((state == EMPTY_CODE) ? View.VISIBLE : View.GONE);
		}

		if (loadingView != null) {
			// NO_NETWORK_CODE reuses the loading view, so state 114 looks the same as 113.
			loadingView.setVisibility((state == LOADING_CODE) || (state == NO_NETWORK_CODE) ? View.VISIBLE : View.GONE);
		}

		// The content view is built once, on the first SUCCESS, and added last so it sits above
		// the other layers; a null result leaves SUCCESS with every view hidden.
		if (state == SUCCESS_CODE && successView == null) {
			successView = createSuccessView();
			if (successView != null) {
				addView(successView);
			}
		}

		if (successView != null) {
			successView.setVisibility((state == SUCCESS_CODE) ? View.VISIBLE : View.GONE);
		}
	}

	private View createLoadingView() {
		if (loadingLayoutId != 0) {
			return AndroidUtil.inflateView(loadingLayoutId);
		}

		return null;

	}

	private View createErrorView() {
		if (errorLayoutId != 0) {
			return AndroidUtil.inflateView(errorLayoutId);
		}
		return null;

	}

	private View createEmptyView() {

		if (emptyLayoutId != 0) {
			return AndroidUtil.inflateView(emptyLayoutId);
		}
		return null;

	}

	public void retry() {
		// NO_NETWORK_CODE is left as it is, so from state 114 the reload below is skipped.
		if (state == EMPTY_CODE || state == ERROR_CODE || state == SUCCESS_CODE) {
			state = LOADING_CODE;
		}

		if (state == LOADING_CODE) {
			// getLoadState runs on the calling thread; only the state change and refresh go to the
			// UI thread. A null result leaves state at LOADING with no refresh.
			final State loadState = getLoadState();

			AndroidUtil.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (loadState != null) {
						state = loadState.getCode();
						refresh();
					}
				}
			});
		}
	}

	/**
	 * Does not call refresh(), so the screen changes only on the next refresh() or retry().
	 */
	public void setCurrentState(State state) {
		this.state = state.getCode();
	}

	public void loadSuccessView() {
		createSuccessView();
	}

	protected abstract View createSuccessView();

	protected abstract State getLoadState();

	public static enum State {
		/**
		 * No constant maps to loading or no-network, so a subclass can only report one of these
		 * three outcomes.
		 */
		ERROR(ERROR_CODE), EMPTY(EMPTY_CODE), SUCCESS(SUCCESS_CODE);

		private final int code;

		State(int code) {
			this.code = code;
		}

		public int getCode() {
			return code;
		}
	}
}
