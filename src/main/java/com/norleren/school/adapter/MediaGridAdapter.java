/*
 * Shows a mixed grid of videos and images read from a map holding "videos" and "images" lists,
 * with all videos first and images after them. Positions below videoCount map to
 * videos.get(position); the rest map to images.get(position - videoCount). A video cell shows its
 * thumbnail with the pause overlay, and tapping it hands the video URL to whatever app can view
 * it. An image cell opens BigImageDetailActivity at its index within the image list. Until setData
 * runs, both counts are 0 and the grid is empty.
 */
package com.norleren.school.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.R;
import com.norleren.school.activitys.BigImageDetailActivity;
import com.norleren.school.model.VideoItem;
import com.norleren.school.util.ImageOptions;
import com.norleren.school.views.SquareCenterImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MediaGridAdapter extends BaseAdapter {

    private final ImageLoader imageLoader;
    private final DisplayImageOptions displayOptions;
    private Map data;
    private List<String> images;
    private List<VideoItem> videos;
    private int videoCount=0;
    private int imageCount=0;
    private final Activity activity;
    private ImageGridAdapter imageAdapter;
    private VideoThumbAdapter videoAdapter;

    public MediaGridAdapter(Activity activity) {
        this.activity = activity;
        this.imageLoader = ImageLoader.getInstance();
        this.displayOptions = ImageOptions.getInstance()
                .getDisplayOptions(R.drawable.album_default, 0);
    }

    /**
     * Casts the "images" and "videos" entries to lists. A count is taken only from a list that is
     * non-null and non-empty; otherwise it is 0.
     */
    public void setData(Map data) {
        this.data = data;
        imageCount = 0;
        videoCount = 0;
        // A non-List value under either key throws ClassCastException here.
        images = (List<String>) data.get("images");
        videos = (List<VideoItem>) data.get("videos");
        if (images!=null && images.size()>0){
            imageCount = images.size();
        }
        if (videos!=null && videos.size()>0){
            videoCount = videos.size();
        }
    }

    @Override
    public int getCount() {
        // Example: 2 videos and 3 images give 5 cells, positions 0–1 videos and 2–4 images.
        return imageCount + videoCount;
    }

    @Override
    public Object getItem(int position) {
        // videos come first, images follow them
        return position < videoCount ? videos.get(position) : images.get(position - videoCount);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class MediaViewHolder {
        ImageView image;
        ImageView pause;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MediaViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(activity,
                    R.layout.item_gridview, null);
            holder = new MediaViewHolder();
            holder.image = (SquareCenterImageView) convertView
                    .findViewById(R.id.sciv_detai_image);
            holder.pause = (SquareCenterImageView) convertView.findViewById(R.id.sciv_pause);

            convertView.setTag(holder);
        } else {
            holder = (MediaViewHolder) convertView.getTag();
        }

        // Final so the click listener can capture it; null marks an image cell.
        final VideoItem clickedVideo;
        if (position < videoCount) {
            // Visibility is set on both branches because a recycled cell may have shown the other
            // kind of media.
            holder.pause.setVisibility(View.VISIBLE);
            clickedVideo = videos.get(position);
            imageLoader.displayImage(clickedVideo.getThumbnailUrl(), holder.image);
        } else {
            holder.pause.setVisibility(View.GONE);
            imageLoader.displayImage(images.get(position - videoCount), holder.image);
            clickedVideo = null;
        }

        // Copied into a final local so the anonymous listener can reach this holder.
        final MediaViewHolder capturedHolder = holder;

        // The listener is set again on every bind so it captures this position, not the one the
        // recycled view showed before.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (position < videoCount && clickedVideo !=null) {
                    openExternalFile(clickedVideo);
                } else {
                    // 打开图片缩放查看功能
                    Intent intent = new Intent(activity, BigImageDetailActivity.class);
                    intent.putExtra("images", (ArrayList<String>) images);
                    // The index within the image list, so with 2 videos position 4 opens image 2.
                    intent.putExtra("position", position - videoCount);
                    int[] location = new int[2];
                    capturedHolder.image.getLocationOnScreen(location);
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);
                    intent.putExtra("width", capturedHolder.image.getWidth());
                    intent.putExtra("height", capturedHolder.image.getHeight());

                    activity.startActivity(intent);
                    activity.overridePendingTransition(0, 0);
                }
            }
        });
        return convertView;
    }

    private void openExternalFile(VideoItem item) {
        // The MIME type comes from the URL's extension. For example, a URL ending ".mp4" gives
        // "mp4" and then "video/mp4"; an unknown extension gives a null type.
        String ext = MimeTypeMap.getFileExtensionFromUrl(item.getVideoUrl());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(item.getVideoUrl()), mimetype);
        activity.startActivity(intent);
    }
}
