/*
 * Drives an image picker grid over local ImageItems, optionally led by a camera cell at position
 * 0. When showCamera is true every position shifts by one: getCount adds 1, position 0 gets
 * TYPE_CAMERA and a null item, and position i maps to images.get(i-1). Selection lives in
 * selectedImages; toggleSelection and restoreSelection change it and setImages clears it. Cells
 * are sized by setImageSize, and images load asynchronously at that size. The path stored in the
 * ImageView's tag makes a recycled cell accept only the bitmap of the item it now shows.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norleren.school.R;
import com.norleren.school.model.ImageItem;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectAdapter extends BaseAdapter {
    /**
     * Changing this shifts every position, so setShowCamera redraws when the value differs.
     */
    private boolean showCamera = true;
    private boolean showSelectIndicator = true;

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;

    private List<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Membership uses ImageItem.equals through contains and remove.
     */
    private List<ImageItem> selectedImages = new ArrayList<ImageItem>();

    private LayoutInflater inflater;
    private int imageSize;
    /**
     * Starts as MATCH_PARENT in both directions until setImageSize supplies a pixel size.
     */
    private AbsListView.LayoutParams layoutParams;

    public ImageSelectAdapter(Context context, boolean showCamera) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
    }

    // show selected indicator or not
    public void setShowSelectIndicator(boolean showSelectIndicator) {
        // Does not notify the view, so visible cells change only at the next redraw.
        this.showSelectIndicator = showSelectIndicator;
    }

    public void setShowCamera(boolean showCamera) {
        if (this.showCamera == showCamera) return;

        this.showCamera = showCamera;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    // 选择某个图片，改变选择状态
    public void toggleSelection(ImageItem image) {
        // Each call flips one item between selected and unselected, then redraws the whole grid.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    // 通过图片路径设置默认选择
    public void restoreSelection(ArrayList<String> selectedImages) {
        // Must run after setImages: setImages clears the selection, and lookup searches the
        // current images. Paths with no matching image are skipped.
        for (String s: selectedImages) {
            ImageItem image = findImageByPath(s);
            if (image != null) {
                this.selectedImages.add(image);
            }
        }

        // Redraws only if something ends up selected.
        if (this.selectedImages.size() > 0) {
            notifyDataSetChanged();
        }
    }

    private ImageItem findImageByPath(String path) {
        // An empty or absent image list finds nothing.
        if (images == null || images.size() <= 0)
            return null;

        for (ImageItem i: images) {
            // The first match wins, and case is ignored, so "/a/B.jpg" matches "/a/b.jpg".
            if (i.path.equalsIgnoreCase(path))
                return i;
        }

        return null;
    }

    /**
     * 根据新数据源更新界面
     */
    public void setImages(List<ImageItem> images) {
        // Every new data set drops the earlier selection.
        selectedImages.clear();

        // A non-empty list is kept by reference; a null or empty one clears the current list in
        // place.
        if (images != null && images.size() > 0) {
            this.images = images;
        } else {
            this.images.clear();
        }

        notifyDataSetChanged();
    }

    /**
     * 重新设置图片大小的布局属性
     */
    public void setImageSize(int width) {
        // The same width returns early and avoids a redraw.
        if (imageSize == width) return;
        this.imageSize = width;
        // Square parameters, with width and height both set to the given width.
        layoutParams = new AbsListView.LayoutParams(imageSize, imageSize);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with the camera on, position 0 is TYPE_CAMERA and position 1 is TYPE_IMAGE
        // showing images.get(0); with it off, position 0 shows images.get(0).
        return (showCamera && position == 0) ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getCount() {
        return showCamera ? images.size()+1 : images.size();
    }

    @Override
    public Object getItem(int i) {
        return getImageItem(i);
    }

    public ImageItem getImageItem(int i) {
        if (showCamera) {
            return i == 0 ? null : images.get(i-1);
        } else {
            return images.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        int type = getItemViewType(position);

        if (type == TYPE_CAMERA) {
            // The camera cell is inflated fresh each time and its tag set to null. If that view is
            // later handed back for an image cell, the null tag sends it down the re-inflate path
            // below.
            convertView = inflater.inflate(R.layout.list_item_camera, parent, false);
            convertView.setTag(null);
        } else if (type == TYPE_IMAGE) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.list_item_image, parent, false);
                holder = new ImageViewHolder(convertView);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
                // A recycled view without a holder, such as a former camera cell, is replaced by a
                // freshly inflated image cell.
                if (holder == null) {
                    convertView = inflater.inflate(R.layout.list_item_image, parent, false);
                    holder = new ImageViewHolder(convertView);
                }
            }

            if (holder != null) {
                holder.bind(getImageItem(position));
            }
        }

        // Layout parameters from inflating with the parent are AbsListView.LayoutParams. They are
        // replaced by the shared square parameters only when their height differs from imageSize.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams)convertView.getLayoutParams();
        if (lp.height !=  imageSize) {
            convertView.setLayoutParams(layoutParams);
        }

        return convertView;
    }

    class ImageViewHolder {
        ImageView image;
        ImageView checkmark;
        View mask;
        ImageViewHolder(View rootView) {
            image = (ImageView) rootView.findViewById(R.id.image);
            checkmark = (ImageView) rootView.findViewById(R.id.checkmark);
            mask = rootView.findViewById(R.id.mask);
            rootView.setTag(this);
        }

        void bind(ImageItem imageItem) {
            // Null arrives for the camera position, and nothing is bound.
            if (imageItem == null) return;

            if (showSelectIndicator) {
                checkmark.setVisibility(View.VISIBLE);
                if (selectedImages.contains(imageItem)) {
                    checkmark.setImageResource(R.drawable.btn_selected);
                    mask.setVisibility(View.VISIBLE);
                } else {
                    checkmark.setImageResource(R.drawable.btn_unselected);
                    mask.setVisibility(View.GONE);
                }
            } else {
                checkmark.setVisibility(View.GONE);
            }

            // No image is requested while imageSize is 0, that is, until setImageSize has given a
            // positive width.
            if (imageSize > 0) {
                // A cell recycled for another item drops its last picture and takes only the new
                // item's.
                if (!imageItem.path.equals(image.getTag())) {
                    image.setImageDrawable(null);
                    image.setTag(imageItem.path);
                }
                // The target size asks the loader to decode at roughly the cell's pixel size
                // rather than the file's full size.
                ImageSize targetSize = new ImageSize(imageSize, imageSize);
                // loadImage is not tied to a view, so the listener below sets the bitmap itself
                // after checking the tag.
                ImageLoader.getInstance().loadImage("file://"+imageItem.path,
                        targetSize, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                // The decoded bitmap goes into the holder's image once loading
                                // completes, unless the cell now shows another item.
                                if (imageUri.equals("file://" + image.getTag())) {
                                    image.setImageBitmap(loadedImage);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                            }
                        });
            }
        }
    }
}
