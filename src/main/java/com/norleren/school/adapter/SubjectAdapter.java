/*
 * Shows subjects as name-and-icon cells, and a tap on a cell opens SubjecTeacherActivity for that
 * subject. Icons load through the shared image loader with options built once in the constructor,
 * and rows are reused through a holder in the view tag.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.activitys.SubjecTeacherActivity;
import com.norleren.school.model.Subject;
import com.norleren.school.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class SubjectAdapter extends AbstractListAdapter<Subject> {
	
	private DisplayImageOptions imageOptions;

	public SubjectAdapter(Context context) {
		super(context);
		imageOptions = ImageOptions.getInstance().getDisplayOptions(R.drawable.album_default, 360);
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so that the click listener below can capture it.
		final Subject subject = items.get(position);
		SubjectHolder holder = null;
		if(convertView == null) {
			holder = new SubjectHolder();
			convertView = inflater.inflate(R.layout.fragment_base_subject_item, parent, false);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_subject_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_subject_icon);
			convertView.setTag(holder);
		} else {
			holder = (SubjectHolder) convertView.getTag();
		}
		holder.nameView.setText(subject.getName());
		imageLoader.displayImage(subject.getIconUrl(), holder.iconView, imageOptions);
		
		// The listener is replaced on every bind, so a recycled cell opens the subject it shows
		// now, not the one it was created for.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, SubjecTeacherActivity.class);
				// The whole Subject goes under the "info" key, so Subject must be Serializable or
				// Parcelable for this putExtra call to compile.
				intent.putExtra("info", subject);
				context.startActivity(intent);
				
			}
		});
		return convertView;
	}

	
	
	class SubjectHolder {
		TextView nameView;
		ImageView iconView;
	}

}
