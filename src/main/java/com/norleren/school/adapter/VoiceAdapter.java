/*
 * Lists recorded audio items with their name and creation time, formatted to the minute by one
 * shared SimpleDateFormat. Rows are reused through a holder in the view tag. On each bind the
 * upload view is hidden, and the delete and update views get new click listeners.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.AudioRecord;

import java.text.SimpleDateFormat;

public class VoiceAdapter extends AbstractListAdapter<AudioRecord> {
	
	
	/**
	 * The pattern yyyy-MM-dd HH:mm drops seconds. SimpleDateFormat is not thread-safe, so this
	 * instance suits binding on the UI thread only.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public VoiceAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AudioRecord ar = items.get(position);
		VoiceHolder holder = null;
		if(convertView == null) {
			holder = new VoiceHolder();
			// The row is inflated with no parent, so the layout parameters on the XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.fragment_base_voice_item, null);
			holder.iconView = (ImageView) convertView.findViewById(R.id.rv_voice);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_voice_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_voice_time);
			holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
			holder.updateView = (TextView) convertView.findViewById(R.id.tv_update_name);
			holder.uploadView = (TextView) convertView.findViewById(R.id.tv_upload);
			convertView.setTag(holder);
		} else {
			holder = (VoiceHolder) convertView.getTag();
		}
		
		// Hidden on every bind, so no row shows the upload view.
		holder.uploadView.setVisibility(View.GONE);
		holder.nameView.setText(ar.getName());
		holder.timeView.setText(dateFormat.format(ar.getCreateTime()));
		holder.deleteView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		
		holder.updateView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
			}
		});
		return convertView;
	}
	
	
	class VoiceHolder {
		ImageView iconView;
		TextView nameView;
		TextView timeView;
		TextView updateView;
		TextView deleteView;
		TextView uploadView;
	}

}
