/*
 * Shows each VideoItem as a fresh 60×60 dp center-cropped thumbnail. Tapping it starts
 * VideoPlayActivity with the video URL under the "url" extra. convertView is never reused, so
 * every bind builds a new ImageView with a new listener.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norleren.school.activitys.VideoPlayActivity;
import com.norleren.school.model.VideoItem;
import com.norleren.school.util.AndroidUtil;

public class VideoThumbAdapter extends AbstractListAdapter<VideoItem> {
    public VideoThumbAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // BaseAdapter's default returns 0 for every position, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the click listener can read this item's video URL.
        final VideoItem item = items.get(position);
        ImageView image = new ImageView(context);
        image.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtil.dpToPx(60), AndroidUtil.dpToPx(60)));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);

        imageLoader.displayImage(item.getThumbnailUrl(), image);

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlayActivity.class);
                intent.putExtra("url", item.getVideoUrl());
                // Started from the adapter's context; if that context is not an Activity, Android
                // requires the FLAG_ACTIVITY_NEW_TASK flag.
                context.startActivity(intent);
            }
        });

        return image;
    }
}
