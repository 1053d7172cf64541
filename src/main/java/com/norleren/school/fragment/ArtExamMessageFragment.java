/*
 * Shows three tabs above a content frame and keeps one child fragment per tab. It switches pages
 * by showing the chosen one and hiding the rest rather than replacing them. onAttach creates the
 * pages. onCreateView wires the tab labels, swaps in any pages the child manager restored and
 * opens tab 0, and each tab click calls switchTo with its index. The index doubles as the fragment
 * tag, which is how restored pages are found again.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.fragments.news.ArtSkillFragment;
import com.norleren.school.fragments.news.EnrollNoticeFragment;
import com.norleren.school.fragments.news.ScoreFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 艺考信息页，切换三个子Fragment
 */
public class ArtExamMessageFragment extends Fragment implements View.OnClickListener {
    private TextView infoText;
    private TextView scoreText;
    private TextView commentText;
    private Activity activity;
    /**
     * The list order is the tab index, matching the tags switchTo uses and the lookups in
     * onCreateView.
     */
    private List<Fragment> pages;
    private FragmentTransaction transaction;

    public static ArtExamMessageFragment newInstance() {
        return new ArtExamMessageFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Pages are created once per attach, so every tab switch reuses the same instances (or
        // those restored after a re-creation, see onCreateView). Index 0 is EnrollNoticeFragment,
        // 1 is ScoreFragment and 2 is ArtSkillFragment.
        pages = new ArrayList<Fragment>();
        initPages();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_art_exam_message, container, false);
        bindViews(rootView);
        bindClicks(rootView);
        // Pages the child manager restored after a re-creation take the place of the new ones.
        for (int i = 0; i < pages.size(); i++) {
            Fragment restored = getChildFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) pages.set(i, restored);
        }
        // Tab 0 is opened on every view creation, whichever tab was showing before.
        switchTo(0, pages.get(0));
        return rootView;
    }

    /**
     * 初始化三个Fragment页
     */
    private void initPages() {
        EnrollNoticeFragment infoFragment = new EnrollNoticeFragment();
        ScoreFragment scoreFragment = new ScoreFragment();
        ArtSkillFragment skillFragment = new ArtSkillFragment();
        pages.add(infoFragment);
        pages.add(scoreFragment);
        pages.add(skillFragment);
    }

    private void bindViews(View rootView) {
        infoText = (TextView) rootView.findViewById(R.id.tv_info);
        scoreText = (TextView) rootView.findViewById(R.id.tv_score);
        commentText = (TextView) rootView.findViewById(R.id.tv_commont);
    }


    /**
     * 设置三个tab的点击监听事件
     */
    private void bindClicks(View rootView) {
        infoText.setOnClickListener(this);
        scoreText.setOnClickListener(this);
        commentText.setOnClickListener(this);
    }

    /**
     * 切换到指定Fragment
     */
    private void switchTo(int position, Fragment target) {
        transaction = getChildFragmentManager().beginTransaction();

        // A page is added only on its first selection, tagged with its index. Later switches only
        // toggle visibility, so a hidden page keeps its views.
        if (!target.isAdded()) {
            transaction.add(R.id.fl_content, target, String.valueOf(position));
        }
        // Every page other than the target is hidden in the same transaction that shows the
        // target.
        for (Fragment page : pages) {
            if (page == target) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
        }
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, where commit would throw; such a switch can be lost if the host is re-created.
        transaction.commitAllowingStateLoss();
        updateTabColors(position);
    }

    /**
     * 根据所选模块改变对应模块的文字颜色
     */
    private void updateTabColors(int position) {
        // All three labels go back to the normal color before the selected one is highlighted, so
        // the previous tab loses its highlight.
        infoText.setTextColor(getResources().getColor(R.color.color_777777));
        scoreText.setTextColor(getResources().getColor(R.color.color_777777));
        commentText.setTextColor(getResources().getColor(R.color.color_777777));
        switch (position) {
            case 0:
                infoText.setTextColor(getResources().getColor(R.color.color_6400C8));
                break;
            case 1:
                scoreText.setTextColor(getResources().getColor(R.color.color_6400C8));
                break;
            case 2:
                commentText.setTextColor(getResources().getColor(R.color.color_6400C8));
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Each label maps to its index in initPages: info 0, score 1, comment 2.
        switch (v.getId()) {
            case R.id.tv_score:
                switchTo(1, pages.get(1));
                break;
            case R.id.tv_info:
                switchTo(0, pages.get(0));
                break;
            case R.id.tv_commont:
                switchTo(2, pages.get(2));
                break;
        }
    }
}
