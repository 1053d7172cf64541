/*
 * Shows each Order as a row with teacher avatar, names, price, lesson progress, status text and
 * the comment and pay buttons. getView stores the looked-up holder in the holder field before
 * calling bindStatus. bindStatus, showCommentEntry and showCommentButton all write through that
 * field, so they must only run inside getView for the row being bound. bindStatus picks the status
 * label, total line, button visibility and colors from the order's status code, and attaches the
 * pay listener for unpaid orders. The comment button opens CommentActivity with the order as an
 * extra.
 */
package com.norleren.school.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.norleren.school.R;
import com.norleren.school.activitys.CommentActivity;
import com.norleren.school.activitys.WaitPayActivity;
import com.norleren.school.model.ClassDetail;
import com.norleren.school.model.Order;
import com.norleren.school.util.AndroidUtil;

import java.util.List;

public class OrderListAdapter extends AbstractListAdapter<Order> implements OnClickListener {

    private int position;
    /**
     * Working holder for the row currently being bound; it is shared with the bind helpers instead
     * of being passed as an argument.
     */
    private OrderViewHolder holder;
    /**
     * A RoundedBitmapDisplayer with radius 360 rounds the avatar corners; album_default is shown
     * while loading, for an empty URL and on failure, and results are cached in memory and on
     * disk.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.album_default)
            .showImageForEmptyUri(R.drawable.album_default).showImageOnFail(R.drawable.album_default).cacheInMemory(true).cacheOnDisk(true)
            .displayer(new RoundedBitmapDisplayer(360)).build();

    private int statusCode;

    public OrderListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        this.position = position;
        holder = null;
        final Order order = items.get(position);
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = View.inflate(context, R.layout.order_list_item, null);
            holder.headView = (ImageView) convertView.findViewById(R.id.riv_head);
            holder.teacherNameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
            holder.statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.classNameView = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.priceView = (TextView) convertView.findViewById(R.id.tv_class_price);
            holder.progressView = (TextView) convertView.findViewById(R.id.tv_class_progress);
            holder.totalView = (TextView) convertView.findViewById(R.id.tv_total);
            holder.confirmView = (TextView) convertView.findViewById(R.id.tv_confirm);
            holder.payView = (TextView) convertView.findViewById(R.id.tv_immediate_pay);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // 设置数据(不需要判订单是已完成还是进行中)
        imageLoader.displayImage(order.getHeadUrl(), holder.headView, options);
        // Concatenating with an empty string shows the text null instead of failing when the name
        // is missing.
        holder.teacherNameView.setText("" + order.getTeacherName());
        holder.priceView.setText("¥" + order.getPrice());
        holder.classNameView.setText(order.getSubjectName() + "(" + order.getClassName() + ")");
        bindStatus(order);
        holder.progressView.setText("已完成" + order.getFinishedCount() + "/" + order.getTotalCount() + "课时");
        // 评价
        holder.confirmView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check runs at tap time on the order captured for this row, so only statuses
                // 2, 3 and 9 open CommentActivity; for any other status the tap is ignored.
                if (order.getStatus() == 2 || order.getStatus() == 3 || order.getStatus() == 9) {
                    Intent intent = new Intent(context, CommentActivity.class);
                    intent.putExtra("orderItem", order);
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Maps the status code to a label: -1 已取消, 0 待支付, 2 进行中, 3 已上课, 5 退款中, 7 已退款, 9 已完成. Cases set
     * button visibility explicitly because a recycled row may still show another order's buttons.
     */
    private void bindStatus(final Order order) {
        statusCode = order.getStatus();
        switch (statusCode) {
            case -1:
                holder.statusView.setText("已取消");
                holder.totalView.setText("应付款：¥" + order.getAmount());
                holder.confirmView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            case 0:
                holder.statusView.setText("待支付");
                holder.totalView.setText("应付款：¥" + order.getAmount());
                holder.confirmView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.statusView.setText("进行中");
                holder.payView.setVisibility(View.GONE);
                showCommentEntry(order);
                break;
            case 3:
                holder.statusView.setText("已上课");
                holder.confirmView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            case 5:
                holder.statusView.setText("退款中");
                holder.confirmView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            case 7:
                holder.statusView.setText("已退款");
                holder.confirmView.setVisibility(View.GONE);
                holder.payView.setVisibility(View.GONE);
                break;
            case 9:
                holder.statusView.setText("已完成");
                showCommentButton(order);
                break;
        }
        // Runs after the switch, so for status -1 the amount-due text set above is replaced by the
        // amount-paid text; only status 0 keeps 应付款.
        if (statusCode != 0) {
            holder.totalView.setText("实付款：¥" + order.getAmount());
        }
        // 设置状态颜色
        if (statusCode == 7) {
            holder.statusView.setTextColor(AndroidUtil.getColor(R.color.color_999999));
        } else {
            holder.statusView.setTextColor(AndroidUtil.getColor(R.color.color_6400c8));
        }
        // 去付款
        if (statusCode == 0) {
            holder.payView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    WaitPayActivity.start(context, order.getOrderId(), "" + order.getAmount(), order.getOrderNo());
                }
            });
        }
    }

    /**
     * Shows the comment button as soon as any class detail has status 3 and stops there. Each
     * detail before that match hides it, and with an empty list the button keeps its previous
     * visibility.
     */
    private void showCommentEntry(Order order) {
        List<ClassDetail> classList = order.getClassDetails();
        for (int i = 0; i < classList.size(); i++) {
            int status = classList.get(i).getStatus();
            if (status == 3) {
                showCommentButton(order);
                break;
            } else {
                holder.confirmView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The button text depends on whether the order was already commented: 追加评价 for a follow-up,
     * otherwise 评价.
     */
    private void showCommentButton(Order order) {
        holder.payView.setVisibility(View.GONE);
        holder.confirmView.setVisibility(View.VISIBLE);
        if (order.isCommented()) {
            holder.confirmView.setText("追加评价");
        } else {
            holder.confirmView.setText("评价");
        }
    }

    @Override
    public void onClick(View v) {
        Order order = items.get(position);
        switch (v.getId()) {
            default:
                break;
        }
    }

    static class OrderViewHolder {
        ImageView headView;
        TextView teacherNameView;
        TextView statusView;
        TextView classNameView;
        TextView priceView;
        TextView progressView;
        TextView confirmView;
        TextView payView;
        TextView totalView;
        TextView spareView1;
        TextView spareView2;
    }

}
