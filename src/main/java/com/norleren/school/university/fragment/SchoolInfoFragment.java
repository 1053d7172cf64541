/*
 * Fills the university's basic info page from a University posted on the EventBus: the address, an
 * underlined website link that opens in the article screen, and the feature tags. Views are looked
 * up in onCreateView and filled by onEvent, so an event has to arrive after the view exists.
 */
package com.norleren.school.university.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.activitys.ArticleDetailActivity;
import com.norleren.school.model.University;
import com.norleren.school.util.AndroidUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SchoolInfoFragment extends Fragment implements View.OnClickListener {
    private TextView addressView;
    private TextView siteView;
    private TextView phoneView;
    private String siteUrl;
    private LinearLayout siteContainer;
    private Activity activity;
    private University university;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_info, container, false);
        addressView = (TextView) view.findViewById(R.id.tv_school_address);
        siteView = (TextView) view.findViewById(R.id.tv_school_site);
        phoneView = (TextView) view.findViewById(R.id.tv_school_phone);
        siteContainer = (LinearLayout) view.findViewById(R.id.ll_school_site);
        // Only the site text view gets this listener, so onClick does not need to check which view
        // was clicked.
        siteView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void onEvent(University u) {
        university = u;
        addressView.setText(u.getAddress());
        siteUrl = u.getSiteUrl();
        // With no site URL the whole site row is hidden, and siteUrl stays empty for onClick.
        if (TextUtils.isEmpty(siteUrl)) {
            siteContainer.setVisibility(View.GONE);
        } else {
            siteView.setText(Html.fromHtml("<u>" + siteUrl + "</u>"));
        }

        List<String> features = u.getFeatureTags();
        StringBuffer sb = new StringBuffer();
        // Example: tags a, b, c, d give "a    b\nc    d    " on two lines; three tags a, b, c give
        // the single line "a    b    c    ".
        if(features != null && features.size() > 0){
            for(int i =0;i<features.size();i++){
                // With more than three entries, break the line after the second one
                if(features.size()>3 && i==1){
                    sb.append(features.get(i)+"\n");
                    phoneView.setLineSpacing(AndroidUtil.dpToPx(10),1);
                }else{
                    sb.append(features.get(i) + "    ");
                }

            }
        }


        // With no tags the view is set to an empty string.
        phoneView.setText(sb.toString());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        // The article id is passed as empty, and the university name is used as the title.
        ArticleDetailActivity.launch(activity, "", siteUrl, university.getName());
    }
}
