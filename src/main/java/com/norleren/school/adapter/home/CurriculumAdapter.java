/*
 * Lists courses as cards. Each card has a cover image loaded by URL, the name, a line joining
 * lesson count, level, category and duration, and the discount and original prices. Row views are
 * recycled through a static ViewHolder.
 */
package com.norleren.school.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.adapter.AbstractListAdapter;
import com.norleren.school.model.Curriculum;

public class CurriculumAdapter extends AbstractListAdapter<Curriculum> {

    public CurriculumAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Fetched before inflating, so a bad position fails before any view work.
        Curriculum curriculum = items.get(position);

        ViewHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_curriculum, parent, false);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.iv_curriculum_des);
            holder.name = (TextView) convertView.findViewById(R.id.tv_curriculum_name);
            holder.info = (TextView) convertView.findViewById(R.id.tv_curriculum_info);
            holder.discounted = (TextView) convertView.findViewById(R.id.tv_curriculum_discounted);
            holder.cost = (TextView) convertView.findViewById(R.id.tv_curriculum_cost);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        imageLoader.displayImage(curriculum.getImageUrl(), holder.cover);
        holder.name.setText(curriculum.getName());
        // Builds the info line; lesson count 12, level L, category C and duration 45 give "12节 | L
        // | C | 45分钟".
        String info = String.format("%s节 | %s | %s " +
                "| %s分钟", curriculum.getLessonCount(), curriculum.getLevel(),
                curriculum.getCategory(), curriculum.getDuration());
        holder.info.setText(info);
        holder.discounted.setText("\u00A5" + curriculum.getDiscountPrice());
        holder.cost.setText("原价:\u00A5" + curriculum.getOriginalPrice());

        return convertView;
    }

    /**
     * Static so holders keep no reference to the adapter.
     */
    static class ViewHolder {
        ImageView cover;
        TextView name;
        TextView info;
        TextView discounted;
        TextView cost;
    }
}
