/*
 * Shows the signed-in user's name, phone and avatar and links to the account screens. loadUserInfo
 * reads the stored user id as token and switches between the logged-in and not-logged-in layouts.
 * When a token exists it requests the profile; a failed request logs the user out locally and
 * empties token. onClick sends every click to the login screen while token is empty.
 * onActivityResult replaces userInfo and the shown fields from the map returned by the profile
 * screen.
 */
package com.norleren.school.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.activitys.FavoriteActivity;
import com.norleren.school.activitys.FeedBackActivity;
import com.norleren.school.activitys.LoginActivity;
import com.norleren.school.activitys.MessageActivity;
import com.norleren.school.activitys.OrderActivity;
import com.norleren.school.activitys.PersonActivity;
import com.norleren.school.activitys.SettingActivity;
import com.norleren.school.activitys.UserRateActivity;
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.UserProfileHandler;
import com.norleren.school.util.UserPrefs;
import com.norleren.school.views.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 首页个人中心
 */

public class MineFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "MineFragment";
    /**
     * Shared instance handed out by getInstance and cleared in onDestroy.
     */
    private static MineFragment instance;
    /**
     * Request code for the profile screen, matched again in onActivityResult.
     */
    private static final int REQUEST_CODE = 1;
    private Activity activity;
    private UserProfileHandler userInfoLoader;
    private TextView phoneView, nameView;
    private RoundImageView avatarView;
    private ImageLoader imageLoader;
    /**
     * Empty while signed out; onClick checks it before opening anything.
     */
    private String token;
    /**
     * Profile from the last successful load or from the profile screen's result; passed to
     * PersonActivity under the key map.
     */
    private HashMap<String, String> userInfo;
    private TextView noLoginView;
    private LinearLayout loginLayout;

    /**
     * Returns the same instance on every call until it is destroyed.
     */
    public static MineFragment getInstance() {
        if (instance == null) instance = new MineFragment();
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        initViews(view);
        bindClicks(view);
        loadUserInfo();
        return view;
    }

    private void initViews(View view) {
        phoneView = (TextView) view.findViewById(R.id.tv_phone);
        nameView = (TextView) view.findViewById(R.id.tv_nickname);
        view.findViewById(R.id.iv_title_left).setVisibility(View.INVISIBLE);
        TextView title = ((TextView) view.findViewById(R.id.tv_title_center));
        avatarView = (RoundImageView) view.findViewById(R.id.rv_header);
        noLoginView = (TextView) view.findViewById(R.id.tv_no_login);
        loginLayout = (LinearLayout) view.findViewById(R.id.ll_login);

        title.setText("我的");
        // The default avatar stays until a profile image loads.
        resetAvatar();
    }

    public void resetAvatar() {
        avatarView.setImageResource(R.drawable.avatar_default);
    }

    private void bindClicks(View view) {
        view.findViewById(R.id.rl_person).setOnClickListener(this);
        view.findViewById(R.id.csi_message).setOnClickListener(this);
        view.findViewById(R.id.csi_order).setOnClickListener(this);
        view.findViewById(R.id.csi_favorite).setOnClickListener(this);
        view.findViewById(R.id.csi_rate).setOnClickListener(this);
        view.findViewById(R.id.csi_recom).setOnClickListener(this);
        view.findViewById(R.id.csi_setting).setOnClickListener(this);
        view.findViewById(R.id.csi_feedback).setOnClickListener(this);
    }

    private void loadUserInfo() {
        // A new handler is made on each call. loadUserInfo runs from both onCreateView and
        // onResume, so a signed-in user's profile is requested twice when the view first appears.
        userInfoLoader = new UserProfileHandler(new ResultCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> profile) {
                userInfo = profile;
                // user_name, phone and head_img are the keys read here and in onActivityResult.
                nameView.setText(profile.get("user_name"));
                phoneView.setText(profile.get("phone"));
                imageLoader.displayImage(profile.get("head_img"), avatarView);
            }

            @Override
            public void onFailure(int errorCode, String error) {

                // Any failure code, not just one kind, logs out locally and shows the
                // not-logged-in view.
                UserPrefs.getInstance(activity).logout();
                noLoginView.setVisibility(View.VISIBLE);
                loginLayout.setVisibility(View.GONE);
                // An empty token makes the next click open the login screen.
                token = "";
            }
        });

        // The stored user id serves as the token for getUserInfo.
        token = UserPrefs.getInstance(activity).getUserId();

        if (!TextUtils.isEmpty(token)) {
            noLoginView.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            DataCenter.getInstance(activity).getUserInfo(token, userInfoLoader);

        } else {
            noLoginView.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void onClick(View v) {
        // Checked before the switch, so every item, the recommendation link included, needs a
        // signed-in user.
        if (TextUtils.isEmpty(token)) {
            openActivity(LoginActivity.class);
            return;
        }
        switch (v.getId()) {
            case R.id.rl_person: //个人资料
                openActivityForResult(PersonActivity.class);
                break;
            case R.id.csi_message:  //消息中心
                openActivity(MessageActivity.class);
                break;
            case R.id.csi_order:  //我的订单
                openActivity(OrderActivity.class);
                break;
            case R.id.csi_favorite:  //我的收藏
                openActivity(FavoriteActivity.class);
                break;
            case R.id.csi_rate:  //约课点评
                openActivity(UserRateActivity.class);
                break;
            case R.id.csi_recom: { //推荐有奖
                // %s is filled with the school id from StudentContext. The page opens in
                // WebActivity with type 5.
                String REC_URL = "http://tg.portal.example/re_index?_type=app&_user_id=%s";
                String recomUrl = String.format(REC_URL, StudentContext.getInstance().schoolId);
                Intent intent = new Intent(activity, WebActivity.class);
                intent.putExtra("url", recomUrl);
                intent.putExtra("title", "推荐有奖");
                intent.putExtra("type", 5);
                startActivity(intent);
            }
            break;

            case R.id.csi_setting:  //设置
                openActivity(SettingActivity.class);
                break;
            case R.id.csi_feedback:  //我要反馈
                openActivity(FeedBackActivity.class);
                break;
        }
    }


    private void openActivity(Class<?> targetActivity) {

        startActivity(new Intent(activity, targetActivity));
    }
    /**
     * Started through the hosting activity with REQUEST_CODE. userInfo is passed as map and is
     * null if the profile has not loaded yet.
     */
    private void openActivityForResult(Class<?> targetActivity) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra("map", userInfo);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both the result code and the request code must match; other results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            // userInfo is still null when the profile was opened before its request answered.
            if (userInfo != null) userInfo.clear();
            // The returned map replaces userInfo. When it is absent, name and phone are set to
            // empty text and the avatar is left as it was.
            HashMap<String, String> map = (HashMap<String, String>) data.getSerializableExtra("map");
            userInfo = map;
            String name = null, phone = null, head = null;
            if (userInfo != null) {
                name = map.get("user_name");
                phone = map.get("phone");
                head = map.get("head_img");
            }

            nameView.setText(name == null ? "" : name);
            phoneView.setText(phone == null ? "" : phone);
            // The avatar changes only when a head image is given.
            if (head != null) {

                imageLoader.displayImage(head, avatarView);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The token is read from preferences again on each resume, so a login or logout made in
        // another screen shows on return.
        loadUserInfo();
        MobclickAgent.onPageStart("我的");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared instance goes with its activity, so the next screen gets a new one.
        if (instance == this) instance = null;
    }
}
