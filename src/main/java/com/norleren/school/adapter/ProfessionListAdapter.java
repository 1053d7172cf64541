/*
 * Lists Attendance entries as rows showing a head image plus name, position, school, professor and
 * description; child views are looked up once per inflated row and kept in a holder on its tag.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.Attendance;

public class ProfessionListAdapter extends AbstractListAdapter<Attendance> {

    public ProfessionListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Attendance attendance = items.get(position);
        ProfessionViewHolder holder;
        if (convertView == null) {
            holder = new ProfessionViewHolder();
            convertView = View.inflate(context, R.layout.layout_artexam_professon_item, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.positionView = (TextView) convertView.findViewById(R.id.tv_position);
            holder.schoolView = (TextView) convertView.findViewById(R.id.tv_school);
            holder.professorView = (TextView) convertView.findViewById(R.id.tv_professor);
            holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
            convertView.setTag(holder);
        } else {
            holder = (ProfessionViewHolder) convertView.getTag();
        }
        // All text fields are overwritten on each bind, so no value from a recycled row can
        // remain.
        holder.nameView.setText(attendance.getName());
        holder.positionView.setText(attendance.getPosition());
        holder.schoolView.setText(attendance.getSchool());
        holder.professorView.setText(attendance.getProfessor());
        holder.descView.setText(attendance.getDesc());
        // imageLoader and displayOptions are inherited from AbstractListAdapter; the head image is
        // requested on every bind, including for recycled rows, so each row asks for its own URL.
        imageLoader.displayImage(attendance.getHeadUrl(), holder.headView, displayOptions);
        return convertView;
    }

    class ProfessionViewHolder {
        ImageView headView;
        TextView nameView;
        TextView positionView;
        TextView schoolView;
        TextView professorView;
        TextView descView;
    }
}
