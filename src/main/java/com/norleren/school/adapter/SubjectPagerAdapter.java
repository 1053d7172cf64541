/*
 * Supplies the subject-type pages to a ViewPager and builds a new fragment each time getItem is
 * called for a position. The page count and titles come from a string array resource.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.school.R;
import com.norleren.school.fragment.subject.BaseSubjectFragment;
import com.norleren.school.fragment.subject.SubjectTypeFourFragment;
import com.norleren.school.fragment.subject.SubjectTypeOneFragment;
import com.norleren.school.fragment.subject.SubjectTypeThreeFragment;
import com.norleren.school.fragment.subject.SubjectTypeTwoFragment;

public class SubjectPagerAdapter extends FragmentPagerAdapter {
	
	private String[] titles;

	public SubjectPagerAdapter(FragmentManager fm) {
		super(fm);
		
	}
	
	public SubjectPagerAdapter(Context context ,FragmentManager fm) {
		super(fm);
		this.titles = context.getResources().getStringArray(R.array.subject_title);
	}

	@Override
	public Fragment getItem(int position) {
		// Positions 0 to 3 map in order to the four subject-type fragments. Any other position
		// falls through the switch and returns null, so the title array must not have more than
		// four entries.
		BaseSubjectFragment fragment = null;
		switch (position) {
		case 0:
			fragment = SubjectTypeOneFragment.newInstance();
			break;
		case 1:
			fragment = SubjectTypeTwoFragment.newInstance();
			break;
		case 2:
			fragment = SubjectTypeThreeFragment.newInstance();
			break;
		case 3:
			fragment = SubjectTypeFourFragment.newInstance();
			break;
		}
		
		return fragment;
	}

	@Override
	public int getCount() {
		return this.titles.length;
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return this.titles[position];
	}

}
