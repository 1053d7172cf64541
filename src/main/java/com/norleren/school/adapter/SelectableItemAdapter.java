/*
 * Shows Subject names as pop-up labels and highlights one row. The selection lives in this class's
 * own selectedIndex, not the inherited field: setSelectedPosition writes it and getView compares
 * each position with it.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.Subject;

public class SelectableItemAdapter extends AbstractListAdapter<Subject> {
	
	/**
	 * Starts at -1, which matches no position, so no row is highlighted until a selection is set.
	 */
	private int selectedIndex = -1;

	public SelectableItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableHolder holder = null;
		if (convertView == null) {
			holder = new SelectableHolder();
			convertView = this.inflater.inflate(R.layout.layout_pop_item, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		} else {
			holder = (SelectableHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position).getName());
		
		if(this.selectedIndex == position) {
			holder.label.setTextColor(Color.parseColor("#6400c8"));
		} else {
			holder.label.setTextColor(Color.parseColor("#acaaaa"));
		}
		
		return convertView;
	}

	
	@Override
	public void setSelectedPosition(int selectedPos) {
		this.selectedIndex = selectedPos;
	}

	class SelectableHolder {
		TextView label;
	}

}
