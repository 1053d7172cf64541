/*
 * Plays one AudioRecord passed as "voiceItem" with a MediaPlayer prepared asynchronously.
 * onPrepared marks the player ready, sizes the seek bar to the duration in milliseconds and starts
 * playback. Play, pause, seek and completion keep the button icon, the needle angle and the
 * progress text in step. A Handler task redraws progress every half second while playback runs.
 * Without a voiceItem, no player is made and the play button does nothing, because prepared stays
 * false.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.AudioRecord;
import com.norleren.school.util.TimeUtils;

import java.io.IOException;

/**
 * 录音播放界面：播放 "voiceItem"（AudioRecord）的录音，url 可以是网络地址或本地文件路径。
 */
public class VoicePlayActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnCompletionListener, SeekBar.OnSeekBarChangeListener {

	private AudioRecord voiceItem;
	private MediaPlayer player;
	/**
	 * Stays false until onPrepared runs. Clicks and seeks check it so the player is never started
	 * or moved before it is ready.
	 */
	private boolean prepared;

	private ImageView needleView;
	private ImageView playView;
	private SeekBar progressBar;
	private TextView progressText;
	private TextView durationText;

	private Handler handler = new Handler();
	/** 播放时每半秒刷新一次进度 */
	private Runnable progressTask = new Runnable() {
		@Override
		public void run() {
			showProgress();
			// Reposts itself only while playing, so pausing or finishing ends the loop after one
			// last redraw.
			if (player != null && player.isPlaying()) {
				handler.postDelayed(this, 500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voice_play);
		needleView = (ImageView) findViewById(R.id.iv_play_needle);
		playView = (ImageView) findViewById(R.id.iv_play);
		progressBar = (SeekBar) findViewById(R.id.sb_progress);
		progressText = (TextView) findViewById(R.id.tv_voice_progress);
		durationText = (TextView) findViewById(R.id.tv_voice_duration);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		playView.setOnClickListener(this);
		progressBar.setOnSeekBarChangeListener(this);

		TextView titleText = (TextView) findViewById(R.id.tv_title_center);
		voiceItem = (AudioRecord) getIntent().getSerializableExtra("voiceItem");
		// With no record, only the default title is shown and player stays null.
		if (voiceItem == null) {
			titleText.setText("录音播放");
			return;
		}
		titleText.setText(voiceItem.getName());
		// Shows the record's own duration, given in seconds (3.5 becomes 3500 ms), until the
		// player reports the real length.
		durationText.setText(TimeUtils.formatDuration((long) (voiceItem.getDuration() * 1000)));
		preparePlayer(voiceItem.getUrl());
	}

	private void preparePlayer(String source) {
		// Listeners are set before prepareAsync so the prepared and completion callbacks reach
		// this activity.
		player = new MediaPlayer();
		player.setOnPreparedListener(this);
		player.setOnCompletionListener(this);
		try {
			// 网络地址和本地文件路径都可直接作为数据源
			player.setDataSource(source);
			// Preparation runs in the background, and playback starts from onPrepared.
			player.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// The flag is set before play() so the controls work from the first frame.
		prepared = true;
		// The seek bar range is in milliseconds, so progress values can be passed straight to
		// seekTo.
		progressBar.setMax(mp.getDuration());
		durationText.setText(TimeUtils.formatDuration((long) mp.getDuration()));
		play();
	}

	private void play() {
		player.start();
		playView.setImageResource(android.R.drawable.ic_media_pause);
		// 唱针落到唱片上
		needleView.setRotation(0);
		// Starts the progress loop; progressTask keeps reposting itself while the player reports
		// it is playing.
		handler.post(progressTask);
	}

	private void pause() {
		player.pause();
		playView.setImageResource(android.R.drawable.ic_media_play);
		needleView.setRotation(-30);
		// Stops the loop before the final redraw, so the shown position matches where playback
		// stopped.
		handler.removeCallbacks(progressTask);
		// Redraws once so the bar and text show the exact pause position.
		showProgress();
	}

	private void showProgress() {
		int position = player.getCurrentPosition();
		progressBar.setProgress(position);
		progressText.setText(TimeUtils.formatDuration((long) position));
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		handler.removeCallbacks(progressTask);
		playView.setImageResource(android.R.drawable.ic_media_play);
		needleView.setRotation(-30);
		// Fills the bar to the end, since the last timed redraw can fall short of the final
		// position.
		progressBar.setProgress(progressBar.getMax());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play:
				// Ignored until preparation finishes, and always ignored when no record was given.
				if (!prepared) {
					break;
				}
				if (player.isPlaying()) {
					pause();
				} else {
					play();
				}
				break;
			case R.id.iv_title_left:
				finish();
				break;
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek, which keeps the timed setProgress calls from feeding back
		// into seekTo.
		if (fromUser && prepared) {
			player.seekTo(progress);
			progressText.setText(TimeUtils.formatDuration((long) progress));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes pending redraws so progressTask cannot run against a released player.
		handler.removeCallbacks(progressTask);
		if (player != null) {
			// Releases the player and clears the field, so progressTask's null check stops any
			// repost that is still queued.
			player.release();
			player = null;
		}
	}
}
