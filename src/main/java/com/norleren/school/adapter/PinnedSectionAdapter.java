/*
 * Fills a pinned-section list with AdmissionGroup entries. Type 1 entries are section titles that
 * the list pins at the top, and other entries show an article title. Both kinds reuse the same
 * one-field holder, each inflated from its own layout.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.AdmissionGroup;
import com.norleren.school.views.PinnedSectionListView;

public class PinnedSectionAdapter extends AbstractListAdapter<AdmissionGroup> implements PinnedSectionListView.PinnedSection {

    public PinnedSectionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdmissionGroup group = items.get(position);
        if (group.type == 1) {
            PinnedViewHolder holder;
            if (convertView == null) {
                holder = new PinnedViewHolder();
                convertView = inflater.inflate(R.layout.item_brochure_title, null, false);
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_arts_title_pin);
                convertView.setTag(holder);
            } else {
                holder = (PinnedViewHolder) convertView.getTag();
            }
            holder.titleView.setText(group.title);
        } else {
            PinnedViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_university_article, null, false);
                holder = new PinnedViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_university_article_top);
                convertView.setTag(holder);
            } else {
                holder = (PinnedViewHolder) convertView.getTag();
            }
            // Non-title entries must carry an article, because its title is read here.
            holder.titleView.setText(group.article.getTitle());
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // getItemViewType returns group.type unchanged, so every type must be 0 or 1 to stay below
        // this count. The list then recycles each layout only into rows of the same type, which
        // keeps the holder casts valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        AdmissionGroup group = items.get(position);
        return group.type;
    }

    @Override
    public boolean isItemViewPinned(int viewType) {
        // Only the title type is pinned.
        return viewType == 1;
    }

    static class PinnedViewHolder {
        TextView titleView;
    }
}
