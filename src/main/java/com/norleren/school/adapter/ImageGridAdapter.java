/*
 * Shows a list of image URLs as square, center-cropped image views and opens a full-screen viewer
 * when one is tapped. Each getView builds a new view instead of reusing convertView, loads the URL
 * with the shared loader and attaches a click handler. The handler passes BigImageDetailActivity
 * the whole URL list, the tapped position, and the view's screen position and size. It then turns
 * off the transition animation.
 */
package com.norleren.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norleren.school.R;
import com.norleren.school.activitys.BigImageDetailActivity;
import com.norleren.school.util.ImageOptions;
import com.norleren.school.views.SquareCenterImageView;

import java.util.ArrayList;

public class ImageGridAdapter extends AbstractListAdapter<String> {

    private DisplayImageOptions imageOptions;
    private Activity activity;

    public ImageGridAdapter(Context context){
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException.
        activity = (Activity) context;

        imageOptions = ImageOptions.getInstance()
                .getDisplayOptions(R.drawable.album_default, 0);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SquareCenterImageView image = new SquareCenterImageView(activity);

        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(items.get(position), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开图片缩放查看功能
                Intent intent = new Intent(context, BigImageDetailActivity.class);
                // The cast holds because the base class creates items as an ArrayList and only
                // adds to or clears it.
                intent.putExtra("images", (ArrayList<String>) items);
                intent.putExtra("position", position);
                // getLocationOnScreen writes the view's top-left corner as x into location[0] and
                // y into location[1].
                int[] location = new int[2];
                image.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("width", image.getWidth());
                intent.putExtra("height", image.getHeight());

                context.startActivity(intent);
                // Passing 0 for both enter and exit disables the transition animation.
                activity.overridePendingTransition(0, 0);
            }
        });
        return image;
    }

}
