package com.norleren.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.norleren.school.R;
import com.norleren.school.model.ImageFolder;

import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {
    private Context context;
    private List<ImageFolder> folders = new ArrayList<ImageFolder>();
    private LayoutInflater inflater;
    /**
     * Starts at 0, the all-images row.
     */
    int selectedIndex = 0;
    int coverSize;
    public FolderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
    }

    /**
     * A non-empty list is kept by reference, not copied. A null or empty input clears the list
     * held now in place, which may be a list a caller passed earlier.
     */
    public void setFolders(ArrayList<ImageFolder> folders) {
        if (folders != null && folders.size() > 0) {
            this.folders = folders;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // +1 for all images folder
        return folders.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return getFolder(i);
    }

    /**
     * Example: i = 0 gives null for the all-images row, and i = 3 gives folders.get(2).
     */
    public ImageFolder getFolder(int i) {
        if (i == 0) {
            return null;
        }

        return folders.get(i - 1); // -1 for all images folder
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // The holder constructor sets the view's tag, so every view this adapter inflates carries
        // a FolderViewHolder.
        FolderViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            holder = (FolderViewHolder) view.getTag();
        }

        if (holder != null) {
            // The all-images row shows the summed count; its cover comes from the first folder
            // only when at least one folder exists.
            if (i == 0) {
                holder.nameView.setText("所有图片");
                holder.sizeView.setText(countAllImages() + "张");
                if (folders.size()>0) {
                    ImageFolder f = folders.get(0);
                    ImageLoader.getInstance().displayImage("file://" + f.cover.path, holder.cover);
                }
            } else {
                holder.bind(getFolder(i));
            }
            // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether
            // selected or not.
            if (selectedIndex ==i) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }

    class FolderViewHolder {
        ImageView cover;
        TextView nameView;
        TextView sizeView;
        ImageView indicator;
        FolderViewHolder(View rootView) {
            cover = (ImageView) rootView.findViewById(R.id.cover);
            nameView = (TextView) rootView.findViewById(R.id.name);
            sizeView = (TextView) rootView.findViewById(R.id.size);
            indicator = (ImageView) rootView.findViewById(R.id.indicator);
            rootView.setTag(this);
        }
        /**
         * Shows the folder's name, its image count with a suffix, and its cover loaded from the
         * local path.
         */
        void bind(ImageFolder folder) {
            nameView.setText(folder.name);
            sizeView.setText(folder.images.size()+"张");
            ImageLoader.getInstance().displayImage("file://" + folder.cover.path,
                    cover);
        }
    }

    /**
     * Sums the image counts of all folders. For example, folders holding 3 and 5 images give 8; no
     * folders give 0.
     */
    private int countAllImages() {
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (ImageFolder f: folders) {
                count += f.images.size();
            }
        }
        return count;
    }

    public void setSelectedIndex(int i) {
        // Redraws only on a real change, because every row's indicator depends on this index.
        if (selectedIndex != i) {
            selectedIndex = i;
            notifyDataSetChanged();
        }
    }
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
