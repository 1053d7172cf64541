/*
 * Shows an unpaid order's number and amount, and when the pay button is tapped asks the server for
 * WeChat Pay parameters, then hands a payment request to the WeChat app. start() writes the three
 * extras that onCreate reads; orderId and amount are kept in fields because the pay callback
 * reuses them. getPayParams reports back through a WechatPayProvider wrapping a ResultCallback of
 * OrderDetail. On success the callback builds and sends the PayReq; on failure it shows the
 * server's message. The pay button stays disabled for the whole round trip and is enabled again on
 * each path that keeps this screen open.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.WechatPayProvider;
import com.norleren.school.model.OrderDetail;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.util.WxPayUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:待支付订单，向服务器取微信支付参数后调起微信支付，结果由 wxapi.WXPayEntryActivity 接收。
 * amount 为应付金额（元），与订单列表、订单详情显示的一致。
 */
public class WaitPayActivity extends SwipeBackActivity implements View.OnClickListener {
	/**
	 * The extra keys here must match the ones onCreate reads; amount is shown verbatim after the
	 * yuan sign, with no formatting applied.
	 */
	public static void start(Context context, String orderId, String amount, String orderNo) {
		Intent intent = new Intent(context, WaitPayActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("amount", amount);
		intent.putExtra("order_no", orderNo);
		context.startActivity(intent);
	}

	private static final String TAG = "WaitPayActivity";
	private Activity activity;
	private String orderId, amount;
	private View payView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_pay);
		activity = this;
		orderId = getIntent().getStringExtra("order_id");
		amount = getIntent().getStringExtra("amount");
		((TextView) findViewById(R.id.tv_title_center)).setText("订单支付");
		((TextView) findViewById(R.id.tv_order_no)).setText("订单号：" + getIntent().getStringExtra("order_no"));
		((TextView) findViewById(R.id.tv_pay_amount)).setText("应付金额：\u00a5" + amount);
		payView = findViewById(R.id.tv_pay);
		payView.setOnClickListener(this);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_title_left:
				finish();
				break;
			case R.id.tv_pay:
				requestPayParams();
				break;
		}
	}

	private void requestPayParams() {
		// Disabling the button first stops a second tap from starting a second request while this
		// one is pending.
		payView.setEnabled(false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		DataCenter.getInstance(activity).getPayParams(params, new WechatPayProvider(new ResultCallback<OrderDetail>() {
			@Override
			public void onSuccess(OrderDetail detail) {
				// Fields of the server's OrderDetail are copied into the request. extData then
				// carries orderId and amount joined by a comma, so "123" and "45.00" give
				// "123,45.00".
				PayReq request = new WxPayUtils().buildPayRequestFromInfo(new PayReq(), detail);
				// 支付结果页需要订单号和金额（重新支付、查看订单）
				request.extData = orderId + "," + amount;
				IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
				api.registerApp(detail.getAppId());
				// sendReq only reports whether the request reached WeChat, not whether payment
				// succeeded. On true this screen closes; on false the button is enabled again so
				// the user can retry.
				if (api.sendReq(request)) {
					finish();
				} else {
					payView.setEnabled(true);
					ToastUtil.show(activity, "无法打开微信支付");
				}
			}

			@Override
			public void onFailure(int errorCode, String errorMessage) {
				payView.setEnabled(true);
				ToastUtil.show(activity, errorMessage);
			}
		}));
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("订单支付");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("订单支付");
		MobclickAgent.onPause(this);
	}
}
