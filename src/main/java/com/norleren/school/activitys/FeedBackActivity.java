/*
 * Lets the user type feedback and post it through DataCenter.postFeedback, together with the
 * current school id and the app version name. The submit button is disabled while the request is
 * pending and re-enabled only on failure. Success shows a thank-you toast and closes the screen.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.StringProvider;
import com.norleren.school.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:我要反馈
 */
public class FeedBackActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "FeedBackActivity";
    private Activity activity;
    private EditText feedbackEdit;
    private View submitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        activity = this;
        ((TextView) findViewById(R.id.tv_title_center)).setText("我要反馈");
        feedbackEdit = (EditText) findViewById(R.id.et_feedback);
        submitView = findViewById(R.id.tv_submit);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_submit:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        // The text is trimmed first, so input made only of spaces counts as empty and is rejected
        // with a toast before any request.
        String content = feedbackEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(activity, "请填写反馈内容");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        // user_id is the schoolId held by StudentContext, which LoginActivity's success callback
        // sets from the logged-in user.
        params.put("user_id", StudentContext.getInstance().schoolId);
        params.put("version", StudentContext.getVersionName());
        // Disabled before the call, so repeated taps cannot send duplicate feedback while the
        // request is pending.
        submitView.setEnabled(false);
        DataCenter.getInstance(activity).postFeedback(params, new StringProvider(new ResultCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ToastUtil.show(activity, "感谢您的反馈");
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Re-enabled only here, so the user can retry; on success the activity finishes
                // instead.
                submitView.setEnabled(true);
                ToastUtil.show(activity, errorMessage);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("我要反馈");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我要反馈");
        MobclickAgent.onPause(this);
    }
}
