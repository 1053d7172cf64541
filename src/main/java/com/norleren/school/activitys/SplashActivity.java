/*
 * Shows the splash layout, fades it from 30% to full opacity over time milliseconds, then opens
 * MainActivity and finishes itself. Before the layout is set, onCreate asks the Umeng agent for an
 * update check and starts a Baidu location client that reports to StudentLocationListener. The
 * location client is created with the application context, not with this activity.
 */
package com.norleren.school.activitys;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.norleren.school.R;
import com.norleren.school.callback2.StudentLocationListener;
import com.norleren.school.util.UserPrefs;
import com.umeng.update.UmengUpdateAgent;

public class SplashActivity extends SwipeBackActivity {
	/**
	 * Fade length in milliseconds, and also the delay before navigation, because navigateTo runs
	 * when the animation ends.
	 */
	private int time = 1500;
	private View splashView;
	private UserPrefs userManager;
	/** 百度地图定位客户端 */
	private LocationClient mLocClient = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UmengUpdateAgent.update(this);
		// Kept in splashView so that startSplashAnimation animates the same view that is passed to
		// setContentView.
		splashView = LayoutInflater.from(this).inflate(R.layout.activity_splash, null);
		userManager = UserPrefs.getInstance(this);
		//开启百度地图定位
		startLocation();
		setContentView(splashView);
		// 沉浸式状态栏(4.4以上可用)
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
		
		startSplashAnimation();
	}
	
	private void startLocation() {
		mLocClient = new LocationClient(getApplicationContext()); // 声明LocationClient类
		mLocClient.registerLocationListener(new StudentLocationListener()); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		// 10000 ms means one location request every ten seconds while the client runs.
		option.setScanSpan(10000);// 设置发起定位请求的间隔，单位ms
		option.setIsNeedAddress(false);// 不需要地址信息
		option.setOpenGps(true);// 使用gps
		option.setLocationNotify(true);// 设置当gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 需要位置语义化结果
		option.setIgnoreKillProcess(true);// 设置是否在stop的时候杀死定位进程
		option.setEnableSimulateGps(false);
		mLocClient.setLocOption(option);
		mLocClient.start();
	}
	
	private void startSplashAnimation(){
		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(time);
		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				// Navigation waits for the fade to end; finish in navigateTo takes the splash off
				// the back stack, so Back from MainActivity does not return here.
				navigateTo(MainActivity.class);
			}
		});
		splashView.startAnimation(aa);
	}
	
	private void navigateTo(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		startActivity(intent);
		finish();
	}
}
