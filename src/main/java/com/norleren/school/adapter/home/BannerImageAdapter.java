/*
 * Shows banner images, building a fresh ImageView for each position and loading the banner's image
 * URL into it with the shared imageLoader.
 */
package com.norleren.school.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.norleren.school.adapter.AbstractListAdapter;
import com.norleren.school.model.Banner2;

public class BannerImageAdapter extends AbstractListAdapter<Banner2> {

    public BannerImageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Banner2 banner = items.get(position);
        // convertView is ignored, so every call creates a new view; it fills the width, keeps its
        // content height and is center-cropped.
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageLoader.displayImage(banner.getImageUrl(), imageView);
        return imageView;
    }
}
