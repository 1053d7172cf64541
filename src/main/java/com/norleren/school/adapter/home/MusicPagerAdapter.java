/*
 * Provides three course tabs: outline, curriculum and trends fragments for positions 0, 1 and 2.
 * The page count and titles both come from the music_bank string array. That array is loaded only
 * by the constructor that takes a Context.
 */
package com.norleren.school.adapter.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.school.R;
import com.norleren.school.fragments.course.CurriculumFragment;
import com.norleren.school.fragments.course.OutlineFragment;
import com.norleren.school.fragments.course.TrendsFragment;

public class MusicPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    /**
     * Leaves titles unset, so getCount and getPageTitle need the Context constructor.
     */
    public MusicPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MusicPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.music_bank);
    }

    @Override
    public int getCount() {
        // Page count follows the title array's length, so that array also sets how many fragments
        // are asked for.
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions past 2 return null, so music_bank must hold no more than three titles.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = OutlineFragment.getInstance();
                break;
            case 1:
                fragment = CurriculumFragment.getInstance();
                break;
            case 2:
                fragment = TrendsFragment.getInstance();
                break;
        }
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
