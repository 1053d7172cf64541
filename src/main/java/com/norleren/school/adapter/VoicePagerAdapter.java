/*
 * Provides two pages, VoiceFragment and VoiceListFragment2, to a ViewPager, with the page count
 * and titles read from a string array resource.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.school.R;
import com.norleren.school.fragment.VoiceFragment;
import com.norleren.school.fragment.VoiceListFragment2;

public class VoicePagerAdapter extends FragmentPagerAdapter {

	private String[] titles;

	public VoicePagerAdapter(FragmentManager fm) {
		super(fm);

	}

	public VoicePagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.titles = context.getResources().getStringArray(R.array.voice_title);
	}

	@Override
	public Fragment getItem(int position) {
		// A new fragment is built on each call. Positions other than 0 and 1 return null, so the
		// title array must have at most two entries.
		Fragment fragment = null;

		switch (position) {
		case 0:
			fragment = VoiceFragment.newInstance();
			break;
		case 1:
			fragment = VoiceListFragment2.newInstance();
			break;
		default:
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles[position];
	}

}
