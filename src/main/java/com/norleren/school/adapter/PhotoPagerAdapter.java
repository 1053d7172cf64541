/*
 * Supplies a photo viewer's pages, one SmoothImageView per image URL, loaded through ImageLoader.
 * On each page creation it checks the hosting activity's intent. The page whose index equals the
 * position extra is built with the start location and size from the intent and plays transformIn,
 * while other pages get a plain view. setPrimaryItem records the currently shown page so the
 * activity can read it through getPrimaryView.
 */
package com.norleren.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.views.SmoothImageView;

import java.util.List;

public class PhotoPagerAdapter extends PagerAdapter {
    private Activity activity;
    private SmoothImageView primaryView;
    /**
     * Set by instantiateItem or restoreTransition and read right after by instantiateItem; it
     * holds only the most recently created page.
     */
    private SmoothImageView imageView;
    private SmoothImageView spareView;
    private int startX;
    private int startY;
    private int startWidth;
    private int startHeight;
    private final List<String> images;
    private final Context context;
    private ImageLoader imageLoader;
    private int startPosition;


    public PhotoPagerAdapter(final Context context, List<String> images) {
        this.context = context;
        // The constructor casts the context to Activity, so it must be an Activity, whose intent
        // supplies the transition extras.
        activity = (Activity) context;
        this.images = images;
        activity = (Activity) context;
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intent intent = activity.getIntent();
        // A missing position extra defaults to 0, so page 0 gets the transition in that case; the
        // same page plays it again whenever the pager recreates it.
        if (intent != null && intent.getIntExtra("position", 0) == position) { // 启动时传入的位置,带过渡动画
            restoreTransition(intent);
        } else {
            imageView = new SmoothImageView(context);
        }

        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ScaleType.FIT_CENTER);
        ImageLoader.getInstance().displayImage(images.get(position), imageView);
        container.addView(imageView);
        imageView.setId(position);
        return imageView;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    private void restoreTransition(Intent intent) {
        startPosition = intent.getIntExtra("position", 0);
        startX = intent.getIntExtra("locationX", 0);
        startY = intent.getIntExtra("locationY", 0);
        startWidth = intent.getIntExtra("width", 0);
        startHeight = intent.getIntExtra("height", 0);
        imageView = new SmoothImageView(context);
        imageView.setOriginalInfo(startWidth, startHeight, startX, startY);
        imageView.transformIn();
    }

    @Override
    public int getCount() {
        // A null list reports no pages.
        return images == null ? 0 : images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    // 设置 primary item
    @Override
    public void setPrimaryItem(ViewGroup container, int position,
                               Object object) {
        super.setPrimaryItem(container, position, object);
        primaryView = (SmoothImageView) object;
    }

    public SmoothImageView getPrimaryView() {
        return primaryView;
    }
}
