/*
 * Shows the result of a payment: the intent's pay_success flag picks either the success layout or
 * the failure layout, and order_id and amount are kept for the buttons. Each button opens another
 * screen (the order detail, a new payment attempt through WaitPayActivity, or the order list) and
 * then finishes this one.
 */
package com.norleren.school.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.umeng.analytics.MobclickAgent;

public class PayStatusActivity extends SwipeBackActivity implements View.OnClickListener {
    private LinearLayout failLayout;
    private LinearLayout successLayout;
    private String orderId, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paystatus);

        initViews();
        bindListeners();
    }

    private void initViews() {
        failLayout = (LinearLayout) findViewById(R.id.ll_pay_fail);
        successLayout = (LinearLayout) findViewById(R.id.ll_pay_success);

        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setText("支付状态");

        View titleLeftView = findViewById(R.id.iv_title_left);
        // The title back arrow is hidden and never given a listener.
        titleLeftView.setVisibility(View.INVISIBLE);

        // Set by wxapi.WXPayEntryActivity from the WeChat pay result.
        boolean paid = getIntent().getBooleanExtra("pay_success", false);
        orderId = getIntent().getStringExtra("order_id");
        amount = getIntent().getStringExtra("amount");
        // A missing pay_success extra defaults to false, so the failure layout is shown.
        successLayout.setVisibility(paid ? View.VISIBLE : View.GONE);
        failLayout.setVisibility(paid ? View.GONE : View.VISIBLE);
    }

    private void bindListeners() {
        findViewById(R.id.tv_order_detail).setOnClickListener(this);
        findViewById(R.id.tv_retry_pay).setOnClickListener(this);
        findViewById(R.id.tv_back_order).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_left:
                finish();
                break;

            case R.id.tv_order_detail:
                startActivity(new Intent(this, OrderDetailActivity.class).putExtra("order_id", orderId));
                finish();
                break;

            case R.id.tv_retry_pay:
                // The order id is passed for both order arguments, matching how
                // OrderDetailActivity starts payment with the order number.
                WaitPayActivity.start(this, orderId, amount, orderId);
                finish();
                break;

            case R.id.tv_back_order:
                startActivity(new Intent(this, OrderActivity.class));
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("支付结果");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("支付结果");
        MobclickAgent.onPause(this);
    }
}
