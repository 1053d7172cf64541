/*
 * Fills a list with AdmissionArticle rows showing title and creation time, inflating the item
 * layout only for new rows and caching its two text views in a holder kept on the row's tag.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.AdmissionArticle;
import com.norleren.school.util.TimeUtils;

public class ArticleListAdapter extends AbstractListAdapter<AdmissionArticle> {


    public ArticleListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdmissionArticle article = items.get(position);
        ArticleViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article, null, false);
            holder = new ArticleViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_article_title);
            holder.ctimeView = (TextView) convertView.findViewById(R.id.tv_article_ctime);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        holder.titleView.setText(article.getTitle());
        // The raw ctime value is passed through TimeUtils.formatDate and is never shown directly,
        // so any change to the date text belongs in that helper.
        holder.ctimeView.setText(TimeUtils.formatDate(article.getCtime()));
        return convertView;
    }

    private static class ArticleViewHolder {
        TextView titleView;
        TextView ctimeView;
    }

}
