/*
 * Shows the device's images in a grid, optionally led by a camera cell, and returns the chosen
 * file paths. loadImages reads the media store once, newest first, into allImages and into one
 * ImageFolder per parent directory. Picking a folder swaps the grid to that folder's images and
 * reapplies the current selection. resultList holds the selected paths: single mode returns on the
 * first tap, while multi mode toggles images up to maxCount and returns through the commit button.
 * A photo taken with the camera is added and returned at once, in either mode.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.FolderAdapter;
import com.norleren.school.adapter.ImageSelectAdapter;
import com.norleren.school.model.ImageFolder;
import com.norleren.school.model.ImageItem;
import com.norleren.school.util.FileUtils;
import com.norleren.school.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Description:从相册选择图片（可拍照）。
 * extras: show_camera 是否显示拍照格，max_select_count 最多张数，select_count_mode 0 单选 / 1 多选；
 * 以 RESULT_OK 返回 "select_result"（图片文件路径）。
 */
public class MultiImageSelectorActivity extends SwipeBackActivity implements View.OnClickListener {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_RESULT = "select_result";
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTI = 1;
    private static final int REQUEST_CAMERA = 100;

    private Activity activity;
    private int maxCount, mode;
    /**
     * Selected paths in tap order; this exact list is put into the result intent.
     */
    private ArrayList<String> resultList = new ArrayList<String>();
    private List<ImageItem> allImages = new ArrayList<ImageItem>();
    private ImageSelectAdapter imageAdapter;
    private FolderAdapter folderAdapter;
    private ListView folderList;
    private TextView folderView, commitView;
    /**
     * Output file of the pending capture; onActivityResult keeps it on success and deletes it
     * otherwise.
     */
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        activity = this;
        Intent intent = getIntent();
        // With no extras from the caller, the defaults are up to 9 images, multi mode and a
        // visible camera cell.
        maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
        mode = intent.getIntExtra(EXTRA_SELECT_MODE, MODE_MULTI);
        boolean showCamera = intent.getBooleanExtra(EXTRA_SHOW_CAMERA, true);

        ((TextView) findViewById(R.id.tv_title_center)).setText("选择图片");
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        folderView = (TextView) findViewById(R.id.tv_folder);
        commitView = (TextView) findViewById(R.id.tv_commit);
        folderView.setOnClickListener(this);
        commitView.setOnClickListener(this);
        commitView.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);

        GridView grid = (GridView) findViewById(R.id.gv_images);
        imageAdapter = new ImageSelectAdapter(this, showCamera);
        imageAdapter.setShowSelectIndicator(mode == MODE_MULTI);
        // Each cell is a third of the screen width, e.g. 360 pixels on a screen 1080 pixels wide.
        imageAdapter.setImageSize(getResources().getDisplayMetrics().widthPixels / 3);
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem image = imageAdapter.getImageItem(position);
                // A null item marks the camera cell, which has no image behind it.
                if (image == null) {
                    openCamera();
                } else {
                    selectImage(image);
                }
            }
        });

        folderList = (ListView) findViewById(R.id.lv_folder);
        folderAdapter = new FolderAdapter(this);
        folderList.setAdapter(folderAdapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                folderAdapter.setSelectedIndex(position);
                ImageFolder folder = folderAdapter.getFolder(position);
                // A null folder is the all-images entry; the camera cell appears only there, and
                // only if the caller allowed it.
                imageAdapter.setShowCamera(folder == null && getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true));
                imageAdapter.setImages(folder == null ? allImages : folder.images);
                // The grid now holds a different list, so the selection marks are rebuilt from the
                // paths in resultList.
                imageAdapter.restoreSelection(resultList);
                folderView.setText(folder == null ? "所有图片" : folder.name);
                folderList.setVisibility(View.GONE);
            }
        });

        loadImages();
        updateCommit();
    }

    /**
     * 读取设备上的图片（新的在前），按所在文件夹分组
     */
    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        // Sorted by DATE_ADDED descending, so allImages and each folder list newest first, and
        // each folder's cover is its newest image.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        LinkedHashMap<String, ImageFolder> folders = new LinkedHashMap<String, ImageFolder>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                // Rows with no path, or whose file no longer exists, are skipped and never reach
                // the grid or a folder.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                ImageItem image = new ImageItem();
                image.path = path;
                allImages.add(image);

                File dir = new File(path).getParentFile();
                // Folders are keyed by full directory path, so two directories with the same name
                // stay separate; the LinkedHashMap keeps them in the order first seen.
                String key = dir == null ? "" : dir.getAbsolutePath();
                ImageFolder folder = folders.get(key);
                if (folder == null) {
                    folder = new ImageFolder();
                    folder.name = dir == null ? "" : dir.getName();
                    folder.cover = image;
                    folder.images = new ArrayList<ImageItem>();
                    folders.put(key, folder);
                }
                folder.images.add(image);
            }
            // A null cursor skips this block and leaves both lists empty.
            cursor.close();
        }
        imageAdapter.setImages(allImages);
        folderAdapter.setFolders(new ArrayList<ImageFolder>(folders.values()));
    }

    private void selectImage(ImageItem image) {
        if (mode == MODE_SINGLE) {
            // In single mode the tap returns at once, with no toggle and no count check.
            resultList.add(image.path);
            finishWithResult();
            return;
        }
        // Tapping a selected image unselects it; a new image is refused with a toast once the
        // limit is reached, e.g. a 10th image with the default of 9.
        if (resultList.contains(image.path)) {
            resultList.remove(image.path);
        } else {
            if (resultList.size() >= maxCount) {
                ToastUtil.show(activity, "最多只能选择" + maxCount + "张");
                return;
            }
            resultList.add(image.path);
        }
        // Reached only when resultList actually changed, which keeps the grid marks in step with
        // it.
        imageAdapter.toggleSelection(image);
        updateCommit();
    }

    private void updateCommit() {
        commitView.setText("完成(" + resultList.size() + "/" + maxCount + ")");
        // Example: with two images picked and maxCount 9, the button reads 完成(2/9) and is enabled;
        // at zero it is disabled.
        commitView.setEnabled(resultList.size() > 0);
    }

    private void openCamera() {
        // A captured photo is added to the selection, so the camera is refused once the limit is
        // reached.
        if (resultList.size() >= maxCount) {
            ToastUtil.show(activity, "最多只能选择" + maxCount + "张");
            return;
        }
        cameraFile = FileUtils.createImageFile(activity);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK && cameraFile != null && cameraFile.exists()) {
                // 拍好的照片让图库也能看到，并直接作为所选图片返回
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
                resultList.add(cameraFile.getAbsolutePath());
                finishWithResult();
            } else if (cameraFile != null && cameraFile.exists()) {
                cameraFile.delete();
            }
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_left:
                // Back returns RESULT_CANCELED with no paths.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_folder:
                folderList.setVisibility(folderList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_commit:
                // This guard matches the disabled state that updateCommit sets for an empty
                // selection.
                if (resultList.size() > 0) {
                    finishWithResult();
                }
                break;
        }
    }
}
