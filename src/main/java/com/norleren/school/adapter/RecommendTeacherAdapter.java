/*
 * Builds teacher recommendation rows showing the avatar, name, starting price, school, teaching
 * years, class, a free badge and an optional distance. Avatars use image options built here from
 * ImageOptions, and one DecimalFormat serves both price and distance. Each visibility is reset
 * first and then changed by the data, so recycled rows do not keep another teacher's badge or
 * distance.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.Teacher;
import com.norleren.school.util.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.text.DecimalFormat;

public class RecommendTeacherAdapter extends AbstractListAdapter<Teacher> {
	
	private static final String TAG = "RecomAdapter";
	/**
	 * Two fixed decimals with a leading zero, so 3 formats as 3.00 and 0.5 as 0.50.
	 */
	private DecimalFormat priceFormat = new DecimalFormat("0.00");
	private DisplayImageOptions imageOptions;
	
	
	public RecommendTeacherAdapter(Context context) {
		super(context);
		// Built once per adapter and reused for every avatar in the list.
		imageOptions = ImageOptions.getInstance()
				.getDisplayOptions(R.drawable.album_default,
						360);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Teacher teacher = getItem(position);
		RecommendTeacherHolder holder = null;

		if (convertView == null) {
			holder = new RecommendTeacherHolder();
			convertView = this.inflater.inflate(R.layout.layout_recom_teacher_item, parent, false);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.riv_head);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_start_price);
			holder.schoolView = (TextView) convertView.findViewById(R.id.tv_school);
			holder.yearView = (TextView) convertView.findViewById(R.id.tv_year);
			holder.classView = (TextView) convertView.findViewById(R.id.tv_class_name);
			holder.freeView = (TextView) convertView.findViewById(R.id.tv_free);
			holder.distanceView = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.distanceLayout = (LinearLayout) convertView.findViewById(R.id.ll_distance);
			convertView.setTag(holder);
		} else {
			holder = (RecommendTeacherHolder) convertView.getTag();
		}
		
		imageLoader.displayImage(teacher.getAvatarUrl(), holder.avatarView, imageOptions);
		holder.nameView.setText(teacher.getName());
		// The price is divided by 100.0 before formatting, so a value of 12345 shows as 123.45
		// between the currency sign and the suffix.
		holder.priceView.setText("￥" + priceFormat.format(teacher.getPrice()/100.0) + "元起");
		holder.schoolView.setText(teacher.getSchool());
		holder.yearView.setText(teacher.getTeachingYears() + "年教龄");
		holder.classView.setText(teacher.getClassName());
		holder.freeView.setVisibility(View.VISIBLE);
		if(!teacher.isFree()) {
			holder.freeView.setVisibility(View.GONE);
		}
		holder.distanceLayout.setVisibility(View.GONE);
		// A distance of exactly zero keeps the row hidden. Any other value shows it with two
		// decimals and a km suffix, so 1.5 becomes 1.50km.
		if(teacher.getDistance() != 0 ) {
			holder.distanceLayout.setVisibility(View.VISIBLE);
			String distance = priceFormat.format(teacher.getDistance())+ "km";
			// If the formatter renders the value as NaN, the row is hidden again instead of
			// showing that text.
			if("NaNkm".equals(distance)) {
				holder.distanceLayout.setVisibility(View.GONE);
			} else {
				holder.distanceView.setText(distance);	
			}
			
		}
		return convertView;
	}

	class RecommendTeacherHolder {
		ImageView avatarView;
		TextView nameView;
		TextView priceView;
		TextView schoolView;
		TextView classView;
		TextView yearView;
		TextView freeView;
		LinearLayout distanceLayout;
		TextView distanceView;
	}

}
