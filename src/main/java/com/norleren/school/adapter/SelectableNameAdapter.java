/*
 * Shows SubjectCategory names as pop-up labels. The row at selectedIndex gets the highlight color
 * and every other row gets the other color, reapplied on each bind so recycled rows stay correct.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.SubjectCategory;

public class SelectableNameAdapter extends AbstractListAdapter<SubjectCategory> {
	
	/**
	 * -1 matches no position, so nothing is highlighted before the first setSelectedPosition call.
	 */
	private int selectedIndex = -1;

	public SelectableNameAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectableNameHolder holder = null;
		if (convertView == null) {
			holder = new SelectableNameHolder();
			convertView = this.inflater.inflate(R.layout.layout_pop_item, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		} else {
			holder = (SelectableNameHolder) convertView.getTag();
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

	class SelectableNameHolder {
		TextView label;
	}

}
