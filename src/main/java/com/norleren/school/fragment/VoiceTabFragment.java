/*
 * Hosts a tabbed pager of voice pages. The pager adapter, built on attach with the child fragment
 * manager, supplies the pages, and the tab strip is linked to the pager to follow its position.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norleren.school.R;
import com.norleren.school.adapter.VoicePagerAdapter;
import com.norleren.school.views.PagerSlidingTabStrip;

/**
 * 声音页面
 */
public class VoiceTabFragment extends Fragment {

    private ViewPager pager;
    private Activity activity;

    private VoicePagerAdapter pagerAdapter;

    public static VoiceTabFragment newInstance() {
        VoiceTabFragment fragment = new VoiceTabFragment();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The child fragment manager nests the pages' fragments inside this fragment, so they are
        // managed along with it rather than by the activity.
        pagerAdapter = new VoicePagerAdapter(activity, getChildFragmentManager());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        pager = (ViewPager) view.findViewById(R.id.vp_order);
        PagerSlidingTabStrip tab = (PagerSlidingTabStrip) view.findViewById(R.id.pst_title);
        // The adapter is set before the strip is linked, so the pager already has its pages when
        // the tab strip attaches to it.
        pager.setAdapter(pagerAdapter);
        tab.setViewPager(pager);
        // Each newly created view opens on the first tab.
        pager.setCurrentItem(0);
    }

}
