/*
 * Renders one rating entry as a compound view inflated from a layout. initViews builds the
 * image-loading options and looks up the child views once; then setData fills them from a Comment,
 * or setExpert from an ExpertComment. setData shows the first append item as the main text with
 * its photos, and lists each later item below with the time elapsed since the comment. loadPhotos
 * builds the thumbnails, and tapping one opens BigImageDetailActivity through openBigImage. Both
 * constructors run initViews, so the setters always find their views.
 */
package com.norleren.school.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.R;
import com.norleren.school.activitys.BigImageDetailActivity;
import com.norleren.school.model.Comment;
import com.norleren.school.model.Comment.AppendItem;
import com.norleren.school.model.ExpertComment;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RateItemView extends LinearLayout {

    private final Context context;

    private ImageView headerView;
    private TextView teacherNameView;
    private TextView dateView;
    private TextView professorView;
    private TextView classView;
    private RatingBar ratingBar;
    private TextView contentView;
    private LinearLayout photoLayout;
    private LinearLayout appendLayout;

    /**
     * Shared loader and options used for the avatar; thumbnails are loaded with the loader's
     * default options.
     */
    private ImageLoader imageLoader;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public RateItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public RateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        imageLoader = ImageLoader.getInstance();
        // The avatar shows R.drawable.album_default while loading, for an empty URL and on
        // failure, is cached in memory and on disk, and is drawn with rounded corners by
        // RoundedBitmapDisplayer.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.album_default)
                .showImageForEmptyUri(R.drawable.album_default).showImageOnFail(R.drawable.album_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(360))
                .build();
        View view = View.inflate(context, R.layout.layout_user_rate_item, this);
        headerView = (ImageView) view.findViewById(R.id.riv_rate_header);
        teacherNameView = (TextView) view.findViewById(R.id.tv_rate_teacher_name);
        dateView = (TextView) view.findViewById(R.id.tv_rate_date);
        professorView = (TextView) view.findViewById(R.id.tv_rate_professor);
        classView = (TextView) view.findViewById(R.id.tv_rate_class);
        contentView = (TextView) view.findViewById(R.id.tv_rate_content);
        ratingBar = (RatingBar) view.findViewById(R.id.rb_rate_sorce);
        photoLayout = (LinearLayout) view.findViewById(R.id.ll_add_rate_photo);
        appendLayout = (LinearLayout) view.findViewById(R.id.ll_append);
    }

    /**
     * The header fields are set on every call, but the body changes only when appendItems holds at
     * least one item; with null or an empty list, the photo row, content text and follow-up area
     * keep whatever an earlier call put there.
     */
    public void setData(Comment comment) {
        imageLoader.displayImage(comment.avatarUrl, headerView, displayOptions);
        teacherNameView.setText(comment.teacherName);
        dateView.setText(TimeUtils.formatDate(comment.createTime));
        professorView.setText(comment.professor);
        classView.setText("(" + comment.className + ")");
        // The rating is the sum of the three scores divided by 6, in floating point: scores 4, 5
        // and 3 give 12 / 6 = 2.0 on the bar.
        float rate = (float) ((float) (comment.firstScore + comment.secondScore + comment.thirdScore) / 6.0);
        ratingBar.setRating(rate);
        List<AppendItem> appends = comment.appendItems;
        if (null != appends && appends.size() > 0) {
            photoLayout.setVisibility(View.VISIBLE);
            // Clearing first matters because loadPhotos adds thumbnails only while the layout has
            // fewer children than URLs; with children left from an earlier call, new photos could
            // be skipped.
            photoLayout.removeAllViews();
            // The first append item supplies the main content: its text and photos fill the top
            // area.
            AppendItem item = appends.get(0);
            List<String> imageUrls = item.photos;
            if (null != imageUrls && imageUrls.size() > 0) {
                photoLayout.setVisibility(View.VISIBLE);
                loadPhotos(photoLayout, imageUrls);
            } else {
                photoLayout.removeAllViews();
                photoLayout.setVisibility(View.GONE);
            }
            contentView.setText(item.content);
            if (appends.size() > 1) {// 另外还有追评
                appendLayout.setVisibility(View.VISIBLE);
                // The rows of an earlier comment are removed first, so the layout is empty and
                // this comment's follow-ups are always added.
                appendLayout.removeAllViews();
                if (appendLayout.getChildCount() < appends.size()) {
                    for (int i = 1; i < appends.size(); i++) {
                        AppendItem append = appends.get(i);
                        // Time from the original comment to this follow-up, in the unit createTime
                        // uses; TimeUtils.formatDuration turns it into the bracketed label.
                        long duration = append.createTime - comment.createTime;
                        TextView timeView = new TextView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                        timeView.setLayoutParams(params);
                        timeView.setTextColor(Color.parseColor("#6400c8"));
                        timeView.setText("[" + TimeUtils.formatDuration(duration) + "后追加]");
                        appendLayout.addView(timeView);
                        TextView contentTextView = new TextView(context);
                        contentTextView.setLayoutParams(params);
                        contentTextView.setText(append.content);
                        appendLayout.addView(contentTextView);
                        // A follow-up without photos adds only its label and text rows; one with
                        // photos also gets a horizontal row of thumbnails.
                        if (null != append.photos && append.photos.size() > 0) {
                            LinearLayout gridLayout = new LinearLayout(context);
                            gridLayout.setLayoutParams(params);
                            gridLayout.setOrientation(HORIZONTAL);
                            loadPhotos(gridLayout, append.photos);
                            appendLayout.addView(gridLayout);
                        }
                    }
                }
            } else {
                appendLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adds one 60 dp square, center-cropped thumbnail per URL; it does nothing when the layout is
     * null or already has at least as many children as there are URLs, so a layout holding 3
     * children gets nothing for a 3-URL list.
     */
    private void loadPhotos(LinearLayout gridLayout, final List<String> urls) {
        if (null != gridLayout && gridLayout.getChildCount() < urls.size()) {
            for (int index = 0; index < urls.size(); index++) {
                final ImageView photo = new ImageView(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        AndroidUtil.dpToPx(60), AndroidUtil.dpToPx(60));
                photo.setLayoutParams(params);
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setPadding(5, 0, 0, 5);
                imageLoader.displayImage(urls.get(index), photo);
                final int position = index;
                photo.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        openBigImage((ArrayList<String>) urls, position, photo);
                    }
                });
                gridLayout.addView(photo);
            }
        }
    }

    /**
     * Starts the detail activity with the full URL list, the tapped position, and the thumbnail's
     * screen coordinates and pixel size as extras under the keys images, position, locationX,
     * locationY, width and height.
     */
    private void openBigImage(ArrayList<String> data, int position,
                              ImageView view) {
        Intent intent = new Intent(context, BigImageDetailActivity.class);
        intent.putExtra("images", data);
        intent.putExtra("position", position);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.putExtra("locationX", location[0]);
        intent.putExtra("locationY", location[1]);
        intent.putExtra("width", view.getWidth());
        intent.putExtra("height", view.getHeight());
        context.startActivity(intent);
    }

    /**
     * Reuses the same layout for an expert entry: the class label, rating bar and follow-up area
     * are hidden, and only the header fields and content text are filled.
     */
    public void setExpert(ExpertComment expertComment) {
        classView.setVisibility(View.GONE);
        ratingBar.setVisibility(View.GONE);
        appendLayout.setVisibility(View.GONE);
        imageLoader.displayImage(expertComment.getAvatarUrl(), headerView, displayOptions);
        teacherNameView.setText(expertComment.getName());
        dateView.setText(TimeUtils.formatDate(expertComment.getCreateTime()));
        professorView.setText(expertComment.getProfessor());
        contentView.setText(expertComment.getContent());
    }

}
