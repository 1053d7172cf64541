/*
 * Voice list screen built on VoiceListFragment. onAttach keeps the host activity, and onCreateView
 * lets the base class build the view before looking up the list, parent, empty-state and progress
 * views and calling requestData. requestData sends a MSG_LOAD message from a new thread to the
 * handler, and tapping any row starts VoicePlayActivity.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norleren.school.R;
import com.norleren.school.activitys.VoicePlayActivity;
import com.norleren.school.views.ProgressWheel;

/**
 * 声乐库
 *
 */

public class VoiceFragment extends VoiceListFragment
{
    private Activity hostActivity;
    private ListView voiceList;
    private RelativeLayout rootLayout;
    private LinearLayout emptyLayout;
    private ProgressWheel loadingWheel;
    private LinearLayout footerLayout;
    /**
     * The what code that requestData puts on its message and that handleMessage switches on.
     */
    private static final int MSG_LOAD = 0;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs the fragment; messages sent from the worker thread in requestData are handled on
     * that thread, not on the worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;
            switch (msgId) {
                case MSG_LOAD:
                    break;
                default:
                    break;
            }
        }
    };

    public static VoiceFragment newInstance() {
        return new VoiceFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout and gives its list the adapter and this click listener.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs before requestData, so the views are already looked up when its message is sent.
        initListView(view);
        requestData();
        return view;
    }

    private void initListView(View view) {
        voiceList = (ListView) view.findViewById(R.id.lv_voice);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_parent);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_load_null);
        loadingWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The intent carries no extras and position and id are not used, so every row opens the
        // player in the same way.
        startActivity(new Intent(hostActivity, VoicePlayActivity.class));
    }

    private void requestData() {
        new Thread() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.obj = null;
                message.what = MSG_LOAD;
                handler.sendMessage(message);
            }
        }.start();
    }
}
