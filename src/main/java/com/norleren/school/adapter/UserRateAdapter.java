/*
 * Renders user comments on teachers: avatar, teacher name, date, professor, class, a rating from
 * three scores, and the text and photos of the comment's first entry. Later entries become
 * follow-ups, built as views at bind time and each tagged with the time since the original
 * comment. Thumbnails made by addPhotos open BigImageDetailActivity through openImageDetail, which
 * passes the tapped index and the thumbnail's screen bounds. The context must be an Activity,
 * because the constructor casts it.
 */
package com.norleren.school.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.activitys.BigImageDetailActivity;
import com.norleren.school.model.Comment;
import com.norleren.school.model.Comment.AppendItem;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class UserRateAdapter extends AbstractListAdapter<Comment> {
	private static final String TAG = "UserRateAdapter";
	private final Activity activity;

	public UserRateAdapter(Context context) {
		super(context);
		// Throws ClassCastException if the context is not an Activity. The activity is also used
		// for overridePendingTransition and to build the follow-up views.
		this.activity = (Activity) context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment comment = items.get(position);
		UserRateHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_user_rate_item, parent, false);
			holder = new UserRateHolder();
			holder.avatarView = (ImageView) convertView.findViewById(R.id.riv_rate_header);
			holder.teacherNameView = (TextView) convertView.findViewById(R.id.tv_rate_teacher_name);
			holder.dateView = (TextView) convertView.findViewById(R.id.tv_rate_date);
			holder.professorView = (TextView) convertView.findViewById(R.id.tv_rate_professor);
			holder.classView = (TextView) convertView.findViewById(R.id.tv_rate_class);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_rate_content);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_rate_sorce);
			holder.photoLayout = (LinearLayout) convertView.findViewById(R.id.ll_add_rate_photo);
			holder.appendLayout = (LinearLayout) convertView.findViewById(R.id.ll_append);
			convertView.setTag(holder);
		} else {
			holder = (UserRateHolder) convertView.getTag();
		}

		imageLoader.displayImage(comment.avatarUrl, holder.avatarView, displayOptions);
		holder.teacherNameView.setText(comment.teacherName);
		holder.dateView.setText(TimeUtils.formatDate(comment.createTime));
		holder.professorView.setText(comment.professor);
		holder.classView.setText("(" + comment.className + ")");
		// The three scores are summed and divided by 6.0 in floating point, so scores 5, 4 and 3
		// give 12 / 6.0 = 2.0.
		float score = (float) ((comment.firstScore + comment.secondScore + comment.thirdScore) / 6.0);
		holder.ratingBar.setRating(score);

		List<AppendItem> appendItems = comment.appendItems;
		// Entry 0 is the comment body, and entries from index 1 on are follow-ups.
		if (appendItems != null && appendItems.size() > 0) {
			holder.photoLayout.setVisibility(View.VISIBLE);
			// Cleared first so that addPhotos sees zero children and adds one thumbnail per photo,
			// instead of skipping or stacking on a recycled row's thumbnails.
			holder.photoLayout.removeAllViews();
			AppendItem appendItem1 = appendItems.get(0);
			final List<String> photos1 = appendItem1.photos;
			if (photos1 != null && photos1.size() > 0) {
				holder.photoLayout.setVisibility(View.VISIBLE);
				addPhotos(holder.photoLayout, photos1);
			} else {
				holder.photoLayout.removeAllViews();
				holder.photoLayout.setVisibility(View.GONE);
			}

			holder.contentView.setText(appendItem1.content);
			
			if(appendItems.size() > 1) {
				holder.appendLayout.setVisibility(View.VISIBLE);
				
				// A recycled row may still hold another comment's follow-ups; clearing leaves
				// child count 0 so all of these are added.
				holder.appendLayout.removeAllViews();
				if(holder.appendLayout.getChildCount() < appendItems.size()) {
					// Each follow-up adds, in this order under appendLayout, a time line, a text
					// line and a horizontal photo strip. The strip is added only when the
					// follow-up has photos.
					for (int i = 1; i < appendItems.size(); i++) {
						final AppendItem appendItem = appendItems.get(i);
						final List<String> photos = appendItem.photos;
						// The gap between the follow-up and the original comment is formatted by
						// TimeUtils and wrapped in brackets with the suffix shown below.
						long durTime = appendItem.createTime - comment.createTime;
						String durStr = TimeUtils.formatDuration(durTime);
						TextView appendTimeView = new TextView(activity);
						// One params object is shared by all three child views, and each gets
						// wrap-content size.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						appendTimeView.setLayoutParams(params);
						appendTimeView.setTextColor(Color.parseColor("#6400c8"));
						appendTimeView.setText("["+ durStr +"后追加]");
						holder.appendLayout.addView(appendTimeView);
						TextView appendContentView = new TextView(activity);
						appendContentView.setLayoutParams(params);
						appendContentView.setText(appendItem.content);
						holder.appendLayout.addView(appendContentView);
						
						if(photos != null && photos.size() > 0) {
							LinearLayout photoContainer = new LinearLayout(activity);
							photoContainer.setLayoutParams(params);
							photoContainer.setOrientation(LinearLayout.HORIZONTAL);
							addPhotos(photoContainer, appendItem.photos);
							holder.appendLayout.addView(photoContainer);
						}
					
					}
				}
				
			} else {
				holder.appendLayout.setVisibility(View.GONE);
			}
			
		} else {
			// A recycled row drops the text, photos and follow-ups of the comment it showed.
			holder.contentView.setText("");
			holder.photoLayout.removeAllViews();
			holder.appendLayout.removeAllViews();
		}

		return convertView;
	}

	/**
	 * Adds one 60dp square, center-cropped thumbnail per photo, but only when the layout holds
	 * fewer children than there are photos, so callers must clear or create the layout first. With
	 * three photos and an empty layout, three thumbnails are added at indices 0 to 2.
	 */
	private void addPhotos(LinearLayout layout, final List<String> photos) {
		if(layout != null && layout.getChildCount() < photos.size()) {
			for (int i = 0; i < photos.size(); i++) {
				final ImageView photoView = new ImageView(context);
				photoView.setLayoutParams(new LinearLayout.LayoutParams(AndroidUtil.dpToPx(60), AndroidUtil.dpToPx(60)));
				photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				photoView.setPadding(5, 0, 0, 5);
				imageLoader.displayImage(photos.get(i), photoView);
				// Copied into a final local so that each listener keeps its own index.
				final int index = i;
				photoView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The cast needs the list to be an ArrayList at runtime, or the tap throws
						// ClassCastException.
						openImageDetail((ArrayList<String>) photos, index, photoView);
					}
				});
				layout.addView(photoView);
			}
		}
	}

	/**
	 * Passes the photo list, the tapped index, and the thumbnail's on-screen position and size as
	 * extras, then turns off the default transition animation.
	 */
	private void openImageDetail(ArrayList<String> photos, int index, ImageView imageView) {
		Intent intent = new Intent(context, BigImageDetailActivity.class);
		intent.putExtra("images", photos);
		intent.putExtra("position", index);
		int[] location = new int[2];
		imageView.getLocationOnScreen(location);
		intent.putExtra("locationX", location[0]);
		intent.putExtra("locationY", location[1]);
		
		intent.putExtra("width", imageView.getWidth());
		intent.putExtra("height", imageView.getHeight());
		context.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	static class UserRateHolder {
		ImageView avatarView;
		TextView teacherNameView;
		TextView dateView;
		TextView professorView;
		TextView classView;
		TextView contentView;
		RatingBar ratingBar;
		LinearLayout photoLayout;
		ImageView photoSlot1;
		ImageView photoSlot2;
		ImageView photoSlot3;
		ImageView photoSlot4;
		ImageView photoSlot5;
		ImageView photoSlot6;
		ImageView photoSlot7;
		ImageView photoSlot8;
		ImageView photoSlot9;
		ImageView photoSlot10;
		LinearLayout appendLayout;
		
		TextView appendTimeView;
		TextView appendContentView;
	}

}
