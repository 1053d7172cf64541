/*
 * Plays the video given by the "url" intent extra in a VideoView with a standard MediaController,
 * and records analytics page tracking in onResume and onPause. A missing or empty url leaves the
 * view with nothing loaded.
 */
package com.norleren.school.activitys;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norleren.school.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 视频播放界面
 */
public class VideoPlayActivity extends SwipeBackActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        initViews();
        playVideo();
    }

    private void playVideo() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // Playback is not started here; it begins when the user presses play on the media
            // controller attached below.
            Uri vedioUri = Uri.parse(url);
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(vedioUri);
            // Gives the video view focus for input as soon as the URI is set.
            videoView.requestFocus();
        }
    }

    private void initViews() {
        videoView = (VideoView) findViewById(R.id.vv_vedio_play);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("视频播放");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("视频播放");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the video view's drawing cache when the activity is destroyed.
        videoView.destroyDrawingCache();
    }
}
