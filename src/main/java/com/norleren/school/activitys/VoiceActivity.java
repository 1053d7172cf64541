/*
 * Hosts only a VoiceTabFragment, added to the content view on first creation; after a restore, the
 * fragment manager already holds it.
 */
package com.norleren.school.activitys;

import android.os.Bundle;

import com.norleren.school.fragment.VoiceTabFragment;

/**
 * 录音页面：只承载 VoiceTabFragment（声乐库、录音两页），由订单课时的“查看录音”打开。
 */
public class VoiceActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, VoiceTabFragment.newInstance()).commit();
		}
	}
}
