/*
 * Builds Order models from a JSON object, object text or an array of objects, together with each
 * order's per-class details. Every path ends in parseOrder(JSONObject), which stores the order it
 * is building in the order field. parseClassDetails then writes the finished-class count into that
 * field, so the field must be set before the details are parsed. parseList also replaces the
 * inherited dataList on each successful call.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.ClassDetail;
import com.norleren.school.model.Order;

/** 订单 */
public class OrderParse extends ParseBase {
	/**
	 * Holds the most recently built order and is shared between parseOrder(JSONObject) and
	 * parseClassDetails.
	 */
	private Order order;

	@Override
	public Object parseObject(JSONObject json) throws JSONException {
		return parseOrder(json);
	}

	@Override
	public Object parseString(String response) {
		return parseOrder(response);
	}

	public Order parseOrder(String response) {
		Order order = null;
		// The literal text "null" is handled like empty input and yields null without parsing.
		if (!TextUtils.isEmpty(response) && !response.equals("null")) {
			try {
				JSONObject json = new JSONObject(response);
				order = parseOrder(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return order;
	}

	@Override
	public List<Order> parseList(String response) {
		List<Order> list = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONArray array = new JSONArray(response);
				// Unlike some sibling parsers, an empty array returns null here, not an empty
				// list.
				if (array == null || array.length() == 0) {
					return list;
				}
				// The returned list is this same dataList object.
				dataList = new ArrayList<Order>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					dataList.add(parseOrder(json));
				}
				list = dataList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return list;
	}

	public Order parseOrder(JSONObject json) throws JSONException {
		// This assignment must come before parseClassDetails below, because that method stores the
		// finished count on this field.
		order = new Order();
		order.setStudentId(json.optString("student_id"));
		order.setTeacherId(json.optString("teacher_id"));
		order.setTeacherRealName(json.optString("teacher_real_name"));
		order.setTeachAddress(json.optString("teach_address"));
		order.setTeachType(json.optString("teach_type"));
		order.setTeacherHeadImg(json.optString("teacher_head_img"));
		order.setSubjectName(json.optString("subject_name"));
		order.setClassName(json.optString("class_name"));
		order.setClassPrice(json.optDouble("class_price"));
		order.setOrderAmount(json.optLong("order_amount"));
		order.setPayAmount(json.optLong("pay_amount"));
		order.setOrderId(json.optString("order_id"));
		order.setStatus(json.optInt("status"));
		order.setQuantity(json.optInt("quantity"));
		order.setCommented(json.optBoolean("is_comment"));
		order.setTeacherExtNo(json.optString("teacher_ext_no"));
		order.setClassMin(json.optInt("class_min"));
		// class_detail is read as text and parsed again. If it is absent, optString gives "", and
		// the details stay null with no finished count set.
		List<ClassDetail> classDetails = parseClassDetails(json.optString(
				"class_detail"));
		order.setClassDetails(classDetails);
		order.setCtime(json.optLong("ctime"));
		order.setRefundTime(json.optLong("refund_time"));
		order.setRefundingTime(json.optLong("refunding_time"));
		return order;
	}

	private List<ClassDetail> parseClassDetails(String response) throws JSONException {
		List<ClassDetail> classDetails = null;
		if (!TextUtils.isEmpty(response)) {
			JSONObject json = new JSONObject(response);
			// json.length() counts keys, and the loop expects them to be exactly no_0 through
			// no_(n-1). For example, {"no_0":{"status":3},"no_1":{"status":1}} gives two details
			// and a finished count of 1. Keys no_1 and no_2 with no no_0 make getJSONObject throw,
			// and the exception propagates out of parseOrder.
			if (json == null || json.length() == 0) {
				return classDetails;
			}
			classDetails = new ArrayList<ClassDetail>();
			int num = 0;
			for (int i = 0; i < json.length(); i++) {
				JSONObject classDetailInJson = json.getJSONObject("no_" + i);
				ClassDetail classDetail = new ClassDetail();
				classDetail.setNo(classDetailInJson.optString("no"));
				classDetail.setStatus(classDetailInJson.optInt("status"));
				classDetail.setConsumedTime(classDetailInJson.optLong("consumed_time"));
				classDetail.setCompletedTime(classDetailInJson.optLong("completed_time"));
				classDetail.setSettlementTime(classDetailInJson.optLong("settlement_time"));
				classDetail.setRefundedTime(classDetailInJson.optLong("refunded_time"));
				classDetail.setClassMin(classDetailInJson.optInt("class_min"));
				// A status that is absent reads as 0, so it is not counted.
				if (classDetailInJson.optInt("status") == 3 ||
						classDetailInJson.optInt("status") == 4) {
					num++;
				}
				classDetails.add(classDetail);
			}

			// number of classes with status 3 or 4
			order.setFinishedCount(num);
		}
		return classDetails;
	}
}
