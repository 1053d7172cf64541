/*
 * Renders ChoiceOption names as pop-up list labels and reuses each row through a holder kept in
 * the view tag. The row whose position equals the inherited selectedPosition gets the highlight
 * color, and every other row gets the other color.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.ChoiceOption;

public class ChoiceItemAdapter extends AbstractListAdapter<ChoiceOption> {

	public ChoiceItemAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row inflates the layout and caches its label. A recycled row reads the holder
		// back, so the tag must hold a ChoiceHolder.
		ChoiceHolder holder = null;
		if (convertView == null) {
			holder = new ChoiceHolder();
			convertView = this.inflater.inflate(R.layout.layout_pop_item, parent, false);
			holder.label = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		} else {
			holder = (ChoiceHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position).getName());
		
		if(this.selectedPosition == position) {
			holder.label.setTextColor(Color.parseColor("#6400c8"));
		} else {
			holder.label.setTextColor(Color.parseColor("#acaaaa"));
		}
		
		return convertView;
	}

	class ChoiceHolder {
		TextView label;
	}
}
