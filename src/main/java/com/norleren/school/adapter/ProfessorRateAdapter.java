/*
 * Binds each ExpertComment to a row showing the avatar, name, formatted creation date, description
 * and comment text. Each inflated row looks up its views once and keeps them in a static holder in
 * the view tag. The avatar loads through the inherited image loader with the inherited display
 * options.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.ExpertComment;
import com.norleren.school.util.TimeUtils;

public class ProfessorRateAdapter extends AbstractListAdapter<ExpertComment> {

	public ProfessorRateAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ExpertComment comment = items.get(position);
		ProfessorRateHolder profHolder = null;
		if(convertView == null) {
			// The row is inflated with no parent, so the layout parameters on the XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.layout_prof_rate_item, null, false);
			profHolder = new ProfessorRateHolder();
			profHolder.avatarView = (ImageView) convertView.findViewById(R.id.iv_professor_header);
			profHolder.nameView = (TextView) convertView.findViewById(R.id.tv_rate_professor_name);
			profHolder.dateView = (TextView) convertView.findViewById(R.id.tv_rate_ctime_date);
			profHolder.desView = (TextView) convertView.findViewById(R.id.tv_rate_professor_des);
			profHolder.contentView = (TextView) convertView.findViewById(R.id.tv_rate_prof_content);
			convertView.setTag(profHolder);
			
		} else {
			profHolder = (ProfessorRateHolder) convertView.getTag();
		}
		// Every field is set on each bind, including on reused rows, so no value from a previous
		// comment survives.
		imageLoader.displayImage(comment.getAvatarUrl(), profHolder.avatarView, displayOptions);
		profHolder.nameView.setText(comment.getName());
		profHolder.dateView.setText(TimeUtils.formatDate(comment.getCreateTime()));
		profHolder.desView.setText(comment.getDescription());
		profHolder.contentView.setText(comment.getContent());
		return convertView;
	}
	
	static class ProfessorRateHolder {
		ImageView avatarView;
		TextView nameView;
		TextView dateView;
		TextView desView;
		TextView contentView;
	}

}
