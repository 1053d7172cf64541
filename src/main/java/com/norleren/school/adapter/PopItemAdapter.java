/*
 * Shows plain strings as pop-up list labels, with one holder per row kept in the view tag. The
 * inherited selectedPosition picks the row drawn in the highlight color.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;

public class PopItemAdapter extends AbstractListAdapter<String> {
	

	public PopItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PopItemHolder holder = null;
		if (convertView == null) {
			holder = new PopItemHolder();
			convertView = this.inflater.inflate(R.layout.layout_pop_item, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		} else {
			holder = (PopItemHolder) convertView.getTag();
		}
		// The color is set on every bind in both branches, so a recycled row never keeps another
		// row's highlight.
		holder.label.setText(items.get(position));
		
		if(this.selectedPosition == position) {
			holder.label.setTextColor(Color.parseColor("#6400c8"));
		} else {
			holder.label.setTextColor(Color.parseColor("#acaaaa"));
		}
		return convertView;
	}

	class PopItemHolder {
		TextView label;
	}

}
