/*
 * Base for list adapters that keep their rows in one mutable list and leave row building to
 * subclasses. The constructor prepares a layout inflater, the shared image loader, and default
 * display options. Those options show a placeholder while loading, for an empty URI and on
 * failure, cache in memory and on disk, and round the bitmap. The append, replace, reset and clear
 * methods change the list and then call notifyDataSetChanged so the attached view redraws.
 * getCount, getItem and getItemId all read that same list.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norleren.school.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> items;
    /**
     * -1 means no row is selected; setSelectedPosition only stores the value, and reading it is
     * left to subclasses.
     */
    protected int selectedPosition = -1;
    protected LayoutInflater inflater;
    protected DisplayImageOptions displayOptions;
    protected ImageLoader imageLoader;

    public AbstractListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<T>();
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        this.displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.album_default).showImageForEmptyUri(R.drawable.album_default)
                .showImageOnFail(R.drawable.album_default).cacheInMemory(true).cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(360)).build();
    }

    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * A null or empty list is ignored and nothing is notified, so an empty page leaves the current
     * rows as they are.
     */
    public void appendItems(List<T> data){
        if(data != null && data.size() > 0){
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Unlike resetItems, a null or empty list does not clear the view: the old rows stay.
     */
    public void replaceItems(List<T> data) {
        if (data != null && data.size() > 0) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Clears and refills whenever data is non-null and the flag is true, even if data is empty, so
     * an empty successful response empties the view. A false flag keeps the old rows.
     */
    public void resetItems(List<T> data, boolean isResponseOK) {
        if (data != null && isResponseOK) {
            items.clear();
            items.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }
    /**
     * With isNotify false the list is emptied without telling the view, so the view is not
     * refreshed until a later notify.
     */
    public void clearItemsAndNotify(boolean isNotify) {
        if (items != null && items.size() > 0) {
            items.clear();
            if (isNotify) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public abstract View getView(int position, View convertView,
                                 ViewGroup parent);

    @Override
    public T getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..getCount()-1.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The ID is the position itself, so an item's ID changes when rows are inserted or removed
        // before it.
        return position;
    }

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
}
