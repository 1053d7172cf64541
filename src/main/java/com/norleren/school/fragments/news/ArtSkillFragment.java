/*
 * Article list for the tag 艺考常用. NewsListFragment calls initTag on every page request and
 * createAdapter when binding the list; each successful page is appended, and onFailure leaves the
 * list unchanged.
 */
package com.norleren.school.fragments.news;

import java.util.List;

import com.norleren.school.adapter.ArtexamArticleAdapter;
import com.norleren.school.model.Article2;

/**
 * 艺考常用
 */

public class ArtSkillFragment extends NewsListFragment {
    @Override
    protected void initTag() {
        requestParams.put("tag", "艺考常用");
    }

    @Override
    protected void createAdapter() {
        this.adapter = new ArtexamArticleAdapter(activity);
    }

    @Override
    public void onSuccess(List<Article2> data) {
        adapter.appendItems(data);
    }

    @Override
    public void onFailure(int errorCode, String msg) {

    }
}
