/*
 * Shows one order fetched from the server and lets the user pay, cancel, refund, confirm single
 * lessons or comment, depending on the order's status code. onCreate reads the order id from the
 * intent and the user id from StudentContext, then loadOrder fetches the order; only when that
 * succeeds do initViews, fillOrderInfo and bindListeners run, in that order, because the later two
 * use the views and lesson list that initViews sets up. Refund, cancel and per-lesson payment each
 * ask for confirmation in a RefundDialog before calling the server, then update the local
 * ClassDetail statuses and the list adapter. Status changes are posted as OrderItem events on
 * EventBus, and the activity itself is subscribed from onCreate until onDestroy.
 */
package com.norleren.school.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norleren.school.DataCenter;
import com.norleren.school.R;
import com.norleren.school.StudentContext;
import com.norleren.school.adapter.OrderClassAdapter;
import com.norleren.school.callback.ApiUrls;
import com.norleren.school.callback.HttpUtils;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.event.OrderItem;
import com.norleren.school.handler.ResponseProvider;
import com.norleren.school.handler.SingleItemHandler;
import com.norleren.school.handler.StringDataHandler;
import com.norleren.school.model.ClassDetail;
import com.norleren.school.model.Order;
import com.norleren.school.util.AppUtils;
import com.norleren.school.util.TimeUtils;
import com.norleren.school.util.ToastUtil;
import com.norleren.school.views.RefundDialog;
import com.norleren.school.views.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;

public class OrderDetailActivity extends SwipeBackActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    // 日志标记
    private static final String TAG = "OrderDetailActivity";

    private TextView dateView, orderIdView;
    private TextView amountView, totalView, classNumView;
    private TextView phoneView, teacherNameView, teachTypeView;
    private TextView statusView, classNameView, classProgressView;
    private TextView teachAddrView, refundView, commentView;
    private RoundImageView headerView;
    private LinearLayout footerLayout;
    private View classInfoTitleView;
    private ListView courseList;

    private ImageLoader imageLoader;
    private HashMap<String, String> requestParams;
    /**
     * Request body for refund and cancel calls; showRefundDialog and the cancel confirmation each
     * build a new map, and for refunds it carries the "partial" flag chosen in the dialog.
     */
    private HashMap<String, String> partialRefundParams;

    private Order order;
    private String orderId, userId;
    private DataCenter orderManager;

    /**
     * Lessons of the order, taken from order.getClassList() in initViews; checkItemStatus,
     * allItemsDone, requestRefund and onItemClick all read this list.
     */
    private List<ClassDetail> courseItems;

    /**
     * Set to true by checkItemStatus when any lesson has status 2 (refund) or status 3 or 4
     * (comment).
     */
    private boolean canRefund = false;
    private boolean canComment = false;
    /**
     * Chosen in the refund dialog and read by requestRefund's success handler to decide how lesson
     * statuses change.
     */
    private boolean isFullRefund;
    // 用来记录订单的状态
    private int orderStatus;
    private int selectedIndex;
    private String teachType;
    private OrderClassAdapter courseAdapter;
    /**
     * Context for dialogs and toasts created inside the anonymous listeners and callbacks.
     */
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        activity = this;
        imageLoader = ImageLoader.getInstance();
        EventBus.getDefault().register(this);
        orderManager = DataCenter.getInstance(this);

        orderId = getIntent().getStringExtra("order_id");
        userId = StudentContext.getInstance().schoolId;
        // Without an order id or user id nothing is requested, so the views are never looked up
        // and no click listeners are bound.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(userId)) {
            return;
        }
        loadOrder(userId, orderId);
    }

    private void loadOrder(String userId, String orderNo) {
        // For user "u1" and order "o9" this yields USERS_URL + "/u1/orders/o9".
        String orderUrl = ApiUrls.USERS_URL + "/" + userId + "/orders/" + orderNo;

        HttpUtils.getInstance().get(orderUrl, requestParams, new SingleItemHandler(
                new ResultCallback<Order>() {

                    @Override
                    public void onSuccess(Order orderItem) {
                        order = orderItem;
                        // A successful reply with no order closes the screen, since every later
                        // step reads order.
                        if (order == null) {
                            OrderDetailActivity.this.finish();
                            return;
                        }
                        // initViews must come first: fillOrderInfo reads courseItems and the
                        // header and footer views, and bindListeners sets listeners on views found
                        // there.
                        initViews();
                        fillOrderInfo();
                        bindListeners();
                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        // The server's message is shown and the screen closes, as there is nothing
                        // to display.
                        ToastUtil.show(activity, message);
                        OrderDetailActivity.this.finish();
                    }
                }));
    }

    private void initViews() {
        TextView titleView = (TextView) findViewById(R.id.tv_title_center);
        findViewById(R.id.iv_title_left).setOnClickListener(this);
        titleView.setText("订单详情");
        courseList = (ListView) findViewById(R.id.lv_order_course);
        // 订单详情头部
        View detailHeader = View.inflate(activity, R.layout.layout_order_detail, null);
        // The header is added as non-selectable, so it sits at list position 0 and does not
        // trigger onItemClick; lesson rows therefore start at position 1.
        courseList.addHeaderView(detailHeader, null, false);

        // 订单编号尾部
        View footerView = View.inflate(activity, R.layout.layout_order_number, null);
        courseList.addFooterView(footerView, null, false);

        // 头部的中的一些控件
        classInfoTitleView = detailHeader.findViewById(R.id.tv_classinfo_title);
        statusView = (TextView) detailHeader.findViewById(R.id.tv_order_detail_status);
        teacherNameView = (TextView) detailHeader.findViewById(R.id.tv_order_teacher_name);
        headerView = (RoundImageView) detailHeader.findViewById(R.id.rv_header);
        phoneView = (TextView) detailHeader.findViewById(R.id.tv_phone);

        teachTypeView = (TextView) detailHeader.findViewById(R.id.tv_teach_type);
        classNameView = (TextView) detailHeader.findViewById(R.id.tv_class_name);
        teachAddrView = (TextView) detailHeader.findViewById(R.id.tv_teach_add);
        classProgressView = (TextView) detailHeader.findViewById(R.id.tv_class_progress);
        totalView = (TextView) detailHeader.findViewById(R.id.tv_total);
        amountView = (TextView) detailHeader.findViewById(R.id.tv_order_amount);
        classNumView = (TextView) detailHeader.findViewById(R.id.tv_class_num);

        // 一些集中在尾部中的控件
        dateView = (TextView) footerView.findViewById(R.id.tv_order_date);
        orderIdView = (TextView) footerView.findViewById(R.id.tv_order_id);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.ll_order_footer);
        refundView = (TextView) footerView.findViewById(R.id.tv_order_refund);
        commentView = (TextView) footerView.findViewById(R.id.tv_comment);

        // 订单明细
        courseItems = order.getClassList();
        // The header and footer are added before setAdapter, which older Android versions require
        // for ListView.
        courseAdapter = new OrderClassAdapter(this, order);
        // 填充页面
        courseAdapter.replaceItems(courseItems);
        courseList.setAdapter(courseAdapter);
    }

    /**
     * 维护的一些对相关控件的监听
     */
    private void bindListeners() {
        refundView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        courseList.setOnItemClickListener(this);
    }

    /**
     * 填充订单信息
     */
    private void fillOrderInfo() {
        if (order == null) {
            return;
        }
        // 检测课程能否退款或评价
        checkItemStatus();
        updateStatusView();
        // 老师名
        teacherNameView.setText(order.getTeacherName());
        // 上课方式
        teachType = order.getTeachType();
        teachTypeView.setText(teachType);
        phoneView.setText("电话:4000000000转" + order.getPhone());
        // 上课地点
        if (teachType.equals("老师上门")) {
            teachAddrView.setText("上课地址:双方自行协商");
        } else if (teachType.equals("学生上门")) {
            teachAddrView.setText("上课地址:" + order.getAddress());
        }

        // 课程名+小课名
        classNameView.setText("课程信息:" + order.getCourseName() + "(" + order.getSubCourseName() + ")");
        // 加载头像
        imageLoader.displayImage(order.getAvatarUrl(), headerView);
        classProgressView.setText("\u00a5" + order.getProgressPrice());
        // 应付款或实付款
        if (order.getStatus() == 0) {
            amountView.setText("应付款:" + "\u00a5" + order.getAmount());
        } else {
            amountView.setText("实付款:" + "\u00a5" + order.getAmount());
        }
        // 总价格
        totalView.setText("\u00a5" + order.getTotalPrice());
        // For 10 lessons of 60 minutes this shows "10节(60分钟)".
        classNumView.setText(order.getClassCount() + "节" + "(" + order.getMinutes() + "分钟)");

        // 订单编号和下单日期
        orderIdView.setText("订单编号:" + order.getOrderNo());
        dateView.setText("下单日期:" + TimeUtils.formatDateTime(order.getCreateTime()));
    }

    /**
     * 对不同状态的订单进行填充
     */
    private void updateStatusView() {
        // Cached so onClick can pick what the refund and comment buttons do.
        orderStatus = order.getStatus();
        // Cancelled and unpaid orders hide the lesson rows, their title and the footer; for status
        // 0 the switch then shows the footer again so the pay and cancel buttons appear.
        if (orderStatus == -1 || orderStatus == 0) {
            if (courseAdapter != null) {
                // 清空订单明细
                courseAdapter.clearItems();
            }
            classInfoTitleView.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }
        switch (orderStatus) {
            case -1:
                statusView.setText("已取消");
                break;

            case 0:
                statusView.setText("待支付");
                footerLayout.setVisibility(View.VISIBLE);
                commentView.setVisibility(View.VISIBLE);

                commentView.setText("立即支付");
                refundView.setText("取消订单");
                break;

            // In-progress orders show the comment button only when a lesson has status 3 or 4.
            case 2:
                statusView.setText("课程进行中");
                showCourseArea();
                if (canComment) {
                    commentView.setText("评价");
                } else {
                    commentView.setVisibility(View.GONE);
                }
                break;

            case 3:
                statusView.setText("已上课");
                showCourseArea();
                break;

            // While a refund is pending or finished, no footer actions are offered.
            case 5:
                statusView.setText("退款中");
                footerLayout.setVisibility(View.GONE);
                break;

            case 7:
                statusView.setText("已退款");
                footerLayout.setVisibility(View.GONE);
                break;

            // Completed orders cannot be refunded from here; the comment label depends on whether
            // the order has already been commented.
            case 9:
                statusView.setText("已完成");
                showCourseArea();
                // 已评价过的订单显示追加评价
                if (order.isCommented()) {
                    commentView.setText("追加评价");
                } else {
                    commentView.setText("评价");
                }
                refundView.setVisibility(View.GONE);
                break;

            // Any other code leaves the status text and footer as the layout sets them.
            default:
                break;
        }
    }

    /**
     * 显示课程明细的内容
     */
    private void showCourseArea() {
        // Shared by statuses 2, 3 and 9, which all show lesson rows and footer buttons.
        courseList.setVisibility(View.VISIBLE);
        footerLayout.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                String phoneNumber = order.getPhone();
                // With no teacher phone on the order, only a toast is shown.
                if (!TextUtils.isEmpty(phoneNumber)) {
                    AppUtils.dialPhone(activity, "tel:4000000000," + phoneNumber);
                } else {
                    ToastUtil.show(activity, "老师没有提供电话");
                }
                break;

            case R.id.tv_order_refund:
                // The same button cancels an unpaid order and requests a refund for statuses 2 and
                // 9; for other statuses it does nothing.
                if (orderStatus == 0) {
                    cancelOrder();
                } else if (orderStatus == 2 || orderStatus == 9) {
                    showRefundDialog();
                }
                break;

            case R.id.tv_comment:
                // The same button opens payment for an unpaid order, passing the order number
                // twice and the amount as text, and opens CommentActivity with the order for
                // statuses 2 and 9.
                if (orderStatus == 0) {
                    // 去支付代码
                    WaitPayActivity.start(activity, order.getOrderNo(), order.getAmount() + "",
                            order.getOrderNo());
                } else if (orderStatus == 2 || orderStatus == 9) {
                    Intent intent = new Intent(this, CommentActivity.class);
                    intent.putExtra("orderItem", order);
                    startActivity(intent);
                }
                break;

            case R.id.iv_title_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 显示退款的Dialog
     */
    private void showRefundDialog() {
        // A new map on each call, so a choice made in an earlier dialog is not sent again.
        partialRefundParams = new HashMap<String, String>();
        final RefundDialog dialog;
        // If some lesson is refundable (status 2) the user picks partial or full refund; otherwise
        // a plain confirmation always asks for a full refund.
        if (canRefund) {
            dialog = new RefundDialog(activity, R.style.dialog_style, R.layout.dialog_request_refund);
            dialog.setTitleText("确认退款");
            // 选择不同的退款方式
            dialog.setRefundOptions(new String[]{"只退待上课并确认课酬", "全部退款"}, -1,
                    new RefundDialog.OptionSelectListener() {

                        @Override
                        public void onOptionSelected(int group) {
                            // Option 0 sends partial=true and option 1 sends partial=false, and
                            // isFullRefund is kept in step with the flag.
                            if (group == 0) {
                                partialRefundParams.put("partial", "true");
                                isFullRefund = false;
                            } else if (group == 1) {
                                partialRefundParams.put("partial", "false");
                                isFullRefund = true;
                            }
                        }
                    });
            showDialog(dialog);
        } else {
            dialog = new RefundDialog(activity, R.style.dialog_style, R.layout.dialog_no_title);
            dialog.setMessage("确定申请退款吗?");
            partialRefundParams.put("partial", "false");
            isFullRefund = true;
            showDialog(dialog);
        }
    }

    /**
     * 展示对话框
     */
    private void showDialog(final RefundDialog dialog) {
        // 退款事件
        dialog.setConfirmButton("确认退款", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRefund();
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

    /**
     * 判断订单中的课程能否退款或评价
     */
    private void checkItemStatus() {
        // Scans every lesson: for statuses [1, 2, 3] both canRefund and canComment become true,
        // while [1, 1] sets neither.
        for (int i = 0; i < courseItems.size(); i++) {
            int itemStatus = courseItems.get(i).getStatus();
            // 是否可以退款
            if (itemStatus == 2) {
                canRefund = true;
            }
            // 是否可评论
            if (itemStatus == 3 || itemStatus == 4) {
                canComment = true;
            }
        }
    }

    /**
     * 检测全部课程是否已完成
     */
    private boolean allItemsDone() {
        // True when no lesson is still in status 1 or 2, so an empty list also counts as done; [3,
        // 4] gives true, [3, 2] gives false.
        for (int i = 0; i < courseItems.size(); i++) {
            int status = courseItems.get(i).getStatus();
            if (status == 1 || status == 2) {
                // 有则直接返回，不更改订单的状态
                return false;
            }
        }
        return true;
    }

    /**
     * 向服务器申请订单退款
     */
    private void requestRefund() {
        // On success each lesson is remapped locally: a full refund turns [1, 2, 3] into [5, 6,
        // 3], a partial refund turns it into [5, 3, 3]; the footer is hidden and status 5 is
        // posted for both kinds.
        orderManager.refundClass(order.getOrderNo(), partialRefundParams, new ResponseProvider(null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                super.onSuccess(statusCode, headers, body);
                // 更新订单明细中各个课程的状态
                for (int i = 0; i < courseItems.size(); i++) {
                    ClassDetail orderDetail = courseItems.get(i);
                    int itemStatus = orderDetail.getStatus();
                    // 全部退款
                    if (isFullRefund) {
                        if (itemStatus == 1) {
                            orderDetail.setStatus(5);
                        } else if (itemStatus == 2) {
                            orderDetail.setStatus(6);
                        }
                        // Set inside the loop, so the status text only changes when the order has
                        // at least one lesson.
                        statusView.setText("退款中");
                    } else { // 部分退款
                        if (itemStatus == 1) {
                            orderDetail.setStatus(5);
                        } else if (itemStatus == 2) {
                            orderDetail.setStatus(3);
                        }
                    }
                }
                // 隐藏掉一些尾部的显示内容
                footerLayout.setVisibility(View.GONE);
                courseAdapter.notifyDataSetChanged();
                courseList.setAdapter(courseAdapter);
                // 通知订单状态的变化
                notifyStatus(5);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                super.onFailure(statusCode, headers, body, e);
                // On failure the lesson statuses are left unchanged.
                ToastUtil.show(activity, "退款失败，请稍后重试！");
            }
        });
    }

    /**
     * 取消订单，将状态置为-1(已取消)，并通知订单状态的变化
     */
    private void cancelOrder() {
        // 显示dialog
        final RefundDialog dialog = new RefundDialog(activity, R.style.dialog_style,
                R.layout.dialog_no_title);
        // On confirm the order is PUT with status -1; on success -1 is posted and the screen
        // closes, on failure the server's message is shown.
        dialog.setMessage("确定要取消该订单吗？");

        dialog.setConfirmButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定事件
                String url = ApiUrls.USERS_URL + "/" + order.getOrderNo() + "/orders";
                partialRefundParams = new HashMap<String, String>();
                partialRefundParams.put("status", "-1");

                HttpUtils.getInstance().put(url, partialRefundParams, new StringDataHandler(
                        new ResultCallback<String>() {

                            @Override
                            public void onSuccess(String msg) {
                                notifyStatus(-1);
                                OrderDetailActivity.this.finish();
                            }

                            @Override
                            public void onFailure(int statusCode, String message) {
                                ToastUtil.show(activity, "由于" + message + ",取消订单失败！");
                            }
                        }));

                // The dialog closes as soon as the request is sent, before any reply arrives.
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

    /**
     * 通过EventBus发送订单状态的变化
     */
    private void notifyStatus(int status) {
        // The status is written into this activity's own order object before it is posted, so the
        // event carries that same object.
        OrderItem orderItem = new OrderItem();
        order.setStatus(status);
        orderItem.order = order;
        EventBus.getDefault().post(orderItem);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 支付确认事件
        if (courseItems.get(position - 1).getStatus() == 2) {
            showPayConfirm(position - 1);
        }
    }

    /**
     * 显示支付确认
     */
    private void showPayConfirm(final int position) {
        final RefundDialog dialog = new RefundDialog(activity, R.style.dialog_style, R.layout.dialog_no_title);
        dialog.setMessage("确定支付本次课程?");

        dialog.setConfirmButton("确定支付", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 确定事件
                final ClassDetail item = order.getClassList().get(position);
                // 首先修改本地
                item.setStatus(3);
                courseAdapter.notifyDataSetChanged();

                String url = ApiUrls.USERS_URL + "/" + order.getOrderNo() + "/ordersClass";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("status", "3");
                // 获取本地课程的编号
                params.put("no", item.getNo());
                HttpUtils.getInstance().put(url, params, new ResponseProvider(null) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                        super.onSuccess(statusCode, headers, body);
                        // resultCode 0 from the response marks success. Any other code puts the row
                        // back to waiting for confirmation (2), with no message.
                        if (this.statusCode == 0) {
                            // 代表支付成功，更新条目的状态
                            item.setStatus(3);
                            courseAdapter.notifyDataSetChanged();
                            // 在更新一次订单的状态(判断是否全部支付完)
                            if (allItemsDone()) {
                                statusView.setText("已完成");
                                // 通知订单状态的变化
                                notifyStatus(9);
                            }
                        } else {
                            item.setStatus(2);
                            courseAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable e) {
                        // On a network or HTTP failure the row returns to status 2 so the user can
                        // tap it again.
                        super.onFailure(statusCode, headers, body, e);
                        ToastUtil.show(activity, "支付失败，请重试！");
                        item.setStatus(2);
                        courseAdapter.notifyDataSetChanged();
                    }
                });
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

    // 订阅
    public void onEvent(OrderItem orderItem) {
        String type = orderItem.getType();
        if (type.equals("is_commented")) {
            order = orderItem.getOrder();
            updateStatusView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page tracking: the page start here pairs with the page end in onPause.
        MobclickAgent.onPageStart("订单详情");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("订单详情");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to this destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
