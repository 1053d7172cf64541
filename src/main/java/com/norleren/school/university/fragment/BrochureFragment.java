/*
 * Shows a university's admission brochure articles in a pinned-section list and opens an article
 * when one is tapped. Loading starts only when a University arrives on the default EventBus:
 * onEvent stores it and asks the data client for the first ten entries, and the returned groups
 * are appended to the adapter. The fragment registers with the bus on attach and unregisters on
 * destroy.
 */
package com.norleren.school.university.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.ArticleDetailActivity;
import com.norleren.school.activitys.UniversityDetailActivity;
import com.norleren.school.adapter.PinnedSectionAdapter;
import com.norleren.school.model.AdmissionArticle;
import com.norleren.school.model.AdmissionGroup;
import com.norleren.school.model.University;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.BrochureProvider;
import com.norleren.school.views.PinnedSectionListView;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BrochureFragment extends Fragment implements AdapterView.OnItemClickListener, ResultCallback<List<AdmissionGroup>> {
    private static final String TAG = "BrochureFragment";
    private University university;
    private PinnedSectionAdapter adapter;
    private BrochureProvider callback;
    private DataCenter api;
    private UniversityDetailActivity activity;
    private Map<String, String> params;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (UniversityDetailActivity) activity;
        adapter = new PinnedSectionAdapter(activity);
        callback = new BrochureProvider(this);
        api = DataCenter.getInstance(activity);
        params = new HashMap<String, String>();
        // Pairs with the unregister in onDestroy; from this point each posted University reaches
        // onEvent.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brochure, container, false);
        PinnedSectionListView listView = (PinnedSectionListView) view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    /**
     * The same params map is reused on every call and each key is overwritten; from and size are
     * sent as strings, so 0 and 10 become "0" and "10".
     */
    private void loadBrochures(int from, int size) {
        params.put("platform", "app");
        params.put("from", "" + from);
        params.put("size", "" + size);
        // Needs university, which onEvent sets just before calling this method.
        params.put("university_id", university.getId());
        api.getNews(params, callback);
    }

    @Override
    public void onSuccess(List<AdmissionGroup> groups) {
        // Appends rather than replaces, so each new reply adds to the rows already shown.
        adapter.appendItems(groups);
    }

    @Override
    public void onFailure(int code, String message) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row is an AdmissionGroup; tapping a row without an article opens nothing.
        AdmissionGroup group = (AdmissionGroup) parent.getItemAtPosition(position);
        AdmissionArticle article = group.article;
        if (article != null)
            ArticleDetailActivity.launch(activity, article.getId(), article.getUrl(), article.getTitle());
    }

    public void onEvent(University u) {
        university = u;
        loadBrochures(0,10);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics page timing starts here and ends in onPause.
        MobclickAgent.onPageStart("招生简章页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("招生简章页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
