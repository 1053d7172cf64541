package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ZoomImageActivity extends Activity {
	public static void start(Activity activity, String url, int requestCode) {
		Intent intent = new Intent(activity, ZoomImageActivity.class);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
