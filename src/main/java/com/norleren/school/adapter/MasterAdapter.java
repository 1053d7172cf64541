/*
 * Binds Course items to rows showing name, description and avatar, reusing recycled rows through a
 * view holder kept in the view's tag. Each bind reloads the avatar URL with the shared image
 * loader, so a recycled row takes the new course's picture.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norleren.school.R;
import com.norleren.school.model.Course;
import com.norleren.school.util.ImageOptions;

public class MasterAdapter extends AbstractListAdapter<Course> {
    private DisplayImageOptions imageOptions;

    public MasterAdapter(Context context) {
        super(context);
        imageOptions = ImageOptions.getInstance().getDisplayOptions(R.drawable.album_default, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MasterViewHolder holder;
        // Read before the holder work so both the new-row and reused-row paths bind the same item.
        Course item = items.get(position);
        if (convertView == null) {
            holder = new MasterViewHolder();
            convertView = inflater.inflate(R.layout.layout_master_item, parent, false);

            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.desc = (TextView) convertView.findViewById(R.id.tv_desc);
            holder.avatar = (ImageView) convertView.findViewById(R.id.riv_head);

            convertView.setTag(holder);
        } else {
            // Reuse relies on every row carrying a MasterViewHolder tag, which holds because this
            // adapter has a single view type.
            holder = (MasterViewHolder) convertView.getTag();
        }

        holder.name.setText(item.getName());

        holder.desc.setText(item.getDescription());

        // No options are passed here, so the loader applies its own default display options.
        imageLoader.displayImage(item.getAvatarUrl(), holder.avatar);

        return convertView;
    }

    class MasterViewHolder {
        ImageView avatar;
        TextView name;
        TextView desc;
    }
}
