/*
 * Full-width teacher filter panel that gathers choices from four radio groups into a string map.
 * It hands the map to a ResultCallback under code 1006 when the confirm text is tapped. Teaching
 * type, listening and gender are recorded from RadioGroup check changes. Price is recorded from
 * clicks on the individual price buttons, which this class also keeps exclusive. show() empties
 * the map but leaves the buttons checked, so only choices changed after opening reach the map.
 */
package com.norleren.school.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norleren.school.R;
import com.norleren.school.callback2.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 名师筛选
 */
public class TeacherFilterPopup implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
	private PopupWindow popupWindow;
	private Context context;
	private View anchorView;
	private RadioGroup teachTypeGroup;
	private RadioGroup listenGroup;
	private RadioGroup sexGroup;
	private RadioGroup priceGroup;
	private ResultCallback resultListener;
	private RadioButton teachTypeNoButton;
	private RadioButton teachTypeTeacherButton;
	private RadioButton teachTypeStudentButton;
	private RadioButton listenNoLimitButton;
	private RadioButton listenYesButton;
	private RadioButton listenNoButton;
	private RadioButton sexNoLimitButton;
	private RadioButton sexManButton;
	private RadioButton sexWomanButton;


	private RadioButton priceNoLimitButton;
	private RadioButton price100Button;
	private RadioButton price200Button;
	private RadioButton price400Button;
	private RadioButton price600Button;
	private RadioButton price800Button;

	/**
	 * Keys written are teach_type, is_listening, gender, price_start and price_end; a key stays
	 * absent until its control changes during the current opening.
	 */
	private Map<String, String> filterParams;
	/**
	 * Holds all six price buttons, no-limit last, so one loop can clear or wire them.
	 */
	private List<RadioButton> priceButtons;

	public TeacherFilterPopup(Context context, View anchorView) {
		this.context = context;
		this.anchorView = anchorView;
		filterParams = new HashMap<>();
		priceButtons = new ArrayList<>();
		initPopup();
	}

	private void initPopup() {
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getWidth();
		View view = View.inflate(context, R.layout.popwindow_teacher_condition, null);
		// Full display width and wrapped height; focusable and outside-touchable with the
		// background set below, so an outside tap closes it.
		popupWindow = new PopupWindow(view, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.search_content_bg));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		bindViews(view);
		bindListeners(view);
	}

	private void bindViews(View view) {
		teachTypeGroup = (RadioGroup) view.findViewById(R.id.rg_teach_type);
		listenGroup = (RadioGroup) view.findViewById(R.id.rg_is_listen);
		sexGroup = (RadioGroup) view.findViewById(R.id.rg_sex);
		priceGroup = (RadioGroup) view.findViewById(R.id.rg_price);
		teachTypeNoButton = (RadioButton) view.findViewById(R.id.rb_teach_type_no);
		teachTypeStudentButton = (RadioButton) view.findViewById(R.id.rb_teach_type_student);
		teachTypeTeacherButton = (RadioButton) view.findViewById(R.id.rb_teach_type_teacher);

		listenNoLimitButton = (RadioButton) view.findViewById(R.id.rb_listen_nolimit);
		listenYesButton = (RadioButton) view.findViewById(R.id.rb_listen_yes);
		listenNoButton = (RadioButton) view.findViewById(R.id.rb_listen_no);

		priceNoLimitButton = (RadioButton) view.findViewById(R.id.rb_price_nolimit);
		sexNoLimitButton = (RadioButton) view.findViewById(R.id.rb_sex_nolimit);
		// 男性
		sexManButton = (RadioButton) view.findViewById(R.id.rb_sex_man);
		// 女性
		sexWomanButton = (RadioButton) view.findViewById(R.id.rb_sex_woman);
		price100Button = (RadioButton) view.findViewById(R.id.rb_price_100);
		price200Button = (RadioButton) view.findViewById(R.id.rb_price_200);
		price400Button = (RadioButton) view.findViewById(R.id.rb_price_400);
		price600Button = (RadioButton) view.findViewById(R.id.rb_price_600);
		price800Button = (RadioButton) view.findViewById(R.id.rb_price_800);

		priceButtons.add(price100Button);
		priceButtons.add(price200Button);
		priceButtons.add(price400Button);
		priceButtons.add(price600Button);
		priceButtons.add(price800Button);
		priceButtons.add(priceNoLimitButton);
	}

	private void bindListeners(View view) {
		view.findViewById(R.id.tv_confirm).setOnClickListener(this);

		// One listener serves three groups and switches on the checked button id alone, so these
		// ids must differ across groups.
		teachTypeGroup.setOnCheckedChangeListener(this);
		listenGroup.setOnCheckedChangeListener(this);
		sexGroup.setOnCheckedChangeListener(this);

		// Price buttons get click listeners instead of a check change listener on priceGroup, so
		// their state is handled in onClick.
		for (int i = 0;i< priceButtons.size();i++){
			priceButtons.get(i).setOnClickListener(this);
		}
	}

	public void setResultListener(ResultCallback resultListener) {
		this.resultListener = resultListener;
	}

	public void show() {
		// Radio checks survive this clear, and onCheckedChanged fires only when a check changes,
		// so reopening and confirming with unchanged choices sends an empty map.
		filterParams.clear();
		popupWindow.showAsDropDown(anchorView, 2, -5);
	}

	private void resetChecks() {
		for (int i = 0;i< priceButtons.size();i++){
			priceButtons.get(i).setChecked(false);
		}
		teachTypeNoButton.setChecked(false);
		teachTypeTeacherButton.setChecked(false);
		teachTypeStudentButton.setChecked(false);
		sexNoLimitButton.setChecked(false);
		sexManButton.setChecked(false);
		sexWomanButton.setChecked(false);

		listenNoLimitButton.setChecked(false);
		listenYesButton.setChecked(false);
		listenNoButton.setChecked(false);


	}

	public void dismissPopup() {
		popupWindow.dismiss();
	}

	@Override
	public void onClick(View view) {
		// Example: after show(), tapping the male option, then the 400 price button, then confirm
		// sends {gender=male, price_start=40000, price_end=60000} under 1006.
		switch (view.getId()) {
		case R.id.tv_confirm:
			// The window closes before the result is sent; resultListener must be set first, since
			// it is called without a null check.
			popupWindow.dismiss();
			resultListener.onResult(1006, filterParams);
			break;
		case R.id.rb_price_nolimit:
			// An empty string means no bound. Both price keys are present after any price tap. As
			// sent: 100 → 10000–20000, 200 → 20000–40000, 400 → 40000–60000, 600 → 60000–80000,
			// 800 → 80000 with no upper bound.
			filterParams.put("price_start", "");
			filterParams.put("price_end", "");
			checkPriceButton(priceNoLimitButton);
			break;
		case R.id.rb_price_100:
			filterParams.put("price_start", "10000");
			filterParams.put("price_end", "20000");
			checkPriceButton(price100Button);
			break;
		case R.id.rb_price_200:
			filterParams.put("price_start", "20000");
			filterParams.put("price_end", "40000");
			checkPriceButton(price200Button);
			break;
		case R.id.rb_price_400:
			filterParams.put("price_start", "40000");
			filterParams.put("price_end", "60000");
			checkPriceButton(price400Button);
			break;
		case R.id.rb_price_600:
			filterParams.put("price_start", "60000");
			filterParams.put("price_end", "80000");
			checkPriceButton(price600Button);
			break;
		case R.id.rb_price_800:
			filterParams.put("price_start", "80000");
			filterParams.put("price_end", "");
			checkPriceButton(price800Button);
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A cleared group reports -1, which matches no case and leaves the map unchanged.
		switch (checkedId) {
		case R.id.rb_teach_type_no:
			filterParams.put("teach_type", "");
			break;
		case R.id.rb_teach_type_teacher:
			filterParams.put("teach_type", "老师上门");
			break;
		case R.id.rb_teach_type_student:
			filterParams.put("teach_type", "学生上门");
			break;
		case R.id.rb_listen_nolimit:
			filterParams.put("is_listening", "");
			break;
		case R.id.rb_listen_yes:
			filterParams.put("is_listening", "true");
			break;
		case R.id.rb_listen_no:
			filterParams.put("is_listening", "false");
			break;
		case R.id.rb_sex_nolimit:
			filterParams.put("gender", "");
			break;
		case R.id.rb_sex_man:
			filterParams.put("gender", "male");
			break;
		case R.id.rb_sex_woman:
			filterParams.put("gender", "female");
			break;
		}
	}

	/**
	 * Unchecks every price button and then checks the given one, so at most one price stays
	 * checked however the layout groups them.
	 */
	private void checkPriceButton(RadioButton selected) {
		for (int i = 0;i< priceButtons.size();i++){
			priceButtons.get(i).setChecked(false);
		}
		selected.setChecked(true);
	}
}
