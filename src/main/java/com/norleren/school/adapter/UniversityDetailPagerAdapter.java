/*
 * Feeds up to four university detail pages to a ViewPager from fragments created with the adapter.
 * The caller decides how many pages show, so only the first fragmentCount fragments and titles are
 * used.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.school.R;
import com.norleren.school.university.fragment.BrochureFragment;
import com.norleren.school.university.fragment.ProfessorFragment;
import com.norleren.school.university.fragment.SchoolInfoFragment;
import com.norleren.school.university.fragment.SchoolTrainFragment;

public class UniversityDetailPagerAdapter extends FragmentPagerAdapter {
	BrochureFragment firstFragment = new BrochureFragment();
	SchoolInfoFragment secondFragment = new SchoolInfoFragment();
	ProfessorFragment thirdFragment = new ProfessorFragment();
	SchoolTrainFragment fourthFragment = new SchoolTrainFragment();
	private String[] titles;
	private int count;
	private Fragment[] fragments;

	public UniversityDetailPagerAdapter(Context context, FragmentManager fm, int fragmentCount) {
		super(fm);
		this.titles = context.getResources().getStringArray(R.array.university_deital_title);
		// fragmentCount must be between 0 and 4 and no larger than the title array, because
		// getItem and getPageTitle index both arrays directly. With 2, only the brochure and
		// school info pages appear.
		this.count = fragmentCount;
		this.fragments = new Fragment[] { firstFragment, secondFragment, thirdFragment, fourthFragment };
	}

	public UniversityDetailPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return this.count;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}

}
