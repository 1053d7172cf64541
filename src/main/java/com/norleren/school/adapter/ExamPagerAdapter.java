/*
 * Serves the two art exam tabs as fragments, a map page at position 0 and a message page at
 * position 1, with tab titles read from the exam_title string array.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.school.R;
import com.norleren.school.fragment.ArtExamMapFragment;
import com.norleren.school.fragment.ArtExamMessageFragment;

public class ExamPagerAdapter extends FragmentPagerAdapter {
    /**
     * Filled only by the context constructor; getCount and getPageTitle both read it, so the page
     * count follows the array length.
     */
    private String[] titles;

    public ExamPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public ExamPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.exam_title);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = ArtExamMapFragment.newInstance();
                break;
            case 1:
                fragment = ArtExamMessageFragment.newInstance();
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
