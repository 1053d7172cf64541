/*
 * Lists province names as plain strings, one TextView per row, and reuses rows through a static
 * holder stored in the view tag.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;

public class ProvinceAdapter extends AbstractListAdapter<String> {
	private final static String TAG = "ProvinceAdapter";

	public ProvinceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String item = this.items.get(position);
		ProvinceHolder holder = null;
		if (convertView == null) {
			holder = new ProvinceHolder();
			// The row is inflated with no parent, so the layout parameters on the XML root are not
			// applied.
			convertView = this.inflater.inflate(R.layout.item_province, null, false);
			holder.provinceView = (TextView) convertView.findViewById(R.id.tv_province);
			convertView.setTag(holder);
		}else {
			holder = (ProvinceHolder) convertView.getTag();
		}
		
		// The name is set on every bind, so a recycled row shows the current province.
		holder.provinceView.setText(item);
		
		return convertView;
	}
	
	static class ProvinceHolder {
		TextView provinceView;
	}

}
