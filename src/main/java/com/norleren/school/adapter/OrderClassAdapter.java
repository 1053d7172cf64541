/*
 * Lists the lessons of one order, one row per lesson. Each row shows the lesson's index against
 * the total count and a duration taken from the order. Its status label gets text, background and
 * colors chosen from the lesson's integer status. getView stores the current lesson and status in
 * fields, and applyStatus reads the status field, so that field must be set first. showPayDialog's
 * confirm handler marks the stored lesson as status 3. If noUnpaidClasses then finds no lesson
 * left at 1 or 2, the handler sets the order to status 9 and posts it on the default EventBus.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.norleren.school.R;
import com.norleren.school.activitys.VoiceActivity;
import com.norleren.school.event.OrderItem;
import com.norleren.school.model.ClassDetail;
import com.norleren.school.model.Order;
import com.norleren.school.util.AndroidUtil;
import com.norleren.school.views.RefundDialog;

public class OrderClassAdapter extends AbstractListAdapter<ClassDetail> {
    private static final String LOG_TAG = "OrderClassAdapter";
    private final Order course;
    /**
     * Status of the row bound most recently in getView; applyStatus reads it instead of taking a
     * parameter.
     */
    private int status;

    /**
     * Lesson of the row bound most recently in getView; the pay dialog's confirm handler changes
     * whichever lesson this holds at the time it runs.
     */
    private ClassDetail classInfo;

    public OrderClassAdapter(Context context, Order course) {
        super(context);
        this.course = course;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        classInfo = items.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_order_class_item, null);
            holder = new ViewHolder();
            holder.classNo = (TextView) convertView.findViewById(R.id.tv_class_no);
            holder.classNumber = (TextView) convertView.findViewById(
                    R.id.tv_class_number);
            holder.classStatus = (TextView) convertView.findViewById(
                    R.id.tv_class_status);
            holder.lookRecording = (TextView) convertView.findViewById(
                    R.id.tv_look_recording);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Must be assigned before applyStatus, which reads the field rather than classInfo.
        status = classInfo.getStatus();
        applyStatus(holder);
        int totalCount = getCount();
        // Shows total and 1-based position: with 5 lessons, position 2 gives "5-3".
        holder.classNo.setText(totalCount + "-" + (position + 1));
        // The count is fixed at one lesson, with the order's duration in minutes: duration 45
        // shows "1课时(45分钟)".
        holder.classNumber.setText(1 + "课时(" + course.getDuration() + "分钟)");
        holder.lookRecording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts VoiceActivity with no extras, so every row opens the same screen.
                context.startActivity(new Intent(context, VoiceActivity.class));
            }
        });

        return convertView;
    }

    private void applyStatus(ViewHolder holder) {
        // A status outside 1 to 7 sets no text, so a recycled row keeps the label from its
        // previous lesson.
        switch (status) {
            case 1:
                holder.classStatus.setText("待上课");
                break;
            case 2:
                holder.classStatus.setText("确认课酬");
                break;
            case 3:
                holder.classStatus.setText("已完成");
                break;
            case 4:
                holder.classStatus.setText("已结束");
                break;
            case 5:
                holder.classStatus.setText("退款中");
                break;
            case 6:
                holder.classStatus.setText("协商退款中");
                break;
            case 7:
                holder.classStatus.setText("已退款");
                break;
        }

        // Each branch sets a background, so a recycled row that had status 2 is reset to white.
        if (status == 2) {
            holder.classStatus.setBackgroundResource(R.drawable.shape_confirm_class_bg);
        } else {
            holder.classStatus.setBackgroundColor(Color.WHITE);
        }

        //灰色
        int grayColor = AndroidUtil.getColor(R.color.color_777777);
        //鲜艳紫色
        int brightPurpleColor = AndroidUtil.getColor(R.color.color_6400C8);

        if (status == 3 || status == 4 || status == 7) {//状态为3或者4或者7颜色置灰色
            holder.classStatus.setTextColor(grayColor);
            holder.classNo.setTextColor(grayColor);
            holder.classNumber.setTextColor(grayColor);
            holder.classNo.setBackgroundResource(R.drawable.shape_order_class_normal);
        } else {
            // Every status other than 3, 4 and 7, including unknown values, gets the purple text
            // and the processing background.
            holder.classStatus.setTextColor(brightPurpleColor);
            holder.classNo.setTextColor(brightPurpleColor);
            holder.classNumber.setTextColor(brightPurpleColor);
            holder.classNo.setBackgroundResource(R.drawable.shape_order_class_processing);
        }

    }

    //确认支付本次课程的对话框
    private void showPayDialog() {
        final RefundDialog dialog = new RefundDialog(
                context, R.style.dialog_style, R.layout.dialog_no_title);
        dialog.setMessage("确定支付本次课程?");
        dialog.setConfirmButton("确定支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更改当前课时状态
                Log.e(LOG_TAG, "onSuccess: mClassInfo" + classInfo);
                // Status 3 is one of the gray "done" states in applyStatus; notifyDataSetChanged
                // redraws the rows with it.
                classInfo.setStatus(3);
                notifyDataSetChanged();

                //判断是否还有未支付的课时
                if (noUnpaidClasses()) {
                    // Reached only once no lesson is still at status 1 or 2; the whole order then
                    // moves to status 9.
                    OrderItem orderItem = new OrderItem();
                    orderItem.index = 1;
                    course.setStatus(9);
                    orderItem.order = course;
                    EventBus.getDefault().post(orderItem);
                }
                // The dialog closes whether or not the event was posted.
                dialog.dismiss();
            }
        });
        dialog.setCancelButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    //课时没有未支付的
    private boolean noUnpaidClasses() {
        int status;
        boolean isOK = true;
        // Stops at the first lesson with status 1 or 2; an empty list returns true.
        for (int i = 0; i < items.size(); i++) {
            status = items.get(i).getStatus();
            if (status == 1 || status == 2) {//只要有待上课 或者 确认课酬中，不成立
                isOK = false;
                break;
            }
        }
        return isOK;
    }

    static class ViewHolder {
        TextView classNo;
        TextView classNumber;
        TextView classStatus;
        TextView lookRecording;
    }
}
