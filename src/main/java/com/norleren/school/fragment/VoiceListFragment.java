/*
 * Base for voice list screens. It makes a VoiceAdapter2 and an empty params map on attach, and
 * binds the adapter to the list from fragment_base_voice when the view is created. Subclasses
 * supply onItemClick and can fill params and the adapter.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norleren.school.R;
import com.norleren.school.adapter.VoiceAdapter2;
import com.norleren.school.views.ProgressWheel;

import java.util.HashMap;
import java.util.Map;

/**
 * 语音列表视图
 */
public abstract class VoiceListFragment extends Fragment implements AdapterView.OnItemClickListener {


    protected Activity activity;
    protected VoiceAdapter2 adapter;
    protected View rootView;
    protected ListView listView;
    protected RelativeLayout container;
    protected ProgressWheel progressWheel;
    protected Map<String, String> params;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // The adapter and params are made on attach, before any view exists, so they outlive view
        // re-creation and are ready for subclasses.
        initAdapter(activity);
    }

    private void initAdapter(Activity activity) {
        params = new HashMap<>();
        adapter = new VoiceAdapter2(activity);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_voice, container, false);
        initListView(rootView);

        // rootView is kept in a field so subclasses can look up further views after this call.
        return rootView;
    }


    private void initListView(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.lv_voice);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

    }
}
