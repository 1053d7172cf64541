/*
 * Binds Exam items to message rows, showing the title, the content and a time formatted by
 * TimeUtils.formatMonthDayTime. Rows are reused through a holder kept in the view's tag.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleren.school.R;
import com.norleren.school.model.Exam;
import com.norleren.school.util.TimeUtils;

public class MessageAdapter extends AbstractListAdapter<Exam>{

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        // Goes through the base getItem, which throws for a position out of range.
        Exam exam = getItem(position);
        if (convertView == null) {
            holder = new MessageViewHolder();

            convertView = inflater.inflate(R.layout.item_message_list, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.tv_message_title);
            holder.date = (TextView) convertView.findViewById(R.id.tv_message_date);
            holder.content = (TextView) convertView.findViewById(R.id.tv_message_content);

            convertView.setTag(holder);
        }else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        holder.title.setText(exam.getTitle());
        holder.content.setText(exam.getContent());
        // The raw value from getTime is passed straight to the formatter.
        holder.date.setText(TimeUtils.formatMonthDayTime(exam.getTime()));

        return convertView;
    }

    /**
     * getView looks up and fills only title, content and date.
     */
    class MessageViewHolder {
        LinearLayout container;
        TextView content;
        TextView date;
        TextView title;
        TextView spareText1;
        TextView spareText2;
    }
}
