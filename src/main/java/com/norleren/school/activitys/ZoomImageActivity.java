package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.R;
import com.norleren.school.views.ZoomImageView;
import com.umeng.analytics.MobclickAgent;

/**
 * Shows the picture of the "url" extra full screen in a ZoomImageView. No result is returned.
 */
public class ZoomImageActivity extends Activity {
	private ZoomImageView imageView;

	public static void start(Activity activity, String url, int requestCode) {
		Intent intent = new Intent(activity, ZoomImageActivity.class);
		intent.putExtra("url", url);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zoom_image);
		imageView = (ZoomImageView) findViewById(R.id.ziv_image);
		// ZoomImageView draws its own bitmap, so it holds the default picture until the image loads.
		imageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.album_default));
		ImageLoader.getInstance().displayImage(getIntent().getStringExtra("url"), imageView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
