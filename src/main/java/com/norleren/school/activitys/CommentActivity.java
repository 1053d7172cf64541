/*
 * Lets a user rate and comment on an order, or append to a comment already posted. onCreate reads
 * the Order extra. For an order already commented, the existing comment is fetched, its earlier
 * entries are listed, and the screen switches to an append mode without the three rating bars.
 * Submitting either posts the text at once, or first uploads the picked photos one after another
 * through OssUtils, counting successes and failures until every file has been tried, and then
 * posts the text with the collected URLs. A successful post marks the order commented, broadcasts
 * it on EventBus and closes the screen.
 */
package com.norleren.school.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.event.OrderItem;
import com.norleren.school.handler.DetailProvider;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.model.Comment;
import com.norleren.school.model.Order;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.util.OssUtils;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.ProgressMessageDialog;
import com.norleren.school.views.RefundDialog;
import com.norleren.school.views.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

/**
 * 用户评价界面
 */
public class CommentActivity extends SwipeBackActivity implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {
    private static final String TAG = "CommentActivity";
    /**
     * Request code for the multi-image picker; onActivityResult reads the picker's result only
     * when this code comes back.
     */
    public static final int REQUEST_SELECT_IMAGES = 105;
    /**
     * Event type attached to the OrderItem posted on EventBus after a successful submit.
     */
    public static final String IS_COMMENTED_KEY = "is_commented";
    private Order order;
    private TextView titleText;
    private ImageView backButton;
    private RoundImageView headerImage;
    private TextView teacherNameText;
    private TextView professorText;
    private TextView classText;
    private LinearLayout commentLayout;
    private RatingBar rateBar1;
    private RatingBar rateBar2;
    private RatingBar rateBar3;
    private LinearLayout evaluationLayout;
    private EditText commentEdit;
    private LinearLayout addPhotoLayout;
    private ImageView addPhotoButton;
    private TextView commitButton;
    /**
     * Local file paths returned by the picker; null until a selection is made, and replaced
     * wholesale by each new selection.
     */
    private ArrayList<String> selectedImagePaths;
    private Context activityContext;
    /*评分值*/
    private float demoScore, methodScore, attitudeScore;
    /**
     * Request parameters reused across submits; words and order_id are overwritten each time, and
     * the three score keys are added only for a first comment.
     */
    private HashMap<String, String> commentParams;
    private DataCenter commentApi;
    private String commentText, orderId;
    private ResponseProvider commentCallback;
    private ProgressMessageDialog progressDialog;
    /**
     * Public URLs of uploaded photos, filled during one upload round and cleared at the start of
     * the next.
     */
    private ArrayList<String> uploadedImageUrls;
    /**
     * uploadedCount counts finished attempts, whether they succeeded or failed, and also indexes
     * the next file to send; existingCommentCount is the number of earlier entries in the fetched
     * comment, and any value above zero selects append mode.
     */
    private int totalUploadCount, failedUploadCount, successUploadCount, uploadedCount, existingCommentCount;
    private ImageLoader imageLoader;
    private Comment commentInfo;
    private List<Comment.AppendItem> commentItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        // initData and bindViews must both run before loadOrderDetail, which uses the image loader
        // and the bound views.
        initData();
        bindViews();
        // The order arrives as a Serializable extra under "orderItem"; without it there is nothing
        // to comment on, so the screen closes.
        order = (Order) getIntent().getSerializableExtra("orderItem");
        if (order != null) {
            loadOrderDetail();
        } else {
            finish();
        }
        bindListeners();
    }

    private void initData() {
        activityContext = this;
        commentParams = new HashMap<>();
        commentApi = DataCenter.getInstance(this);
        imageLoader = ImageLoader.getInstance();
        // Result handler shared by both submit paths; the success branch acts only when the
        // provider's statusCode field is 0 after super.onSuccess has run.
        commentCallback = new ResponseProvider<String>(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (this.statusCode == 0) {
                    ToastUtil.show(activityContext, "发表评论成功");
                    OrderItem event = new OrderItem();
                    // The order is flagged before it is attached, so EventBus subscribers receive
                    // it already marked as commented.
                    order.setCommented(true);
                    event.setOrder(order);
                    event.setType(IS_COMMENTED_KEY);
                    de.greenrobot.event.EventBus.getDefault().post(event);
                    progressDialog.dismiss();
                    finish();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtil.show(activityContext, "提交评价失败，请重试");
                // progressDialog is created only inside submitComment, so it is checked for null
                // before dismissing.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        };
        uploadedImageUrls = new ArrayList<>();
    }

    private void bindViews() {
        titleText = (TextView) findViewById(R.id.tv_title_center);
        backButton = (ImageView) findViewById(R.id.iv_title_left);
        headerImage = (RoundImageView) findViewById(R.id.riv_rate_teacher_header);
        teacherNameText = (TextView) findViewById(R.id.tv_rate_teacher_name);
        professorText = (TextView) findViewById(R.id.tv_rate_professor);
        classText = (TextView) findViewById(R.id.tv_rate_class);
        commentLayout = (LinearLayout) findViewById(R.id.ll_comment);
        rateBar1 = (RatingBar) findViewById(R.id.rb_user_rate1);
        rateBar2 = (RatingBar) findViewById(R.id.rb_user_rate2);
        rateBar3 = (RatingBar) findViewById(R.id.rb_user_rate3);
        evaluationLayout = (LinearLayout) findViewById(R.id.ll_evaluation);
        commentEdit = (EditText) findViewById(R.id.et_rate_content);
        addPhotoLayout = (LinearLayout) findViewById(R.id.ll_add_photo);
        addPhotoButton = (ImageView) findViewById(R.id.iv_add_photo);
        commitButton = (TextView) findViewById(R.id.tv_commit_rate);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        rateBar1.setOnRatingBarChangeListener(this);
        rateBar2.setOnRatingBarChangeListener(this);
        rateBar3.setOnRatingBarChangeListener(this);
        commitButton.setOnClickListener(this);
        addPhotoButton.setOnClickListener(this);
    }

    /**
     * Fills the teacher header from the order itself for a first comment. When the order is
     * already commented, it fills the header from the Comment fetched through
     * commentApi.fetchComment, whose callback also chooses between the first-comment and append
     * layouts.
     */
    private void loadOrderDetail() {
        titleText.setText("发表评价");
        DetailProvider dp = new DetailProvider(new ResultCallback<Comment>() {
            @Override
            public void onSuccess(Comment data) {
                commentInfo = data;
                Log.e(TAG, "onSuccess: " + commentInfo);
                // A closed comment shows a notice and calls finish; finish does not return from
                // this callback, so the rest of it still runs.
                if (commentInfo.commentClosed) {
                    ToastUtil.show(activityContext, "该订单评论已经关闭。");
                    finish();
                }
                commentItems = commentInfo.appendItems;
                // A null or empty appendItems list counts as zero earlier entries, which keeps the
                // first-comment layout.
                if (commentItems != null && commentItems.size() > 0) {
                    existingCommentCount = commentItems.size();
                } else {
                    existingCommentCount = 0;
                }
                /**---更新ViewData---*/
                imageLoader.displayImage(commentInfo.getTeacherAvatar(), headerImage);
                teacherNameText.setText(commentInfo.getTeacherName());
                professorText.setText(commentInfo.getProfessor());
                classText.setText("(" + commentInfo.getClassName() + ")");
                // With zero earlier entries the rating block is shown and the history hidden;
                // otherwise the ratings are hidden, the history is listed and the button is
                // relabelled for appending.
                if (existingCommentCount <= 0) {
                    evaluationLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                } else {
                    commentLayout.setVisibility(View.GONE);
                    evaluationLayout.setVisibility(View.VISIBLE);
                    commitButton.setText("追加评论");
                    // Keeps the history from being added twice: each entry adds at least two
                    // TextViews, so after one pass 3 entries leave 6 or more children and the
                    // check fails.
                    if (evaluationLayout.getChildCount() < existingCommentCount) {
                        /*展示已评论数据*/
                        for (int i = 0; i < existingCommentCount; i++) {
                            // Each entry becomes a purple "[评价]" label, then its text, then a
                            // horizontal thumbnail row if it has photos, all appended in list
                            // order.
                            Comment.AppendItem item = commentItems.get(i);
                            long temp = item.createTime - commentInfo.createTime;
                            TextView tempText = new TextView(activityContext);
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            tempText.setLayoutParams(params);
                            tempText.setTextColor(Color.parseColor("#6400c8"));
                            tempText.setText("[评价]");
                            evaluationLayout.addView(tempText);
                            TextView commentText = new TextView(activityContext);
                            commentText.setLayoutParams(params);
                            commentText.setText(item.content);
                            evaluationLayout.addView(commentText);
                            final List<String> images = item.photos;
                            if (images != null && images.size() > 0) {
                                LinearLayout imageLayout = new LinearLayout(activityContext);
                                imageLayout.setLayoutParams(params);
                                imageLayout.setOrientation(LinearLayout.HORIZONTAL);
                                addImageThumbnails(imageLayout, item.photos);
                                evaluationLayout.addView(imageLayout);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                Log.e(TAG, "onFailed: " + code + "--" + msg);
            }
        });
        // orderId is kept in a field because both submit paths send it as order_id.
        orderId = order.getOrderId();
        if (order.isCommented()) {
            commentApi.fetchComment(orderId, dp);
        } else {
            imageLoader.displayImage(order.getTeacherAvatar(), headerImage);
            teacherNameText.setText(order.getTeacherName());
            professorText.setText(order.getProfessor());
            classText.setText("(" + order.getClassName() + ")");
        }
    }

    /**
     * Adds one 60dp square, center-cropped thumbnail per URL, and each thumbnail opens the
     * full-size viewer at its own index. A row that already holds as many views as there are URLs
     * is left untouched.
     */
    private void addImageThumbnails(LinearLayout layout, final List<String> images) {
        if (layout != null && layout.getChildCount() < images.size()) {
            for (int i = 0; i < images.size(); i++) {
                // The loop index is copied to a final local so that each click listener captures
                // its own thumbnail's position.
                final int index = i;
                final ImageView thumbnail = new ImageView(activityContext);
                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(AndroidUtil.dpToPx(60), AndroidUtil.dpToPx(60));
                thumbnail.setLayoutParams(imgParams);
                thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                thumbnail.setPadding(5, 0, 0, 5);
                imageLoader.displayImage(images.get(i), thumbnail);
                thumbnail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openImageDetail((ArrayList<String>) images, index, thumbnail);
                    }
                });
                layout.addView(thumbnail);
            }
        }
    }

    /**
     * Passes the whole URL list, the tapped index, and the thumbnail's screen position and pixel
     * size to BigImageDetailActivity; overridePendingTransition(0, 0) suppresses the default
     * window transition for this launch.
     */
    private void openImageDetail(ArrayList<String> images, int i, ImageView thumbnail) {
        Intent intent = new Intent(activityContext, BigImageDetailActivity.class);
        intent.putExtra("images", images);
        intent.putExtra("position", i);
        int[] location = new int[2];
        thumbnail.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", thumbnail.getWidth());
        intent.putExtra("height", thumbnail.getHeight());
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /**---添加照片---*/
            case R.id.iv_add_photo:
                openImagePicker();
                break;
            /**---发表评论---*/
            case R.id.tv_commit_rate:
                submitComment();
                break;
            /**---返回---*/
            case R.id.iv_title_left:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    /**
     * 打开图片选择器
     */
    private void openImagePicker() {
        // The picked paths come back in onActivityResult under REQUEST_SELECT_IMAGES as the
        // "select_result" string list.
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 5);
        // 设置模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_SELECT_IMAGES);
    }

    /**
     * 提示是否退出
     */
    private void showExitDialog() {
        // Confirmation shown for both the title back button and the system back key.
        final RefundDialog dialog = new RefundDialog(this, R.style.dialog_style, R.layout.dialog_no_title);
        dialog.setMessage("还没有保存,确定退出吗?");
        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the superclass onBackPressed directly, because this class's own override
                // would only open this dialog again.
                CommentActivity.super.onBackPressed();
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

    /**
     * 提交评论
     */
    private void submitComment() {
        // The text is trimmed first, so whitespace-only input counts as empty and stops the submit
        // with a prompt.
        commentText = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(commentText)) {
            /**---评价内容为空---*/
            ToastUtil.show(activityContext, "请填写评价。");
            commentEdit.setFocusable(true);
        } else if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            /**---选择了上传图片---*/
            totalUploadCount = selectedImagePaths.size();
            failedUploadCount = 0;
            successUploadCount = 0;
            uploadedCount = 0;
            uploadedImageUrls.clear();
            progressDialog = new ProgressMessageDialog(activityContext);
            progressDialog.setMessage("准备上传图片");
            uploadImage(selectedImagePaths.get(0));
        } else {
            /**---没有上传图片*/
            progressDialog = new ProgressMessageDialog(activityContext);
            progressDialog.setMessage("正在发表评论");
            progressDialog.show();
            commentParams.put("words", commentText);
            commentParams.put("order_id", orderId);
            // Append mode sends only the text, through updatePhotos; a first comment also sends
            // the three scores, through uploadPhotos.
            if (existingCommentCount > 0) {
                commentApi.updatePhotos(null, commentParams, commentCallback);
            } else {
                // Star ratings are doubled and sent as strings, so 3.5 stars becomes "7.0".
                commentParams.put("demo_score", 2 * rateBar1.getRating() + "");
                commentParams.put("method_score", 2 * rateBar2.getRating() + "");
                commentParams.put("attitude_score", 2 * rateBar3.getRating() + "");
                commentApi.uploadPhotos(null, commentParams, commentCallback);
            }
        }
    }

    /*上传图片*/
    private void uploadImage(String fileName) {
        // The dialog is shown again for each file in the chain; each OSS callback below moves its
        // work onto the UI thread through runOnUiThread before it touches views or counters.
        progressDialog.show();
        Log.e(TAG, "upImage: " + fileName);
        OssUtils.uploadImage(fileName, "image", new SaveCallback() {
            @Override
            public void onSuccess(final String fileUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                // The public URL is the OSS access URL joined to the returned path. Inserting at
                // index 0 leaves the list in reverse upload order, so files A, B and C end up as
                // [C, B, A].
                uploadedImageUrls.add(0, OssUtils.accessUrl + "/" + fileUrl);
                uploadedCount++;
                successUploadCount++;
                postCommentAfterUploads();
                    }
                });
            }

            @Override
            public void onProgress(String s, final int i, final int i1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (totalUploadCount > 0) {
                            // Shows the 1-based number of the file being sent and its percentage,
                            // so progress of 512 of 1024 on the second file reads 第2张50%.
                            progressDialog.setMessage("正在上传\n" + "第" + (uploadedCount + 1) + "张" + (int) (i * 100f / i1) + "%");
                        }
                    }
                });
            }

            @Override
            public void onFailure(String s, OSSException error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed file still counts as attempted, so the chain moves on and the
                        // comment is posted with whatever did upload.
                        uploadedCount++;
                        failedUploadCount++;
                        postCommentAfterUploads();
                    }
                });
            }
        });
    }

    /**
     * Runs after each upload attempt. Once every picked file has been tried, it posts the comment;
     * otherwise it starts the file at index uploadedCount. With 3 files, counts 1 and 2 send the
     * second and third files, and count 3 posts.
     */
    private void postCommentAfterUploads() {
        if (uploadedCount == totalUploadCount) {
            // Callers are already on the UI thread, so runOnUiThread runs this block at once,
            // before the toast and the dismiss below.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.setMessage("正在发表评论");
                    commentParams.put("words", commentText);
                    commentParams.put("order_id", orderId);
                    if (existingCommentCount > 0) {
                        // Same split as the no-photo path, but with the collected URLs; a round in
                        // which every upload failed sends an empty list.
                        commentApi.updatePhotos(uploadedImageUrls, commentParams, commentCallback);
                    } else {
                        commentParams.put("demo_score", 2 * rateBar1.getRating() + "");
                        commentParams.put("method_score", 2 * rateBar2.getRating() + "");
                        commentParams.put("attitude_score", 2 * rateBar3.getRating() + "");
                        commentApi.uploadPhotos(uploadedImageUrls, commentParams, commentCallback);
                    }
                }
            });
            // Reports the round's outcome, such as 2 succeeded and 1 failed, then closes the
            // dialog while the comment request is pending.
            ToastUtil.show(activityContext, "图片上传成功" + successUploadCount + "张," + "失败" + failedUploadCount + "张");
            progressDialog.dismiss();
        } else if (uploadedCount < totalUploadCount) {
            uploadImage(selectedImagePaths.get(uploadedCount));
        }
    }

    /**
     * 评分更新
     */
    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Keeps each bar's latest value by view id; the submit paths read the bars directly
        // through getRating.
        switch (ratingBar.getId()) {
            case R.id.rb_user_rate1:
                demoScore = rating;
                break;

            case R.id.rb_user_rate2:
                methodScore = rating;
                break;

            case R.id.rb_user_rate3:
                attitudeScore = rating;
                break;

            default:
                break;
        }
    }

    /**
     * 返回按钮
     */
    @Override
    public void onBackPressed() {
        // Routes the system back key through the same exit confirmation.
        showExitDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, so the previous selection stays.
        if (requestCode == REQUEST_SELECT_IMAGES && resultCode == RESULT_OK) {
            // 获取选择的图片
            selectedImagePaths = data.getStringArrayListExtra("select_result");
            // The new selection replaces the old one, and so do its thumbnails.
            addPhotoLayout.removeAllViews();
            if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
                // Five or more picks hide the add button, matching the picker's max_select_count.
                if (selectedImagePaths.size() >= 5) {
                    addPhotoButton.setVisibility(View.GONE);
                }
                for (int i = 0; i < selectedImagePaths.size(); i++) {
                    addPhotoThumbnail("file://" + selectedImagePaths.get(i));
                }
            }
        }
    }

    private void addPhotoThumbnail(String imageUrl) {
        // Caps the preview row at 5 thumbnails; past that, the add button is hidden and a toast
        // states the limit.
        if (addPhotoLayout.getChildCount() < 5) {
            ImageView tempImg = new ImageView(activityContext);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(AndroidUtil.dpToPx(65), AndroidUtil.dpToPx(65));
            tempImg.setLayoutParams(params1);
            tempImg.setPadding(0, 0, 0, AndroidUtil.dpToPx(5));
            imageLoader.displayImage(imageUrl, tempImg);
            addPhotoLayout.addView(tempImg);
        } else {
            addPhotoButton.setVisibility(View.GONE);
            ToastUtil.show(activityContext, "最多只能添加5张");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: onPageStart here and onPageEnd in onPause use the same page name,
        // so each visit is recorded as a pair.
        MobclickAgent.onPageStart("发表评价");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("发表评价");
        MobclickAgent.onPause(this);
    }
}
