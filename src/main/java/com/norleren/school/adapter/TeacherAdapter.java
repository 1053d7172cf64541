/*
 * Binds Teacher items to recommendation rows with avatar, name, starting price, school, class name
 * and distance, reusing views through a holder in the view's tag. The avatar uses display options
 * from ImageOptions instead of the base class defaults. The year field and the distance block are
 * hidden on every bind, and the divider is hidden only on the last row.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.norleren.school.R;
import com.norleren.school.model.Teacher;
import com.norleren.school.util.ImageOptions;

public class TeacherAdapter extends AbstractListAdapter<Teacher> {

    private static final String TAG = "FavoriteAdapter";

    private DisplayImageOptions imageOptions;

    public TeacherAdapter(Context context) {
        super(context);
        imageOptions = ImageOptions.getInstance().getDisplayOptions(R.drawable.album_default, 360);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherViewHolder holder;
        // Final here although nothing inside getView captures it.
        final Teacher item = getItem(position);
        if (convertView == null) {
            holder = new TeacherViewHolder();
            convertView = inflater.inflate(R.layout.layout_recom_teacher_item, parent, false);

            holder.avatar = (ImageView) convertView.findViewById(R.id.riv_head);
            holder.teacherName = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            holder.startPrice = (TextView) convertView.findViewById(R.id.tv_start_price);
            holder.school = (TextView) convertView.findViewById(R.id.tv_school);
            holder.year = (TextView) convertView.findViewById(R.id.tv_year);
            holder.className = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.free = (TextView) convertView.findViewById(R.id.tv_free);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.distanceLayout = (LinearLayout) convertView.findViewById(R.id.ll_distance);

            holder.divider = convertView.findViewById(R.id.view_teacher_divider);

            convertView.setTag(holder);
        } else {
            holder = (TeacherViewHolder) convertView.getTag();
        }
        imageLoader.displayImage(item.getAvatarUrl(), holder.avatar, imageOptions);
        holder.teacherName.setText(item.getName());
        // The stored price is divided by 100.0 as a double, so 12050 shows as "120.5" and 12000 as
        // "120.0", between the prefix and suffix.
        holder.startPrice.setText("¥" + (item.getStartPrice() / 100.0) + "起");
        holder.school.setText(item.getSchool());

        // Hidden on every bind, so a recycled row never shows it.
        holder.year.setVisibility(View.GONE);

        holder.className.setText(item.getClassName());

        // The text is set even though the distance layout holding it is hidden just below.
        holder.distance.setText(item.getDistance() + "米");

        //distance gone
        holder.distanceLayout.setVisibility(View.GONE);

        // Compared with getCount() - 1, so with 4 teachers only position 3 hides the divider. Both
        // branches set visibility because rows are recycled.
        if(position == getCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class TeacherViewHolder {
        ImageView avatar;
        TextView teacherName;//老师名称
        TextView startPrice;//开始价格
        TextView school;//学校
        TextView year;//年级
        TextView className;//班级
        TextView free;
        TextView distance;//距离

        View divider;
        LinearLayout distanceLayout;
    }
}
