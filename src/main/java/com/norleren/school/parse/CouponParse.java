/*
 * Turns a JSON array of coupon objects into ClassPackage entries with quantity, discount, id,
 * owning user id and name. parseList sends each element through parseCoupon, which also serves
 * parseObject, and keeps the result in the inherited list field. Any malformed element makes
 * parseList return null, although list still holds the elements parsed before it.
 */
package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.ClassPackage;

/**
 * 解析优惠券数据
 */
public class CouponParse extends ParseBase<ClassPackage> {

	public ClassPackage parseCouponText(String string) {
		return null;
	}

	@Override
	public ClassPackage parseString(String string) {
		return parseCouponText(string);
	}

	@Override
	public List<ClassPackage> parseList(String string) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(string);
			list = new ArrayList<ClassPackage>();
			// An empty array returns an empty list.
			if (jsonArray == null || jsonArray.length() == 0) {
				return list;
			}
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(parseCoupon(jsonArray.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	@Override
	public ClassPackage parseObject(JSONObject object)
			throws JSONException {
		return parseCoupon(object);
	}

	public ClassPackage parseCoupon(JSONObject obj) throws JSONException {

		ClassPackage entry = new ClassPackage();
		// Every value is kept as a string, so a numeric quantity 5 arrives as "5" and an absent
		// key as an empty string.
		entry.setQuantity(obj.optString("quantity"));
		entry.setDiscount(obj.optString("discount"));
		entry.setId(obj.optString("id"));
		entry.setUserId(obj.optString("user_id"));
		entry.setName(obj.optString("name"));
		return entry;
	}

}
