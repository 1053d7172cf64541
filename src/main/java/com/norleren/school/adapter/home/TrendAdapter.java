/*
 * Lists trend items, binding each item's image URL, title and subtitle into a recycled row. The
 * cover is loaded through the base class's imageLoader, and the text is set directly.
 */
package com.norleren.school.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.AbstractListAdapter;
import com.norleren.school.model.TrendItem;

public class TrendAdapter extends AbstractListAdapter<TrendItem> {

    public TrendAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read on every call, so a recycled row is always rebound to the item at this position.
        TrendItem trend = items.get(position);

        ViewHolder holder;
        if(convertView == null) {
            // Inflated against parent without attaching, so the row keeps the item layout's
            // params.
            convertView = inflater.inflate(R.layout.item_trend, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_trend);
            holder.title = (TextView) convertView.findViewById(R.id.tv_trend_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.tv_trend_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The cover is loaded from the item's URL each time the row is bound, including when the
        // view is reused.
        imageLoader.displayImage(trend.getImageUrl(), holder.cover);
        holder.title.setText(trend.getTitle());
        holder.subtitle.setText(trend.getSubtitle());

        return convertView;
    }

    /**
     * Caches the three child views on the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    static class ViewHolder {
        ImageView cover;
        TextView title;
        TextView subtitle;
    }
}
