/*
 * Resets the account password from a phone number, a verification code and a new password. The
 * send-code button validates the phone and requests an SMS code; when the server status is 0, a
 * background thread counts down 60 seconds and posts each remaining second to countdownHandler,
 * which updates the button label and re-enables the button at zero. The voice-code path validates
 * the phone, asks for confirmation in a dialog and then sends its own request. Submitting
 * validates all three fields and calls resetPassword; a status of 0 opens LoginActivity and closes
 * this screen.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.util.AppUtils;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.RefundDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * Description:修改密码
 */
public class UpdatePwActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "UpdatePwActivity";
    private EditText phoneEdit, codeEdit, passwordEdit;
    private TextView hintView, sendCodeView, sendVoiceCodeView;

    private Activity activity;
    private DataCenter apiClient;
    /**
     * Shared by sendCode and submitReset, each of which clears it first so that keys from the
     * other request do not leak in.
     */
    private Map<String, String> params;
    /**
     * Holds only "phone", which is overwritten on each confirmed voice request.
     */
    private Map<String, String> voiceParams;
    /**
     * The most recently started countdown; it is checked when the SMS request fails.
     */
    private Thread countdownThread;
    private ResponseProvider<String> sendCodeHandler;
    private ResponseProvider<String> submitHandler;
    private ResponseProvider<String> voiceCodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        activity = this;
        apiClient = DataCenter.getInstance(this);
        params = new HashMap<>();
        voiceParams = new HashMap<>();
        initViews();
        initListeners();
        initSendCodeHandlers();
        initResetHandler();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        codeEdit =  (EditText) findViewById(R.id.et_code);
        phoneEdit =  (EditText) findViewById(R.id.et_phone);
        sendCodeView =  (TextView) findViewById(R.id.tv_sendCode);
        passwordEdit =  (EditText) findViewById(R.id.et_password);
        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        titleView.setText("修改密码");
        sendVoiceCodeView = (TextView) findViewById(R.id.tv_send_voice_code);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        sendVoiceCodeView.setOnClickListener(this);
    }

    private void initSendCodeHandlers() {
        // this.statusCode is the provider's own field, not the HTTP statusCode parameter, and it
        // is read only after super.onSuccess has run.
        sendCodeHandler = new ResponseProvider<String>(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (this.statusCode == 0) {
                    ToastUtil.show(activity, "短信发送成功，请注意查收");
                    // The button stays unclickable for the whole countdown, so it cannot send
                    // repeat requests.
                    sendCodeView.setClickable(false);
                    sendCodeView.setText("60s");
                    // Each pass sleeps one second and then sends the remaining count, so the
                    // messages run 59, 58 … 0, about a second apart, and the last one restores the
                    // button.
                    countdownThread = new Thread() {
                        @Override
                        public void run() {
                            int second = 60;
                            while (second > 0) {
                                second--;
                                SystemClock.sleep(1000);
                                // The Handler is created in a field initializer, so these messages
                                // are handled on the thread that built the activity and can touch
                                // views there.
                                countdownHandler.sendEmptyMessage(second);
                            }
                        }
                    };
                    countdownThread.start();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtil.show(activity, "由于网络问题，请稍候重试");
                // The button is reset only if a countdown was ever started; otherwise it is still
                // in its initial state.
                if (countdownThread != null) {
                    countdownThread.interrupt();
                    sendCodeView.setText("获取验证码");
                    sendCodeView.setClickable(true);
                }
            }
        };

        voiceCodeHandler = new ResponseProvider<String>(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                // This toast is shown for any response that reaches onSuccess, whatever its
                // status.
                ToastUtil.show(activity, "语音验证码正在请求中，请注意接听。");
                // For statuses 5010 and 4036 the provider's message is shown after the generic
                // toast.
                if (this.statusCode == 5010 || this.statusCode == 4036) {
                    ToastUtil.show(activity, message);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        };
    }

    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A count of 0 marks the end of the countdown and restores the label and clickability;
            // any other count is shown as, for example, "42s".
            if (msg.what == 0) {
                sendCodeView.setText("获取验证码");
                sendCodeView.setClickable(true);
            } else {
                sendCodeView.setText(msg.what + "s");
            }
        }
    };

    /**
     * 提交重置
     */
    private void initResetHandler() {
        submitHandler = new ResponseProvider<String>(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                // Only status 0 counts as success; any other status is ignored without a message.
                if (this.statusCode == 0) {
                    ToastUtil.show(activity, "恭喜您密码修改成功！！!");
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] response, Throwable error) {
                super.onFailure(statusCode, headers, response, error);
                // The raw response body, when there is one, is put before the fixed failure text.
                ToastUtil.show(activity, (response != null ? new String(response) : "") + "，修改密码失败，请重试。");
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.tv_sendCode:
                sendCode();
                break;
            case R.id.tv_send_voice_code:
                showVoiceCodeDialog();
                break;
            case R.id.tv_submit:
                submitReset();
                break;
        }
    }

    /**
     * 显示获取语音验证码的对话框
     */
    private void showVoiceCodeDialog() {
        // Returns null after it has already shown a toast, so an invalid phone simply shows no
        // dialog.
        final String phone = getValidatedPhone();
        if (phone != null) {
            final RefundDialog dialog = new RefundDialog(this, R.style.dialog_style, R.layout.dialog_no_title);
            dialog.setMessage("获取语音验证码？");
            dialog.setConfirmButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The phone is captured when the dialog opens, so later edits to the field do
                    // not change what is sent.
                    voiceParams.put("phone", phone);
                    apiClient.sendVerifyCode(voiceParams, voiceCodeHandler);
                    dialog.dismiss();
                }
            });
            dialog.setCancelButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    /**
     * 获取验证过的手机号码
     *
     * @return 获取验证过的手机号码
     */
    public String getValidatedPhone() {
        // Returns the trimmed number only if it is non-empty and passes AppUtils.isMobileNumber;
        // in every other case it returns null after a toast.
        String phone = null;
        String phoneNum = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            phoneEdit.setFocusable(true);
            ToastUtil.show(this, getString(R.string.str_phone_hint));
        } else if (!AppUtils.isMobileNumber(phoneNum)) {
            ToastUtil.show(this, R.string.str_input_right_phone);
        } else {
            phone = phoneNum;
        }
        return phone;
    }

    private void submitReset() {
        // Fields are checked in the order phone, code, password, and each failed format check
        // shows a toast and returns before any request is made.
        params.clear();
        String phoneNum = phoneEdit.getText().toString().trim();
        checkNotEmpty(phoneNum, phoneEdit, "您的手机号码不能为空");
        if (!AppUtils.isMobileNumber(phoneNum)) {
            ToastUtil.show(this, R.string.str_input_right_phone);
            return;
        }
        String code = codeEdit.getText().toString().trim();
        checkNotEmpty(code, codeEdit, "验证码不能为空");
        if (!AppUtils.isNumericCode(code)) {
            ToastUtil.show(this, R.string.str_input_right_code);
            return;
        }
        String password = passwordEdit.getText().toString().trim();
        checkNotEmpty(password, passwordEdit, "密码不能为空");
        if (!AppUtils.isValidPassword(password)) {
            ToastUtil.show(this, R.string.str_error_psd);
            return;
        }
        // The request carries the trimmed phone, the trimmed password and the code.
        params.put("phone", phoneNum);
        params.put("password", password);
        params.put("code", code);
        apiClient.resetPassword(params, submitHandler);
    }

    /**
     * 判断不为空
     *
     * @param text         判断的text文本
     * @param textView     获取焦点的输入框
     * @param errorText    错误的文本
     */
    private void checkNotEmpty(String text, EditText textView, String errorText) {
        // Shows errorText and makes the field focusable when the text is blank after trimming; it
        // returns nothing to the caller.
        if (TextUtils.isEmpty(text.trim())) {
            textView.setFocusable(true);
            ToastUtil.show(this, errorText);
        }
    }

    private void sendCode() {
        params.clear();
        String phoneNum = phoneEdit.getText().toString().trim();
        // Unlike getValidatedPhone, this moves focus back to the phone field with requestFocus on
        // both errors.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.show(this, R.string.str_phone_hint);
            phoneEdit.requestFocus();
        } else if (!AppUtils.isMobileNumber(phoneNum)) {
            ToastUtil.show(this, R.string.str_input_right_phone);
            phoneEdit.requestFocus();
        } else {
            params.put("phone", phoneNum);
            // The SMS code is requested through sendSmsCode with only the phone number.
            apiClient.sendSmsCode(params, sendCodeHandler);
        }
    }

    /**
     * Analytics page and session tracking; the onPause calls must use the same page name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("修改密码");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("修改密码");
        MobclickAgent.onPause(this);
    }

}
