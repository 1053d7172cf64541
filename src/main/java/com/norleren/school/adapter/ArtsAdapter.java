/*
 * Feeds a pinned-section list with two kinds of rows built from ArtsListItem. Type 0 rows show an
 * image, title and subtitle from the item's detail; any other type shows a section title.
 * getItemViewType returns the item's own type, and isItemViewTypePinned marks type 1 as the type
 * the list pins while scrolling. getViewTypeCount is 2, so item types have to stay within 0 and 1
 * for the list to recycle views of the matching layout.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.ArtsListItem;
import com.norleren.school.views.PinnedSectionListView;

public class ArtsAdapter extends AbstractListAdapter<ArtsListItem>
        implements PinnedSectionListView.PinnedSectionListAdapter {

    public ArtsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtsListItem listItem = items.get(position);
        // The branch decides which holder class sits in the view's tag. The cast on reuse relies
        // on the list passing back a convertView of the same view type.
        if (listItem.type == 0) {
            ArtsViewHolder holder;
            if (convertView == null) {
                // Inflated with a null parent, so layout parameters on the row's root element are
                // not applied.
                convertView = inflater.inflate(R.layout.layout_arts_exam_item, null, false);
                holder = new ArtsViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.iv_arts_image);
                holder.title = (TextView) convertView.findViewById(R.id.tv_arts_title);
                holder.subtitle = (TextView) convertView.findViewById(R.id.tv_arts_second_title);
                convertView.setTag(holder);
            } else {
                holder = (ArtsViewHolder) convertView.getTag();
            }
            // Uses the base class's rounded placeholder options.
            imageLoader.displayImage(listItem.detail.getImageUrl(), holder.image, displayOptions);
            holder.title.setText(listItem.detail.getTitle());
            holder.subtitle.setText(listItem.detail.getSubtitle());
        } else {
            TitleViewHolder holder;
            if (convertView == null) {
                holder = new TitleViewHolder();
                convertView = inflater.inflate(R.layout.item_arts_title, null, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_arts_title_pin);
                convertView.setTag(holder);
            } else {
                holder = (TitleViewHolder) convertView.getTag();
            }
            // Title rows read the item's own title field rather than its detail.
            holder.titleView.setText(listItem.title);
        }
        return convertView;
    }

    // view type 1 is the section title row
    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).type;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType can return, here 0 and 1.
        return 2;
    }

    static class ArtsViewHolder {
        ImageView image;
        TextView title;
        TextView subtitle;
    }

    static class TitleViewHolder {
        TextView titleView;
    }
}
