/*
 * Hosts five tab fragments in one container and switches between them with show and hide, so each
 * fragment is added once and keeps its state while hidden. A click on the bottom bar maps the tab
 * view to its index in the parallel tabViews and fragments arrays. The activity also forwards the
 * profile result to MineFragment and listens on EventBus for the logout event, registering in
 * onCreate and unregistering in onDestroy.
 */
package com.norleren.school.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.event.ScoreInfo;
import com.norleren.school.fragment.ArtExamFragment;
import com.norleren.school.fragment.MainFragment;
import com.norleren.school.fragment.MineFragment;
import com.norleren.school.fragment.NewArtsExamFragment;
import com.norleren.school.fragment.SearchTeacherFragment;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

/**
 * Main screen: the tabs 首页, 找评委, 艺考, 学院派 and 我的 under a bottom bar, switched by show/hide.
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** Request code MineFragment uses for PersonActivity; the result arrives here. */
	private static final int REQUEST_PERSON = 1;
	/** ScoreInfo id SettingActivity posts after logout. */
	static final int LOGOUT_ID = 1001;

	private TextView[] tabViews;
	private Fragment[] fragments;
	/**
	 * -1 means no tab has been shown yet, so the first showTab(0) is not skipped by the same-tab
	 * check.
	 */
	private int currentTab = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// tabViews and fragments are parallel arrays: index i of one belongs to index i of the
		// other, so both must keep the same order and length.
		tabViews = new TextView[] { (TextView) findViewById(R.id.tab_home), (TextView) findViewById(R.id.tab_search),
				(TextView) findViewById(R.id.tab_exam), (TextView) findViewById(R.id.tab_college),
				(TextView) findViewById(R.id.tab_mine) };
		fragments = new Fragment[] { MainFragment.getInstance(), SearchTeacherFragment.getInstance(),
				NewArtsExamFragment.getInstance(), ArtExamFragment.newInstance(), MineFragment.getInstance() };
		for (TextView tab : tabViews) {
			tab.setOnClickListener(this);
		}
		showTab(0);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabViews.length; i++) {
			// Compares the clicked view by reference against each tab; a view outside the array
			// shows nothing.
			if (tabViews[i] == v) {
				showTab(i);
			}
		}
	}

	/** Adds the tab's fragment on first use, shows it and hides the others. */
	private void showTab(int index) {
		// Tapping the current tab does nothing, so no empty transaction is committed.
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			Fragment fragment = fragments[i];
			if (i == index) {
				// A fragment is added only on its first show; later switches just hide and show
				// it, which avoids adding the same fragment twice.
				if (!fragment.isAdded()) {
					transaction.add(R.id.fl_main_content, fragment);
				}
				transaction.show(fragment);
			} else if (fragment.isAdded()) {
				transaction.hide(fragment);
			}
			tabViews[i].setSelected(i == index);
			tabViews[i].setTextColor(getResources().getColor(i == index ? R.color.color_6400C8 : R.color.color_777777));
		}
		// commitAllowingStateLoss lets the switch commit even after the state has been saved; such
		// a switch can be lost if the activity is recreated.
		transaction.commitAllowingStateLoss();
		currentTab = index;
	}

	/** PersonActivity was started by MineFragment through this activity. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PERSON) {
			MineFragment.getInstance().onActivityResult(requestCode, resultCode, data);
		}
	}

	/** Logout: the Mine tab drops the avatar and its login state. */
	public void onEvent(ScoreInfo info) {
		// ScoreInfo events with any other id are ignored.
		if (info.getId() == LOGOUT_ID) {
			MineFragment.getInstance().resetAvatar();
		}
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
