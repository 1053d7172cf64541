package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
	public static void start(Context context, int type, java.util.HashMap<String, String> params, Class<?> target) {
		Intent intent = new Intent(context, target);
		intent.putExtra("type", type);
		intent.putExtra("params", params);
		context.startActivity(intent);
	}

	public static void openPurchase(Context context, int type, java.util.HashMap<String, String> params, Class<?> target) {
		start(context, type, params, target);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
