/*
 * Lists university items by name for a popup. The row at the base class's selectedPosition is
 * colored purple and all others gray. Row views are recycled through a ViewHolder tag.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.UniversityItem;

public class PopOptionAdapter extends AbstractListAdapter<UniversityItem> {

    public PopOptionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            // Passing parent with false applies the item layout's params without attaching the
            // row.
            convertView = inflater.inflate(R.layout.layout_pop_item, parent, false);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(items.get(position).getName());
        // Both branches set a color, so a recycled row that was selected goes back to gray.
        if (selectedPosition == position) {
            holder.nameView.setTextColor(Color.parseColor("#6400c8"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#acaaaa"));
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
    }
}
