/*
 * Supplies the home content pager with a teacher list page at position 0 and a reputation teacher
 * page at position 1, titled from R.array.master_title. Only the two-argument constructor loads
 * the titles that getCount and getPageTitle read.
 */
package com.norleren.school.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.school.R;

/**
 * FragmentPagerAdapter
 */

public class MainPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.master_title);
    }

    @Override
    public Fragment getItem(int position) {
        // The page count comes from the title array, so any position past 1 returns null here.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = TeacherFragment.newInstance();
                break;
            case 1:
                fragment = ReputationTeacherFragment.newInstance();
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
        return titles[position];
    }
}
