/*
 * Media tab of a teacher's detail screen. On attach it registers with EventBus, configures the
 * shared ImageLoader singleton and creates the MediaGridAdapter; the grid found in onCreateView is
 * then bound to that adapter. When a successful ItemWrapper arrives, the teacher's images and
 * videos go into a map that is handed to the adapter, and the grid is refreshed. The loader it
 * configures caches in memory and in a folder on external storage.
 */
package com.norleren.school.fragment.teacher;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norleren.school.R;
import com.norleren.school.adapter.ImageGridAdapter;
import com.norleren.school.adapter.MediaGridAdapter;
import com.norleren.school.adapter.VideoThumbAdapter;
import com.norleren.school.event.ItemWrapper;
import com.norleren.school.model.TeacherDetail;
import com.norleren.school.views.ScrollListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

public class TeacherImagesFragment extends Fragment {

    private GridView gridView,videoGridView;
    private ScrollListView thumbListView;
    private Activity activity;
    private ImageGridAdapter imageAdapter;
    private VideoThumbAdapter videoAdapter;
    private MediaGridAdapter gridAdapter;
    private de.greenrobot.event.EventBus eventBus;
    /**
     * Resolved once when the class loads. imageDir is this root followed by teacher, images and a
     * trailing separator.
     */
    public static final String storageRoot = Environment.getExternalStorageDirectory().toString();
    public static final String imageDir = storageRoot + File.separator + "teacher" + File.separator + "images" + File.separator;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    public static TeacherImagesFragment newInstance() {
        return new TeacherImagesFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        eventBus = de.greenrobot.event.EventBus.getDefault();
        eventBus.register(this);
        initImageLoader(activity);
        gridAdapter = new MediaGridAdapter(activity);
    }

    private void initImageLoader(Context context) {
        // One fifth of the VM's maximum heap in bytes. For example, a 64 MB limit (67108864 bytes)
        // gives 13421772 after the cast truncates.
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 5);// 使用最大可用内存值的1/5作为缓存的大小。
        com.nostra13.universalimageloader.cache.memory.MemoryCache memoryCache;
        // LruMemoryCache is chosen from API 9 (Gingerbread) up and LRULimitedMemoryCache on older
        // releases; both get the same size limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            memoryCache = new LruMemoryCache(memoryCacheSize);
        } else {
            memoryCache = new com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache(memoryCacheSize);
        }
        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888 and drops alpha.
        // Results are cached in memory and on disk, and the target view is cleared before each
        // load.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        // These options become the loader's defaults. LIFO ordering serves the most recently
        // queued requests first, three threads work at a time, and the disk cache under imageDir
        // has no size limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .defaultDisplayImageOptions(displayOptions)
                .denyCacheImageMultipleSizesInMemory()
                .diskCache(new com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache(new File(imageDir)))
                .memoryCache(memoryCache)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .threadPriority(3)
                .threadPoolSize(3)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail_images, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        gridView = (GridView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * Puts the two lists under the keys "images" and "videos" in a raw HashMap for the adapter,
     * then notifies the adapter so the grid redraws.
     */
    public void showMedia(TeacherDetail teacherDetail) {
        HashMap data = new HashMap<>();
        data.put("images", teacherDetail.getImages());
        data.put("videos", teacherDetail.getVideos());
        gridAdapter.setData(data);
        gridAdapter.notifyDataSetChanged();
    }

    public void onError(int code, String errMsg) {

    }

    /**
     * As in the other detail tabs, code 0 means success and any other code goes to onError.
     */
    public void onEvent(ItemWrapper itemWrapper) {
        int code = itemWrapper.getCode();
        if (code != 0) {
            onError(code, itemWrapper.getMessage());
        } else {
            TeacherDetail teacherDetail = itemWrapper.getData();
            showMedia(teacherDetail);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        eventBus.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("老师详情图库页面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("老师详情图库页面");
    }
}
