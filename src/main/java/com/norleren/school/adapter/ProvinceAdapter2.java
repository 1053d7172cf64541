/*
 * Lists province names as plain strings. Rows are black except the one at this adapter's own
 * selected index, which is purple. setSelected and setData change what getView shows, but neither
 * refreshes the list itself.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;

import java.util.List;

public class ProvinceAdapter2 extends AbstractListAdapter<String> {

    /**
     * Row index drawn in purple; if it matches no position, no row is highlighted.
     */
    private int selected;

    public ProvinceAdapter2(Context context, int selected) {
        super(context);
        this.selected = selected;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = inflater.inflate(R.layout.item_place_province, null);
            holder = new ViewHolder();
            holder.provinceName = (TextView) convertView.findViewById(
                    R.id.tv_place_province);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.provinceName.setText(items.get(position));
        if(selected == position) {
            holder.provinceName.setTextColor(Color.parseColor("#6400c8"));
        } else {
            holder.provinceName.setTextColor(Color.BLACK);
        }
        return convertView;
    }

    /**
     * Does not redraw; the caller must call notifyDataSetChanged for the new highlight to appear.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }

    public void setData(List<String> data) {
        // Replaces the list reference held in items without notifying, so the change is seen only
        // on the next redraw.
        items = data;
    }

    class ViewHolder {
        TextView provinceName;
    }
}
