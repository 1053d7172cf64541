/*
 * Shows the user's audio records in a list fetched in pages of five, and opens a playback screen
 * with the tapped record. onAttach creates the request handler, adapter and API client through
 * initData. onCreateView binds the list and loads the first page. onScroll tracks the index of the
 * last visible row. When scrolling stops on the final row and no request is outstanding,
 * onScrollStateChanged asks for the next page starting at the current row count. Replies are
 * appended to the adapter in onSuccess.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.activitys.VoicePlayActivity;
import com.norleren.school.adapter.VoiceAdapter;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.ChildListProvider;
import com.norleren.school.model.AudioRecord;
import com.norleren.school.views.ProgressWheel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceListFragment2 extends Fragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, ResultCallback<List<AudioRecord>> {

    private Activity activity;

    private ListView listView;
    private RelativeLayout rootLayout;
    private ProgressWheel progressWheel;
    private LinearLayout emptyLayout;
    private LinearLayout networkErrorLayout;

    private int lastOffset;
    /**
     * This is the index of the last visible row, computed in onScroll. It is compared with the
     * adapter's last index to detect that the end of the list is on screen.
     */
    private int lastPosition = 0;
    // True from a request until its reply, so scrolling to the end again asks for no page twice.
    private boolean isLoading;


    private Map<String, String> params;
    private DataCenter apiClient;
    private ChildListProvider request;
    private VoiceAdapter adapter;

    public static VoiceListFragment2 newInstance() {
        VoiceListFragment2 fragment = new VoiceListFragment2();
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        initData();
    }

    /**
     * 初始化参数数据
     */
    private void initData() {
        params = new HashMap<>();
        apiClient = DataCenter.getInstance(activity);
        request = new ChildListProvider(this);
        adapter = new VoiceAdapter(activity);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_voice, container, false);
        initView(view);
        // The adapter outlives the view, so the first page replaces the rows of an earlier view.
        adapter.clearItems();
        loadVoices(0, 5);
        return view;
    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.lv_voice);
        rootLayout = (RelativeLayout) view.findViewById(R.id.rl_parent);
        networkErrorLayout = (LinearLayout) view.findViewById(R.id.ll_net_error);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_load_null);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);

        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setAdapter(adapter);
    }

    /**
     * 加载服务器数据
     *
     * @param from 请求起始位置
     * @param size 请求数据大小
     */
    private void loadVoices(int from, int size) {
        isLoading = true;
        // params is cleared so that only order_id, from and size are sent, with order_id as an
        // empty value.
        params.clear();
        params.put("order_id", "");
        params.put("from", from + "");
        params.put("size", size + "");
        apiClient.getAudioRecords(params, request);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, VoicePlayActivity.class);
        // The whole record goes into the intent under "voiceItem". This putExtra call needs
        // AudioRecord to be Parcelable or Serializable.
        intent.putExtra("voiceItem", adapter.getItem(position));
        startActivity(intent);
    }

    @Override
    public void onSuccess(List<AudioRecord> data) {
        isLoading = false;
        adapter.appendItems(data);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // The flag is cleared on failure too, so a later idle scroll at the end can ask for the
        // same offset again.
        isLoading = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        int itemsCount = adapter.getCount();
        // The last index is -1 for an empty adapter. For example, with 10 rows the last index is
        // 9. If rows 6 to 9 are visible, onScroll gives 6 + 4 - 1 = 9, so an idle scroll loads
        // from=10 with size=5.
        int   lastPositionIndex = itemsCount - 1;
        // 判断是否停止滚动，并且为最后一项时加载更多
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastPosition  == lastPositionIndex && !isLoading) {
            loadVoices(adapter.getCount(), 5);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        lastOffset = visibleItemCount;
        lastPosition = firstVisibleItem + visibleItemCount - 1;
    }
}
