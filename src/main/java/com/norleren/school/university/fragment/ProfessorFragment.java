/*
 * Lists the teachers linked to a university as Attendance records, reusing the base fragment's
 * state frame and paging. A University posted on the EventBus triggers the first load of ten and
 * fills the department and profession popup. Picking an entry in that popup clears the list and
 * reloads it with those filters. Scrolling to the end asks for five more, starting from the
 * current row count, and tapping a row opens the detail screen for that record.
 */
package com.norleren.school.university.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;

import com.norleren.school.R;
import com.norleren.school.activitys.ProfessorActivity;
import com.norleren.school.adapter.AbstractListAdapter;
import com.norleren.school.adapter.ProfessionListAdapter;
import com.norleren.school.model.Attendance;
import com.norleren.school.model.University;
import com.norleren.school.callback2.ResultCallback;
import com.norleren.school.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

public class ProfessorFragment extends BaseListFragment<List<Attendance>> implements View.OnClickListener {
    private EventBus eventBus;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        eventBus = EventBus.getDefault();
        eventBus.register(this);

    }


    @Override
    public void onViewCreated(final View contentView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // Runs after onCreateView, so the filter text view and popup from the base class already
        // exist.
        setupProfessionFilter();
    }

    @Override
    protected AbstractListAdapter createAdapter() {
        return new ProfessionListAdapter(activity);
    }

    @Override
    protected void loadData(int offset, int count) {
        params.put("from", "" + offset);
        params.put("size", "" + count);
        params.put("university", university.getName());
        api.getProfessors(params, callback);
    }

    @Override
    public void onLoadMore() {
        // The offset is the row count, so with 10 rows shown the next request asks for from 10,
        // size 5.
        loadData(adapter.getCount(), 5);
        adapter.notifyDataSetChanged();
    }


    public void onEvent(University university) {
        this.university = university;
        loadData(0,10);
        // Runs after the request is sent; the popup receives the departments to use as its filter
        // choices.
        professionMenu.setDepartmentData(university.getDepartments());
    }

    @Override
    public void onSuccess(List<Attendance> result) {
        // Setting items before retry lets the base getLoadState report success for a non-empty
        // reply.
        items = result;
        stateView.retry();
        adapter.appendItems(result);
        // The list is built by retry; it takes the next load-more once this reply is in.
        listView.onLoadComplete();
    }


    private void setupProfessionFilter() {
        professionSelect.setOnClickListener(this);
        professionSelect.setText("全部院系");


        // params is not cleared, so university and any earlier keys stay in the request alongside
        // the new department and profession.
        professionMenu.setCallback(new ResultCallback<Map<String, Object>>() {
            @Override
            public void onResult(int code, Map<String, Object> result) {
                adapter.clearItems();
                params.put("from", "0");
                params.put("size", "5");
                params.put("department", (String) (result.get("d_name")));
                params.put("profession", (String) (result.get("p_name")));
                LogUtils.logError("dev", "  " + result.get("d_name") + " " + result.get("p_name"));
                api.getProfessors(params, callback);
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_profession_select:
                professionMenu.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("找评委页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("找评委页面");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads from the adapter rather than the parent, so the position is taken as an adapter
        // index.
        ProfessorActivity.start(activity, (Attendance) adapter.getItem(position));
    }
}
