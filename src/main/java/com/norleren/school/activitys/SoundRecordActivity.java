package com.norleren.school.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.umeng.a.c_2;

/**
 * Class recording screen. Taps on the record and finish rows go to startRecord and finishRecord,
 * and the title back arrow closes the screen.
 */
public class SoundRecordActivity extends SwipeBackActivity implements View.OnClickListener {
	private TextView tv_class_name,tv_status,tv_record_time;
	private ImageView iv_voice_start;
	private LinearLayout ll_record_voice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sound_record);
		initViews();
		bindClickListener();
	}

	private void initViews() {
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_class_name = (TextView) findViewById(R.id.tv_class_name);
		tv_record_time =  (TextView) findViewById(R.id.tv_record_time);
		iv_voice_start = (ImageView) findViewById(R.id.iv_voice_start);
		ll_record_voice = (LinearLayout) findViewById(R.id.ll_record_voice);
		((TextView) findViewById(R.id.tv_title_center)).setText("上课录音");
	}

	private void bindClickListener() {
		iv_voice_start.setOnClickListener(this);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		findViewById(R.id.ll_record).setOnClickListener(this);
		findViewById(R.id.ll_finish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_record:
			startRecord();
			break;
		case R.id.ll_finish:
			finishRecord();
			break;
		case R.id.iv_title_left:
			finish();
			break;

		default:
			break;
		}
	}

	private void startRecord() {
		
	}
	private void finishRecord(){
		
	}
	/**
	 * The "上课录音" label passed here must match the one in onPause, so edit both together.
	 */
	public void onResume() {
		super.onResume();
		c_2.a("上课录音");
		c_2.b(this);
	}

	public void onPause() {
		super.onPause();
		c_2.b("上课录音");
		c_2.a(this);
	}
}
