/*
 * Shows each Article2 as a list row holding only its title, reusing recycled row views and caching
 * the title TextView in a holder stored on the row's tag.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.Article2;

public class ArtexamArticleAdapter extends AbstractListAdapter<Article2> {

    public ArtexamArticleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArtexamArticleViewHolder holder;
        if (convertView == null) {
            holder = new ArtexamArticleViewHolder();
            // Passing the parent with attachToRoot false lets the layout's own size attributes
            // apply while the ListView still adds the row itself.
            convertView = inflater.inflate(R.layout.item_artexam_article, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);
        } else {
            holder = (ArtexamArticleViewHolder) convertView.getTag();
        }
        Article2 item = getItem(position);
        holder.titleView.setText(item.getTitle());
        return convertView;
    }


    class ArtexamArticleViewHolder {
        TextView titleView;
    }
}
