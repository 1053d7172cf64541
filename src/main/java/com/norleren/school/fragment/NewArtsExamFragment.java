/*
 * Shows the arts-exam index as a pinned-section list and opens the screen each entry points to.
 * onAttach creates the data center, the provider and the adapter before onCreateView builds the
 * views and requests the index, so both must exist by then. The reply arrives in onSuccess, which
 * fills the adapter that the list already uses. A tap on an entry row picks the destination
 * activity from the entry's type string, and onResume and onPause report the page to analytics.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.ArticleDetailActivity;
import com.norleren.school.activitys.ArticleListAcitivity;
import com.norleren.school.activitys.UniversityDatabaseActivity;
import com.norleren.school.adapter.ArtsAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ArtsExamProvider;
import com.norleren.school.model.ArtsExam;
import com.norleren.school.model.ArtsListItem;
import com.norleren.school.views.PinnedSectionListView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class NewArtsExamFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, ResultCallback<List<ArtsListItem>> {

    private static final String TAG = "NewArtsExamFragment";

    /**
     * Holds the shared fragment; onDestroy clears it only while it still points at the fragment
     * being destroyed.
     */
    private static NewArtsExamFragment instance;
    private Activity activity;
    private DataCenter dataManager;
    private ArtsExamProvider loader;
    private ArtsAdapter adapter;


    private ListView listView;

    private ImageView leftIcon;

    /**
     * The same list object the adapter receives, so it also lacks the element onSuccess drops.
     */
    private List<ArtsListItem> items;

    /**
     * Shared instance: created on the first call and returned by every later call until it is
     * destroyed, so its fields survive across uses.
     */
    public static NewArtsExamFragment getInstance() {
        // 单例
        if (instance == null) {
            instance = new NewArtsExamFragment();
        }
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        dataManager = DataCenter.getInstance(activity);
        // The provider gets this fragment as its ResultCallback, so onSuccess and onFailure
        // below receive its results.
        loader = new ArtsExamProvider(this);
        adapter = new ArtsAdapter(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_arts_exam, null, false);
        initViews(view);
        bindListeners();
        loadData();
        return view;
    }

    private void loadData() {
        // Runs on every onCreateView; the loader hands its result back to this fragment's
        // onSuccess.
        dataManager.getExamIndexItems(loader);
    }

    private void initViews(View view) {
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_center);
        tvTitle.setText("艺考");
        leftIcon = (ImageView) view.findViewById(R.id.iv_title_left);
        // INVISIBLE hides the left title icon but keeps its space in the title bar.
        leftIcon.setVisibility(View.INVISIBLE);
        // The cast means the layout's view must be a PinnedSectionListView, or this throws
        // ClassCastException.
        listView = (PinnedSectionListView) view.findViewById(R.id.pslv_arts_main);

        listView.setAdapter(adapter);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Left empty: bindListeners sets only the item click listener, so no view calls this.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd under the same page name so the analytics library can time the
        // visit.
        MobclickAgent.onPageStart("艺考");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("艺考");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its activity, so the next screen gets a new one.
        if (instance == this) instance = null;
    }

    @Override
    public void onSuccess(List<ArtsListItem> result) {
        this.items = result;
        // Drops the first element before the rest go to the adapter; the result must hold at least
        // one element or remove throws.
        result.remove(0);
        adapter.appendItems(result);
    }

    @Override
    public void onFailure(int errorCode, String errorMsg) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArtsListItem item;
        // Only rows of view type 0 carry an entry to open; taps on rows of any other type do
        // nothing.
        if (adapter.getItemViewType(position) == 0) {
            item = (ArtsListItem) adapter.getItem(position);
            ArtsExam.ArticleEntry articleEntry = item.detail;
            String type = articleEntry.getType();
            // Types are compared case-sensitively, and a type matching none of the three leaves
            // the tap without effect.
            if (type.equals("UNIVERSITYDB")) {
                Intent intent = new Intent(activity, UniversityDatabaseActivity.class);
                startActivity(intent);
            } else if (type.equals("ARTICLE_LIST")) {
                Intent intent = new Intent(activity, ArticleListAcitivity.class);
                // The whole entry is passed as the extra, so ArticleEntry has to match one of
                // putExtra's overloads, such as Serializable or Parcelable.
                intent.putExtra("items", articleEntry);
                startActivity(intent);
            } else if (type.equals("ARTICLE")) {
                String url = articleEntry.getUrl();
                // The id is the text between "/articles/" (10 characters, hence + 10) and the
                // first underscore: a url ending in /articles/42_intro gives "42".
                String articleId = url.substring(url.indexOf("/articles/") + 10, url.indexOf("_"));
                ArticleDetailActivity.launch(activity, articleId, articleEntry.getUrl(), articleEntry.getTitle());
            }
        }
    }
}
