/*
 * Builds rows for ClassDetail items from the voice item layout. The six child views are looked up
 * once per inflated row and kept in a VoiceViewHolder on the row's tag, and recycled rows reuse
 * the holder fetched from the tag instead of searching the layout again.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.ClassDetail;

public class VoiceAdapter2 extends AbstractListAdapter<ClassDetail> {

    public VoiceAdapter2(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoiceViewHolder holder;
        if (convertView == null) {
            holder = new VoiceViewHolder();
            convertView = inflater.inflate(R.layout.fragment_base_voice_item, null);
            holder.voiceIcon = (ImageView) convertView.findViewById(R.id.rv_voice);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_voice_name);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_voice_time);
            holder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
            holder.updateNameView = (TextView) convertView.findViewById(R.id.tv_update_name);
            holder.uploadView = (TextView) convertView.findViewById(R.id.tv_upload);
            convertView.setTag(holder);
        } else {
            holder = (VoiceViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Declared as an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class VoiceViewHolder {
        ImageView voiceIcon;
        TextView nameView;
        TextView timeView;
        TextView deleteView;
        TextView updateNameView;
        TextView uploadView;
    }
}
