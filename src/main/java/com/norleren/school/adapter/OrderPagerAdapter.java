/*
 * Supplies the four order tabs: positions 0 to 3 map to the all, waiting-payment, waiting-class
 * and completed order fragments. Tab titles come from the order_title string array, which is
 * loaded only by the constructor that takes a Context.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norleren.school.R;
import com.norleren.school.fragment.BaseOrderFragment;
import com.norleren.school.fragment.CompletedOrderFragment;
import com.norleren.school.fragment.OrderAllFragment;
import com.norleren.school.fragment.WaitClassFragment;
import com.norleren.school.fragment.WaitPayFragment;

public class OrderPagerAdapter extends FragmentPagerAdapter {

    private String[] titles;

    /**
     * Leaves titles unset, so getPageTitle works only with the Context constructor.
     */
    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public OrderPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        titles =context.getResources().getStringArray(R.array.order_title);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside 0 to 3 returns null.
        BaseOrderFragment fragment = null;
        switch (position){
            case 0:
                fragment = OrderAllFragment.newInstance();
                break;
            case 1:
                fragment = WaitPayFragment.newInstance();
                break;
            case 2:
                fragment = WaitClassFragment.newInstance();
                break;
            case 3:
                fragment = CompletedOrderFragment.newInstance();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Fixed to match the four switch cases; the order_title array must hold at least four
        // entries for getPageTitle.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
