/*
 * Records microphone audio into an AMR-NB file in the voice directory and shows the elapsed time
 * while recording. A state field guards the cycle: startRecord does nothing while already
 * recording and finishRecord does nothing unless recording, so repeated taps are ignored. While
 * recording, timeTask reposts itself on the handler each second to update the mm:ss label, and
 * finishRecord removes it before stopping and releasing the MediaRecorder. onDestroy also calls
 * finishRecord, so a recording still running is stopped when the screen is destroyed.
 */
package com.norleren.school.activitys;

import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.util.AppConstants;
import com.norleren.school.util.FileUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

public class SoundRecordActivity extends SwipeBackActivity implements View.OnClickListener {
	private TextView tv_class_name,tv_status,tv_record_time;
	private ImageView iv_voice_start;
	private LinearLayout ll_record_voice;
	private MediaRecorder recorder;
	private File recordFile;
	/**
	 * Becomes STATE_RECORDING on a successful start, STATE_ERROR if setup throws and STATE_STOPPED
	 * after finishRecord; only STATE_RECORDING blocks a new start.
	 */
	private int state = AppConstants.STATE_IDLE;
	/**
	 * Taken from elapsedRealtime, so the shown time does not jump when the wall clock changes.
	 */
	private long startTime;
	private Handler handler = new Handler();
	/** 录音时每秒刷新一次已录时长 */
	private Runnable timeTask = new Runnable() {
		@Override
		public void run() {
			// Example: 125000 ms elapsed gives 125 seconds, shown as 02:05 (125 / 60 = 2, 125 % 60
			// = 5).
			long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
			tv_record_time.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
			// Reposting itself keeps the loop going until finishRecord removes the callback.
			handler.postDelayed(this, 1000);
		}
	};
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
		if (state == AppConstants.STATE_RECORDING) {
			return;
		}
		// Named after the current time in milliseconds, so each start writes a new file instead of
		// overwriting the previous one.
		recordFile = new File(FileUtils.getInstance().getVoiceDir(), System.currentTimeMillis() + ".amr");
		recorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, then output format, then encoder and output
			// file, then prepare and start.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// On any failure the recorder is released and dropped and the state becomes
			// STATE_ERROR, which still allows another startRecord attempt.
			recorder.release();
			recorder = null;
			state = AppConstants.STATE_ERROR;
			tv_status.setText("录音失败");
			return;
		}
		state = AppConstants.STATE_RECORDING;
		tv_status.setText("正在录音");
		// Timing begins only after start succeeds; posting timeTask at once shows 00:00 straight
		// away.
		startTime = SystemClock.elapsedRealtime();
		handler.post(timeTask);
	}
	private void finishRecord(){
		if (state != AppConstants.STATE_RECORDING) {
			return;
		}
		// The callback is removed first so the label stays at the last shown time.
		handler.removeCallbacks(timeTask);
		recorder.stop();
		recorder.release();
		recorder = null;
		state = AppConstants.STATE_STOPPED;
		tv_status.setText("录音已保存");
	}
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("上课录音");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("上课录音");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy; thanks to the state guard it does nothing unless a
		// recording is still running.
		finishRecord();
	}
}
