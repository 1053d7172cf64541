/*
 * Edits the user's profile, filling the form from the map given by the caller and saving it
 * through DataCenter.updateUserInfo. A new avatar comes from the camera or the gallery through
 * PhotoPickDialog; onActivityResult previews it, opens EditePhotoActivity with its path and
 * uploads it through OssUtils. The uploaded image's URL is written into userInfo as head_img. The
 * uploading flag blocks saving while an upload is pending, so a save always sees the upload's
 * final outcome.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.handler.UserProfileHandler;
import com.norleren.school.util.FileUtils;
import com.norleren.school.util.OssUtils;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.PhotoPickDialog;
import com.norleren.school.views.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:个人资料。由我的页面带着资料 "map" 打开，保存后把新资料以 "map" 返回。
 */
public class PersonActivity extends SwipeBackActivity implements View.OnClickListener {

    private static final String TAG = "PersonActivity";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_ALBUM = 2;

    private Activity activity;
    /**
     * Profile as string pairs; besides filling the form, it holds head_img, the only saved field
     * taken from it instead of from the form.
     */
    private HashMap<String, String> userInfo;
    private RoundImageView avatarView;
    private EditText nameEdit, realNameEdit, birthdayEdit, addressEdit;
    private RadioGroup genderGroup;
    /**
     * Set when the camera option is picked and read when that capture's result arrives.
     */
    private File photoFile;
    /**
     * True from the start of an upload until its success or failure callback runs; saveUserInfo
     * refuses to save while it is true.
     */
    private boolean uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person);
        activity = this;
        userInfo = (HashMap<String, String>) getIntent().getSerializableExtra("map");
        // Without a map the screen starts blank, and the lookups below return null instead of
        // failing.
        if (userInfo == null) {
            userInfo = new HashMap<String, String>();
        }
        initViews();
        showUserInfo();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title_center)).setText("个人资料");
        avatarView = (RoundImageView) findViewById(R.id.rv_header);
        nameEdit = (EditText) findViewById(R.id.et_nickname);
        realNameEdit = (EditText) findViewById(R.id.et_real_name);
        birthdayEdit = (EditText) findViewById(R.id.et_birthday);
        addressEdit = (EditText) findViewById(R.id.et_address);
        genderGroup = (RadioGroup) findViewById(R.id.rg_gender);

        findViewById(R.id.iv_title_left).setOnClickListener(this);
        findViewById(R.id.rl_avatar).setOnClickListener(this);
        findViewById(R.id.tv_update_pwd).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    private void showUserInfo() {
        ((TextView) findViewById(R.id.tv_phone)).setText(userInfo.get("phone"));
        nameEdit.setText(userInfo.get("user_name"));
        realNameEdit.setText(userInfo.get("real_name"));
        birthdayEdit.setText(userInfo.get("birthday"));
        addressEdit.setText(userInfo.get("address"));
        // Only the exact strings male and female check a button; any other value leaves the group
        // unchecked.
        if ("male".equals(userInfo.get("gender"))) {
            genderGroup.check(R.id.rb_male);
        } else if ("female".equals(userInfo.get("gender"))) {
            genderGroup.check(R.id.rb_female);
        }
        // The avatar is loaded only for a non-empty URL; otherwise nothing is loaded.
        if (userInfo.get("head_img") != null && userInfo.get("head_img").length() > 0) {
            ImageLoader.getInstance().displayImage(userInfo.get("head_img"), avatarView);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                finish();
                break;
            case R.id.rl_avatar:
                showPhotoDialog();
                break;
            case R.id.tv_update_pwd:
                startActivity(new Intent(activity, UpdatePwActivity.class));
                break;
            case R.id.tv_submit:
                saveUserInfo();
                break;
        }
    }

    private void showPhotoDialog() {
        new PhotoPickDialog(activity) {
            @Override
            public void onTakePhoto() {
                photoFile = FileUtils.createImageFile(activity);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                startActivityForResult(intent, REQUEST_CAMERA);
            }

            @Override
            public void onPickFromAlbum() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_ALBUM);
            }
        }.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled camera or gallery results stop here, leaving the avatar and userInfo as they
        // were.
        if (resultCode != RESULT_OK) {
            return;
        }
        String path = null;
        // The camera path comes from the file passed as EXTRA_OUTPUT, not from data.
        if (requestCode == REQUEST_CAMERA && photoFile != null) {
            path = photoFile.getAbsolutePath();
        } else if (requestCode == REQUEST_ALBUM && data != null) {
            // A gallery result gives a Uri that FileUtils turns into a file path; a null path
            // skips the rest.
            path = FileUtils.getInstance().getPathFromUri(activity, data.getData());
        }
        if (path != null) {
            // 预览所选图片，同时上传为新头像
            Intent intent = new Intent(activity, EditePhotoActivity.class);
            intent.putExtra("path", path);
            startActivity(intent);
            // The avatar is shown from the local file at once, before the upload finishes.
            ImageLoader.getInstance().displayImage("file://" + path, avatarView);
            uploadAvatar(path);
        }
    }

    private void uploadAvatar(String path) {
        uploading = true;
        OssUtils.uploadImage(path, "image", new SaveCallback() {
            @Override
            public void onSuccess(final String objectKey) {
                // Upload callbacks go through runOnUiThread before they touch the flag, userInfo
                // or the toast.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploading = false;
                        // Example: an objectKey of a.jpg gives accessUrl followed by "/a.jpg" as
                        // the new head_img.
                        userInfo.put("head_img", OssUtils.accessUrl + "/" + objectKey);
                        ToastUtil.show(activity, "头像上传成功");
                    }
                });
            }

            @Override
            public void onProgress(String objectKey, int byteCount, int totalSize) {
            }

            @Override
            public void onFailure(String objectKey, OSSException error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On failure head_img keeps its old value, so a later save sends the
                        // previous avatar.
                        uploading = false;
                        ToastUtil.show(activity, "头像上传失败，请重试");
                    }
                });
            }
        });
    }

    private void saveUserInfo() {
        if (uploading) {
            ToastUtil.show(activity, "头像正在上传，请稍候");
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_name", nameEdit.getText().toString().trim());
        params.put("real_name", realNameEdit.getText().toString().trim());
        params.put("birthday", birthdayEdit.getText().toString().trim());
        params.put("address", addressEdit.getText().toString().trim());
        int genderId = genderGroup.getCheckedRadioButtonId();
        // -1 means no gender button is checked; gender is then left out of the request rather than
        // sent empty.
        if (genderId != -1) {
            // Any checked id other than rb_male is sent as female.
            params.put("gender", genderId == R.id.rb_male ? "male" : "female");
        }
        // head_img is sent only when known, either from the passed map or from a finished upload.
        if (userInfo.get("head_img") != null) {
            params.put("head_img", userInfo.get("head_img"));
        }
        DataCenter.getInstance(activity).updateUserInfo(params, new UserProfileHandler(new ResultCallback<HashMap<String, String>>() {
            @Override
            public void onSuccess(HashMap<String, String> data) {
                ToastUtil.show(activity, "保存成功");
                Intent intent = new Intent();
                // The map from the handler, not the local params, is what goes back to the caller.
                intent.putExtra("map", data);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure the form stays open with its edits, so the user can retry.
                ToastUtil.show(activity, errorMessage);
            }
        }));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("个人资料");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("个人资料");
        MobclickAgent.onPause(this);
    }
}
