/*
 * One screen serves both login and registration, toggled by showMode, which switches the texts and
 * shows the code and repeat-password rows only when registering. The buttons build an
 * AccountRequest: a send-code request from the phone number, a verify-code request from four
 * fields when registering, or a login request from phone and password. Both login and registration
 * end in accountCallback, which copies the user id into StudentContext.schoolId, refreshes the
 * test-account flag in ServerConfig and closes the screen.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.ServerConfig;
import com.norleren.school.StudentContext;
import com.norleren.school.callback.AccountRequest;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.StringProvider;
import com.norleren.school.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:登录 / 注册
 */
public class LoginActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "LoginActivity";
    private EditText phoneEdit, passwordEdit, passwordAgainEdit, codeEdit;
    private TextView titleView, submitView, registerView;
    private View codeLayout, passwordAgainLayout;
    private Activity activity;
    /**
     * false 登录，true 注册
     */
    private boolean registerMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        activity = this;
        initViews();
        // The screen always opens in login mode; the fields hidden by showMode still exist but are
        // read only in register mode.
        showMode(false);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        passwordAgainEdit = (EditText) findViewById(R.id.et_password_again);
        codeEdit = (EditText) findViewById(R.id.et_code);
        codeLayout = findViewById(R.id.ll_code);
        passwordAgainLayout = findViewById(R.id.ll_password_again);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        submitView = (TextView) findViewById(R.id.tv_submit);
        registerView = (TextView) findViewById(R.id.tv_register);

        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_sendCode).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        submitView.setOnClickListener(this);
        registerView.setOnClickListener(this);
    }

    private void showMode(boolean register) {
        registerMode = register;
        titleView.setText(register ? "注册" : "登录");
        submitView.setText(register ? "注册" : "登录");
        registerView.setText(register ? "已有账号，去登录" : "注册新账号");
        codeLayout.setVisibility(register ? View.VISIBLE : View.GONE);
        passwordAgainLayout.setVisibility(register ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_register:
                // Flips the mode; text already typed stays in the fields across switches.
                showMode(!registerMode);
                break;
            case R.id.tv_forget_pwd:
                // 重置成功后 UpdatePwActivity 会打开新的登录页
                startActivity(new Intent(activity, UpdatePwActivity.class));
                // Closing here avoids leaving a second login page in the stack once the reset flow
                // opens its own.
                finish();
                break;
            case R.id.tv_sendCode:
                // Only the phone number is sent; the toast shows whatever string comes back, on
                // success or on failure.
                AccountRequest.forSendCode(text(phoneEdit)).execute(new StringProvider(new ResultCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        ToastUtil.show(activity, data);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        ToastUtil.show(activity, errorMessage);
                    }
                }));
                break;
            case R.id.tv_submit:
                // All register fields are passed as typed; nothing is checked here, so empty or
                // mismatched passwords are left to AccountRequest or the server.
                AccountRequest request = registerMode
                        ? AccountRequest.forVerifyCode(text(phoneEdit), text(passwordEdit), text(passwordAgainEdit), text(codeEdit))
                        : AccountRequest.forLogin(text(phoneEdit), text(passwordEdit));
                // accountCallback is a shared field, so login and registration end in the same
                // success handling.
                request.execute(new StringProvider(accountCallback));
                break;
        }
    }

    private String text(EditText edit) {
        // Trimmed, so leading or trailing spaces never become part of the phone number, password
        // or code that is sent.
        return edit.getText().toString().trim();
    }

    /**
     * 登录或注册成功：AccountRequest 已保存账号，这里记下用户 id，各页面和请求据此判断登录状态
     */
    private final ResultCallback<String> accountCallback = new ResultCallback<String>() {
        @Override
        public void onSuccess(String data) {
            StudentContext context = StudentContext.getInstance();
            // schoolId is set before finish because other screens, such as feedback, read it as
            // user_id.
            context.schoolId = context.user.userId;
            // Recomputed after every successful login, so the flag follows the account now held.
            ServerConfig.testAccount = ServerConfig.isTestAccount();
            ToastUtil.show(activity, data);
            finish();
        }

        @Override
        public void onFailure(int errorCode, String errorMessage) {
            ToastUtil.show(activity, errorMessage);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("登录");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("登录");
        MobclickAgent.onPause(this);
    }
}
