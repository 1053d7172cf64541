package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WaitPayActivity extends Activity {
	public static void start(Context context, String orderId, String amount, String orderNo) {
		Intent intent = new Intent(context, WaitPayActivity.class);
		intent.putExtra("order_id", orderId);
		intent.putExtra("amount", amount);
		intent.putExtra("order_no", orderNo);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
