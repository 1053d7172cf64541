/*
 * Lists Option entries as university rows with a logo, name, tags and a brochure badge. The badge
 * has two styles, chosen by whether the first admission entry is published.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.Option;

import java.util.List;

public class UniversityAdapter extends AbstractListAdapter<Option> {

    public UniversityAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Option university = items.get(position);
        UniversityViewHolder holder;
        if (convertView == null) {
            holder = new UniversityViewHolder();
            convertView = inflater.inflate(R.layout.item_arts_university, null);
            holder.logoView = (ImageView) convertView.findViewById(R.id.iv_arts_university_logo);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_arts_university_name);
            holder.brochureView = (TextView) convertView.findViewById(R.id.tv_arts_university_brochure);
            holder.tagsView = (TextView) convertView.findViewById(R.id.tv_arts_university_tags);
            convertView.setTag(holder);
        } else {
            holder = (UniversityViewHolder) convertView.getTag();
        }
        // Logo loading uses the imageLoader and displayOptions inherited from AbstractListAdapter.
        imageLoader.displayImage(university.getLogoUrl(), holder.logoView, displayOptions);
        holder.nameView.setText(university.getName());
        holder.tagsView.setText(university.getTags());
        List<Option.AdmissionInfo> admissions = university.getAdmissions();
        // The badge counts as published only when the admissions list is non-null, non-empty and
        // its first entry is published. Later entries are not checked, so a list whose first entry
        // is unpublished shows the unpublished style.
        if (admissions != null && !admissions.isEmpty() && admissions.get(0).isPublished()) {
            // Text, text color and background are all set in both branches, so a recycled row
            // never keeps the other style.
            holder.brochureView.setText(" 2016·简章 ");
            holder.brochureView.setTextColor(Color.parseColor("#ffffff"));
            holder.brochureView.setBackgroundResource(R.drawable.shape_round_stroke_6400c8);
        } else {
            holder.brochureView.setText(" 简章未发布 ");
            holder.brochureView.setTextColor(Color.parseColor("#808080"));
            holder.brochureView.setBackgroundResource(R.drawable.shape_dedede_round_hollow);
        }

        return convertView;
    }

    static class UniversityViewHolder {
        ImageView logoView;
        TextView nameView;
        TextView brochureView;
        TextView tagsView;
        TextView spareView1;
        TextView spareView2;
        TextView spareView3;
    }
}
