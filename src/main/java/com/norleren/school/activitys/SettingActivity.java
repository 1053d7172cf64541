/*
 * Drives the settings screen: onCreate builds a dial intent, fills the title and version text,
 * shows the internal server-switch row only for test accounts, and sends every tapped row through
 * onClick. Logging out, from the button or after a server is picked in the internal dialog, goes
 * through logout, which clears stored user data and the school id, reopens MainActivity, closes
 * this screen and posts a ScoreInfo event carrying MainActivity.LOGOUT_ID. Update checks use the
 * Umeng update agent with auto popup off, so the result listener chooses between a dialog and a
 * toast. onResume and onPause report page start and end to Umeng analytics under one page name.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.norleren.school.R;
import com.norleren.school.ServerConfig;
import com.norleren.school.StudentContext;
import com.norleren.school.callback.ApiUrls;
import com.norleren.school.event.ScoreInfo;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.util.UserPrefs;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends SwipeBackActivity implements View.OnClickListener {

	/**
	 * Holds this same activity and is set in initIntent; logout and the update listeners use it as
	 * their Context, so initIntent must run before either of them.
	 */
	private Activity activity;
	/**
	 * Built once in initIntent and reused for every tap on the customer row.
	 */
	private Intent dialIntent;
	private String servicePhone = "4000000000";
	private String pendingText = "";
	/** 组件 **/
	private View testOnlineLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		initIntent();
		initViews();
		bindClickListeners();
	}

	private void initIntent() {
		activity = this;
		// ACTION_DIAL with a tel: URI opens the dialer with servicePhone filled in but does not
		// place the call.
		dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + servicePhone));
		dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	private void initViews() {
		((TextView) findViewById(R.id.tv_title_center)).setText("设置");
		((TextView) findViewById(R.id.tv_version)).setText("当前版本 " + StudentContext.getVersionName());

		/** 测试上线 **/
		testOnlineLayout = findViewById(R.id.rl_test_online);
		// The internal row is hidden unless ServerConfig reports a test account; its click
		// listener is still attached, and onClick checks the testAccount field again before
		// opening the dialog.
		testOnlineLayout.setVisibility(ServerConfig.isTestAccount() ? View.VISIBLE: View.GONE);
	}

	private void bindClickListeners() {
		findViewById(R.id.rl_about).setOnClickListener(this);
		findViewById(R.id.rl_update).setOnClickListener(this);
		findViewById(R.id.btn_logout).setOnClickListener(this);
		findViewById(R.id.rl_customer).setOnClickListener(this);
		findViewById(R.id.iv_title_left).setOnClickListener(this);
		// testOnlineLayout is assigned in initViews, so this method must run after initViews or
		// this call throws a NullPointerException.
		testOnlineLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_update:
			checkUpdate();
			break;
		case R.id.rl_about:
			WebActivity.start(SettingActivity.this, ApiUrls.ABOUT_US_URL, "关于我们");
			break;
		case R.id.rl_customer:
			startActivity(dialIntent);
			break;
		case R.id.rl_test_online:
			if(ServerConfig.testAccount){
				showServerDialog();
			}
			break;
		case R.id.btn_logout:
			logout();
			// The test-account flag is reset after logout, so a later tap on the internal row in
			// this process does nothing until the flag is set again.
			ServerConfig.testAccount = false;
			break;
		case R.id.iv_title_left:
			finish();
			break;
		default:
			break;
		}
	}

	private void showServerDialog(){
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		// 0 为线上环境，1 为测试环境
		dialog.setTitle("内部专用（" + (ServerConfig.ENVIRONMENT == ServerConfig.ENV_PROD ? "线上" : "测试") + "）：");
		dialog.setItems(new String[] { "测试服务器", "正式服务器" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Item 0 is the test server and item 1 production; the choice is stored in
				// UserPrefs, the user is marked as test personnel, and logout then restarts from
				// MainActivity.
				int env = (which == 0 ? ServerConfig.ENV_TEST : ServerConfig.ENV_PROD);
				UserPrefs.getInstance(SettingActivity.this).setEnvironment(env);
				UserPrefs.getInstance(SettingActivity.this).setTestPersonnel(true);
				Toast.makeText(SettingActivity.this,"切换到：" + (env == ServerConfig.ENV_PROD ? "线上环境" : "测试环境"), Toast.LENGTH_SHORT).show();
				logout();
			}
		});
		dialog.setNegativeButton("取消", null);
		dialog.show();
	}

	private void logout() {
		// The event is built first but posted last, after MainActivity has been started and finish
		// has been called on this screen.
		ScoreInfo info = new ScoreInfo();
		info.setId(MainActivity.LOGOUT_ID);
		UserPrefs.getInstance(activity).logout();
		StudentContext.getInstance().schoolId = "";
		startActivity(new Intent(activity, MainActivity.class));
		finish();
		EventBus.getDefault().post(info);
	}

	private void checkUpdate() {
		// 手动检查更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0: // has update
					UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
					break;
				case 1: // has no update
					ToastUtil.showToast(SettingActivity.this.activity, "当前已是最新版本");
					break;
				case 3: // time out
					ToastUtil.showToast(SettingActivity.this.activity, "网络请求超时,请重试！");
					break;
				default:
					break;
				}
			}
		});
		UmengUpdateAgent.update(StudentContext.getInstance());

		// 检查更新
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				switch (updateStatus) {
				case 0:
					UmengUpdateAgent.showUpdateDialog(activity, updateInfo);
					break;
				case 1:
					ToastUtil.showToast(SettingActivity.this.activity, "当前是最新版本");
					break;
				case 3:
					ToastUtil.showToast(SettingActivity.this.activity, "网络请求超时，请重试。");
					break;
				}
			}
		});
		UmengUpdateAgent.update(activity);
	}

	public void onResume() {
		super.onResume();
		// The page name must match the one given to onPageEnd in onPause so Umeng pairs the two
		// calls.
		MobclickAgent.onPageStart("设置");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("设置");
		MobclickAgent.onPause(this);
	}
}
