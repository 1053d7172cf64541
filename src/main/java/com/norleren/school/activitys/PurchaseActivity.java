/*
 * Lets a student buy lessons from one teacher. The start intent carries a string map in which
 * every key outside INFO_KEYS is a teaching mode mapped to its price per lesson in yuan. initViews
 * turns each such mode into a radio button. loadClassPackages then adds one ClassPackageView per
 * package the server returns. Choosing a mode or a package reruns showTotalPrice, which derives
 * the amount from the checked mode's price, the package's lesson count and its discount.
 * submitOrder sends the order and goes on to WaitPayActivity with the same amount the screen
 * showed.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ListProvider;
import com.norleren.school.handler.OrderProvider;
import com.norleren.school.model.ClassPackage;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.ClassPackageView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:购买课程。选择上课方式和课时套餐，下单后去支付。
 * params 中除老师和课程字段外，每种上课方式对应一个价格（元），如 "学生上门" -> "200.00"。
 */
public class PurchaseActivity extends SwipeBackActivity implements View.OnClickListener {

	private static final String TAG = "PurchaseActivity";
	/**
	 * Keys in params that describe the teacher and class rather than a teaching mode. Any other
	 * key with a non-null value becomes a price option.
	 */
	private static final List<String> INFO_KEYS = Arrays.asList("teacher_id", "teacher_name", "class_name",
			"subject_name", "teach_address", "range", "class_id", "ext_no");

	/**
	 * The target class is chosen by the caller. The type extra is stored, but nothing in this
	 * class reads it.
	 */
	public static void start(Context context, int type, HashMap<String, String> params, Class<?> target) {
		Intent intent = new Intent(context, target);
		intent.putExtra("type", type);
		intent.putExtra("params", params);
		context.startActivity(intent);
	}

	private Activity activity;
	private HashMap<String, String> params;
	private RadioGroup teachTypeGroup;
	private LinearLayout packageLayout;
	private TextView totalPriceView;
	/**
	 * Holds the package rows in server order, so an index here matches the position passed to
	 * packageListener.
	 */
	private List<ClassPackageView> packageViews = new ArrayList<ClassPackageView>();
	/**
	 * Stays null until the user taps a package. While null, the quantity is 1 and the discount is
	 * 100, which means no discount.
	 */
	private ClassPackage selectedPackage;
	/**
	 * Prints two decimal places. Since the amount is a whole number of yuan, it always shows as
	 * ".00", so 1800 prints as "1800.00".
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		activity = this;
		params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
		// Without params there is nothing to show or price, so the screen closes before any view
		// is read.
		if (params == null) {
			finish();
			return;
		}
		initViews();
		loadClassPackages();
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title_center)).setText("购买课程");
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		findViewById(R.id.tv_submit).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_class_name)).setText(params.get("subject_name") + "(" + params.get("class_name") + ")");
		((TextView) findViewById(R.id.tv_teacher_name)).setText("老师：" + params.get("teacher_name"));
		((TextView) findViewById(R.id.tv_teach_address)).setText("上课地址：" + params.get("teach_address"));
		totalPriceView = (TextView) findViewById(R.id.tv_total_price);
		packageLayout = (LinearLayout) findViewById(R.id.ll_class_package);

		teachTypeGroup = (RadioGroup) findViewById(R.id.rg_teach_type);
		for (Map.Entry<String, String> entry : params.entrySet()) {
			// HashMap iteration order is unspecified, so the order of the mode buttons can differ
			// from the order the sender used.
			if (INFO_KEYS.contains(entry.getKey()) || entry.getValue() == null) {
				continue;
			}
			RadioButton button = new RadioButton(this);
			button.setId(View.generateViewId());
			// The mode key is stored as the tag. getTeachType reads it back, and it is also the
			// key into params for the price.
			button.setTag(entry.getKey());
			button.setText(entry.getKey() + "  \uffe5" + entry.getValue() + "元/45分钟");
			button.setTextColor(getResources().getColor(R.color.color_333333));
			teachTypeGroup.addView(button);
			// Only the first button added is checked, so a mode is always preselected whenever at
			// least one exists.
			if (teachTypeGroup.getCheckedRadioButtonId() == -1) {
				teachTypeGroup.check(button.getId());
			}
		}
		teachTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				showTotalPrice();
			}
		});
		// Shows an initial total for the preselected mode with quantity 1 before any package
		// loads.
		showTotalPrice();
	}

	/**
	 * 老师的课时套餐
	 */
	private void loadClassPackages() {
		Map<String, String> packageParams = new HashMap<String, String>();
		packageParams.put("teach_id", params.get("teacher_id"));
		DataCenter.getInstance(activity).getClassPackages(packageParams, new ListProvider(new ResultCallback<List<ClassPackage>>() {
			@Override
			public void onSuccess(List<ClassPackage> data) {
				// Each view learns its index so a tap can report a position that lines up with
				// packageViews.
				for (int i = 0; i < data.size(); i++) {
					ClassPackageView packageView = new ClassPackageView(activity);
					packageView.bind(i, data.get(i));
					packageView.bindClickListener();
					// packageListener is a field initializer, so it is already set when this
					// callback runs after onCreate.
					packageView.setChangeListener(packageListener);
					packageLayout.addView(packageView);
					packageViews.add(packageView);
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// Only a failed request shows the no-package hint. A successful empty list adds no
				// rows and leaves the hint hidden.
				findViewById(R.id.tv_no_package).setVisibility(View.VISIBLE);
			}
		}));
	}

	/**
	 * Acts as single choice across the package rows: it unchecks every other row, keeps the chosen
	 * package and refreshes the total.
	 */
	private ClassPackageView.OnItemSelectedListener packageListener = new ClassPackageView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(int position) {
			for (int i = 0; i < packageViews.size(); i++) {
				packageViews.get(i).setChecked(i == position);
			}
			selectedPackage = packageViews.get(position).getClassPackage();
			showTotalPrice();
		}
	};

	private String getTeachType() {
		View checked = teachTypeGroup.findViewById(teachTypeGroup.getCheckedRadioButtonId());
		// Returns null when no button is checked, which happens only when params held no price
		// entries.
		return checked == null ? null : (String) checked.getTag();
	}

	private int getQuantity() {
		// Without a package, one lesson is bought.
		return selectedPackage == null ? 1 : Integer.parseInt(selectedPackage.getClassCount());
	}

	/**
	 * 应付金额（元，不足一元舍去，与服务器的订单金额一致）：单价 × 节数 × 折扣
	 */
	private long getAmount() {
		String teachType = getTeachType();
		if (teachType == null) {
			return 0;
		}
		// Converts the yuan price to cents with rounding so that "199.99" becomes 19999 rather
		// than a float slightly off.
		long price = Math.round(Double.parseDouble(params.get(teachType)) * 100);
		// The discount is a percentage, where 100 means full price.
		int discount = selectedPackage == null ? 100 : Integer.parseInt(selectedPackage.getDiscount());
		// Cents times lessons times percent, divided by 10000, yields whole yuan, with the
		// remainder dropped by long division. For example, 20000 cents × 10 lessons × 90 / 10000 =
		// 1800.
		return price * getQuantity() * discount / 10000;
	}

	private void showTotalPrice() {
		// Recomputes from the current mode and package on every call, so it always matches what
		// getAmount would send.
		totalPriceView.setText("合计：\uffe5" + priceFormat.format(getAmount()) + "（" + getQuantity() + "节课）");
	}

	private void submitOrder() {
		String teachType = getTeachType();
		// Guards the case with no price options. getAmount would also give 0 here.
		if (teachType == null) {
			ToastUtil.show(activity, "请选择上课方式");
			return;
		}
		Map<String, String> orderParams = new HashMap<String, String>();
		orderParams.put("student_id", StudentContext.getInstance().schoolId);
		orderParams.put("teacher_id", params.get("teacher_id"));
		orderParams.put("class_id", params.get("class_id"));
		orderParams.put("class_name", params.get("class_name"));
		orderParams.put("teach_type", teachType);
		orderParams.put("teach_address", params.get("teach_address"));
		orderParams.put("range", params.get("range"));
		orderParams.put("quantity", getQuantity() + "");
		if (selectedPackage != null) {
			orderParams.put("package_id", selectedPackage.getId());
		}
		// The amount is captured before the request so the pay screen gets the figure shown when
		// the user pressed submit.
		final String amount = getAmount() + "";
		// Disabling the button blocks a second order while this one is pending. Only failure turns
		// it back on; success leaves the screen.
		findViewById(R.id.tv_submit).setEnabled(false);
		DataCenter.getInstance(activity).createOrder(orderParams, new OrderProvider(new ResultCallback<String>() {
			@Override
			public void onSuccess(String orderId) {
				// Goes to payment with the order id and the captured amount, then closes so the
				// back button does not return to a spent form.
				WaitPayActivity.start(activity, orderId, amount, orderId);
				finish();
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				// Lets the user try again after the server error is shown.
				findViewById(R.id.tv_submit).setEnabled(true);
				ToastUtil.show(activity, errorMessage);
			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_left:
				finish();
				break;
			case R.id.tv_submit:
				submitOrder();
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("购买课程");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("购买课程");
		MobclickAgent.onPause(this);
	}
}
