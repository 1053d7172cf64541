/*
 * Shows a screen-wide drop-down list of five score ranges under an anchor view. Picking one writes
 * start and end bounds into a params map, passes the map to the ResultCallback with request code
 * 103, and closes the popup. The constructor builds the window, list and adapter, so
 * setInitialSelection and show work right after construction. setCallback must come before the
 * first pick, because onItemClick calls the callback with no null check. The optional
 * PlaceSelectListener hears each pick and also gets a (-1, -1) notice on every dismissal.
 */
package com.norleren.school.views;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.ProvinceAdapter2;
import com.norleren.school.callback2.ResultCallback;
import com.norleren.school.views.ArtsPlacePopup.PlaceSelectListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CheckScorePopupView implements OnClickListener, OnItemClickListener {
	private PopupWindow popupWindow;
	private ListView scoreListView;

	public CheckScorePopupView(Context context, View anchorView, int initialSelection) {
		this.context = context;
		this.anchorView = anchorView;
		// One map lives as long as this object. Each pick overwrites or removes keys in it rather
		// than building a new map.
		this.params = new HashMap<String, String>();
		this.initialSelection = initialSelection;
		initPopup();
	}

	private void initPopup() {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// The popup spans the full width of the default display.
		int width = wm.getDefaultDisplay().getWidth();
		View menuView = View.inflate(context, R.layout.view_pop_check_score,
				null);

		// The last argument makes the window focusable, so it takes touch and key input while
		// shown.
		popupWindow = new PopupWindow(menuView, width,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.search_content_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		initList(menuView);
		bindListeners();
	}

	private void initList(View menuView) {
		scoreListView = (ListView) menuView.findViewById(R.id.lv_check_score);
		// The array order must match the cases in onItemClick: index 0 is "all" and indexes 1 to 4
		// carry bounds.
		scoreRanges = new String[]{ "全部", "300以下", "300-400", "400-500", "500以上" };
		ArrayList<String> scoreList = new ArrayList<>();
		scoreList.add(0, scoreRanges[0]);
		scoreList.add(1, scoreRanges[1]);
		scoreList.add(2, scoreRanges[2]);
		scoreList.add(3, scoreRanges[3]);
		scoreList.add(4, scoreRanges[4]);
		// The adapter gets the starting index so that row is highlighted when the list first
		// draws.
		scoreAdapter = new ProvinceAdapter2(context, initialSelection);
		scoreAdapter.setData(scoreList);
		scoreListView.setAdapter(scoreAdapter);
	}

	private void bindListeners() {
		scoreListView.setOnItemClickListener(this);
		// This runs on every dismissal, including the dismiss() at the end of onItemClick. After a
		// pick, the listener first hears (anchor id, position) and then (-1, -1).
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				if (dismissListener != null) {
					dismissListener.onPlaceSelected(-1, -1);
				}
			}
		});
	}

	public void show() {
		// The popup drops straight below the anchor with no offset.
		popupWindow.showAsDropDown(anchorView, 0, 0);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {

	}

	private ResultCallback callback;
	private Map<String, String> params;
	private Context context;
	private View anchorView;
	private static final int REQUEST_CODE = 103;
	private ProvinceAdapter2 scoreAdapter;
	private String[] scoreRanges;
	private EditText minScoreInput;
	private EditText maxScoreInput;
	private TextView scoreText;
	private int initialSelection;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// For example, position 2 stores start "300" and end "400". Position 0 removes both keys
		// so no score bound is sent. Position 4 uses "1000" as its upper bound.
		switch (position) {
			case 0:
				params.remove("score[start]");
				params.remove("score[end]");
				break;
			case 1:
				params.put("score[start]", "0");
				params.put("score[end]", "300");
				break;
			case 2:
				params.put("score[start]", "300");
				params.put("score[end]", "400");
				break;
			case 3:
				params.put("score[start]", "400");
				params.put("score[end]", "500");
				break;
			case 4:
				params.put("score[start]", "500");
				params.put("score[end]", "1000");
				break;
		}
		// The label is read from scoreRanges, so position must be 0 to 4; the list holds exactly
		// those five rows.
		params.put("scoreRange", scoreRanges[position]);
		// The same map instance is handed over on every pick.
		callback.onResult(REQUEST_CODE, params);
		if (dismissListener != null) {
			dismissListener.onPlaceSelected(anchorView.getId(), position);
		}
		dismiss();
	}

	private PlaceSelectListener dismissListener;

	public void setDismissListener(PlaceSelectListener listener) {
		dismissListener = listener;
	}

	/**
	 * This only moves the adapter's highlight; it sends nothing to the callback.
	 */
	public void setInitialSelection(int index) {
		initialSelection = index;
		scoreAdapter.setSelected(initialSelection);
	}
}
