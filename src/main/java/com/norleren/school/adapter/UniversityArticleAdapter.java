/*
 * Lists admission articles by title only, one TextView per row, held in a static holder in the
 * view tag. The constructor takes an Activity and hands it to the base as a plain Context.
 */
package com.norleren.school.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.AdmissionArticle;

public class UniversityArticleAdapter extends AbstractListAdapter<AdmissionArticle> {

	public UniversityArticleAdapter(Activity activity) {
		super(activity);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdmissionArticle article = items.get(position);
		UniversityArticleHolder holder = null;
		if (convertView == null) {
			// The row is inflated with no parent, so the layout parameters on the XML root are not
			// applied.
			convertView = inflater.inflate(R.layout.item_university_article, null, false);
			holder = new UniversityArticleHolder();
			holder.topView = (TextView) convertView.findViewById(R.id.tv_university_article_top);
			convertView.setTag(holder);
		} else {
			holder = (UniversityArticleHolder) convertView.getTag();
		}

		holder.topView.setText(article.getTitle());
		return convertView;
	}

	static class UniversityArticleHolder {
		TextView topView;
	}

}
