/*
 * Supplies the banner carousel pages from a list of Banner2 entries and loads each image by URL
 * through the shared ImageLoader. The pager is told it has Integer.MAX_VALUE pages, and each page
 * index is wrapped onto the banner list with a modulo, so swiping continues past the last banner
 * back to the first. Pages are built fresh in instantiateItem and removed in destroyItem. Tapping
 * a page opens its link in WebActivity, but only while autoScroll is true. appendBanners grows the
 * list and refreshes the pager.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.R;
import com.norleren.school.activitys.WebActivity;
import com.norleren.school.model.Banner2;

import java.util.ArrayList;
import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {

    /**
     * Kept equal to banners.size() by the constructor and appendBanners; instantiateItem divides
     * by it, so the list must not be empty when pages are created.
     */
    private int size; // 有效banner数量

    private DisplayImageOptions displayOptions; // 图片显示选项

    private ImageLoader imageLoader; // 图片加载器

    private List<ImageView> views = new ArrayList<ImageView>();

    private List<Banner2> banners;

    /**
     * Reported by getCount so the pager behaves as if it had practically endless pages.
     */
    private int maxCount = Integer.MAX_VALUE;

    /**
     * Gates the page click handler; when it is set false through setAutoScroll, taps on banners do
     * nothing.
     */
    private boolean autoScroll = true;

    private final Context context;

    public BannerPagerAdapter(final Context context, List<Banner2> banners) {
        this.banners = banners;
        this.size = this.banners.size();
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        // Shows ic_launcher while loading and separate shapes for an empty URL and for a failed
        // load; caching in memory and on disk spares a refetch when a page is revisited.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_launcher)
                .showImageForEmptyUri(R.drawable.shape_banner_ed).showImageOnFail(R.drawable.shape_banner_un).cacheInMemory(true).cacheOnDisk(true).build();
    }

    /**
     * Appends to the same list that was passed to the constructor, updates size and notifies the
     * pager; null or empty input changes nothing.
     */
    public void appendBanners(List<Banner2> newBanners) {
        if (newBanners != null && newBanners.size() > 0) {
            banners.addAll(newBanners);
            size = banners.size();
            notifyDataSetChanged();
        }
    }

    private void initLoopViews(final Context context) {
        OnClickListener Listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (Integer) v.getTag();
                Banner2 banner = banners.get(position);
                WebActivity.start(context, banner.getLinkUrl(), "");
            }
        };

        views.add(createBannerView(context, size - 1, Listener));
        for (int i = 0; i < size; i++) {
            ImageView imageView = createBannerView(context, i, Listener);
            views.add(imageView);
        }
        views.add(createBannerView(context, 0, Listener));
    }

    private ImageView createBannerView(final Context context, int position, OnClickListener Listener) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(Listener);
        imageView.setTag(position);
        return imageView;
    }

    @Override
    public int getCount() {
        return maxCount;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int index) {
        // With three banners, index 7 gives 7 % 3 = 1, which is the second banner.
        final int position = index % size;
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoScroll) {
                    WebActivity.start(context, banners.get(position).getLinkUrl(), "");
                }
            }
        });
        imageLoader.displayImage(banners.get(position).getImageUrl(), imageView, displayOptions);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

}
