/*
 * Base for tag-filtered article lists. onAttach creates the params map, the client and an
 * ArticleProvider that reports results to the subclass's onSuccess and onFailure. onCreateView
 * binds the list with the subclass's adapter and asks for the first 15 articles. Every request
 * goes through loadPage, which rebuilds the params from the subclass tag plus from and size, and
 * scrolling to rest at the last row asks for the next 10.
 */
package com.norleren.school.fragments.news;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.adapter.ArtexamArticleAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ArticleProvider;
import com.norleren.school.model.Article2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯子列表Fragment基类
 */

public abstract class NewsListFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView
        .OnItemClickListener, ResultCallback<List<Article2>> {

    protected Activity activity;
    protected DataCenter apiClient;
    protected ListView listView;
    protected ArticleProvider responseHandler;
    protected ArtexamArticleAdapter adapter;
    protected Map<String, String> requestParams;
    /**
     * One past the index of the last visible row, updated by onScroll.
     */
    private int lastVisibleIndex = 0;


    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        this.activity = a;
        this.requestParams = new HashMap<>();
        apiClient = DataCenter.getInstance(a);
        responseHandler = new ArticleProvider(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_artnews, container, false);
        bindViews(view);
        loadPage(0, 15);
        return view;
    }

    private void bindViews(View view) {
        listView = (ListView) view.findViewById(R.id.lv_news);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // createAdapter must assign adapter here, before setAdapter and before any reply calls
        // appendItems.
        createAdapter();
        listView.setAdapter(adapter);

    }

    protected abstract void initTag();

    protected abstract void createAdapter();

    protected void loadPage(int from, int size) {
        // Cleared first and then refilled, so each request carries only the current tag, from and
        // size.
        requestParams.clear();
        initTag();
        requestParams.put("from", from + "");
        requestParams.put("size", size + "");
        apiClient.getArticles(requestParams, responseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Article2 article = adapter.getItem(position);
        WebActivity.start(activity, article.getUrl(), "");
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.lastVisibleIndex = firstVisibleItem + visibleItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int count = this.adapter.getCount();
        // Example: with 15 rows, first visible 10 and 5 visible, the index is 15, which equals the
        // count, so stopping there requests from 15 with size 10.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == count) {
            loadPage(adapter.getCount(), 10);
        }
    }
}
