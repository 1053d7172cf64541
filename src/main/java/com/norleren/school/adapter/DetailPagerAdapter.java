/*
 * Serves three teacher detail pages to a ViewPager from fragments built once with the adapter, and
 * titles each page from a string array resource. The page count is the title array's length, so
 * that array must not have more entries than there are fragments, or getItem indexes past the
 * fragment array.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.school.R;
import com.norleren.school.fragment.teacher.TeacherClassFragment;
import com.norleren.school.fragment.teacher.TeacherImagesFragment;
import com.norleren.school.fragment.teacher.TeacherInfoFragment;

public class DetailPagerAdapter extends FragmentPagerAdapter {
	
    TeacherClassFragment firstFragment = TeacherClassFragment.newInstance();
    TeacherInfoFragment secondFragment = TeacherInfoFragment.newInstance();
    TeacherImagesFragment thirdFragment = TeacherImagesFragment.newInstance();
	private String[] titles; 
	private Fragment[] fragments;

	public DetailPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		this.titles = context.getResources().getStringArray(R.array.detail_title);
		// Field initializers run before this body, so the three fragments already exist here, and
		// their order in this array sets the page order.
		this.fragments = new Fragment[]{firstFragment, secondFragment, thirdFragment};
	}
	

	public DetailPagerAdapter(FragmentManager fm) {
		super(fm);
	}


	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}


	@Override
	public int getCount() {
		return titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
