/*
 * Wraps a server reply envelope. fromBytes and fromJson read the data, code and msg keys into
 * public fields, and fromJsonWithTotal also reads total. Failures become local codes instead of
 * exceptions: 2 for empty bytes and 3 for text that is not a JSON object. In both cases data is
 * set to "" and a message is filled in.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Result {
	public String data;
	public int code;
	public String message;
	public int total;

	public static Result fromBytes(byte[] bytes) {
		// Decodes with the platform default charset, which is UTF-8 on Android.
		String json = new String(bytes);
		if (!TextUtils.isEmpty(json)) {
			return fromJson(json);
		} else {
			Result result = new Result();
			result.code = 2;
			result.data = "";
			result.message = "获取数据为空，请重试";
			return result;
		}

	}

	public static Result fromJson(String json) {
		Result result = new Result();
		try {
			JSONObject obj = new JSONObject(json);
			// data stays raw text; if it holds an array or object, optString returns its JSON text
			// for the parser classes.
			result.data = obj.optString("data");
			result.code = obj.optInt("code");
			result.message = obj.optString("msg");
		} catch (JSONException e) {
			result.code = 3;
			result.data = "";
			result.message = "未知的数据结构";
		}
		return result;
	}

	public static Result fromJsonWithTotal(String json) {
		Result result = new Result();
		try {
			JSONObject obj = new JSONObject(json);
			result.data = obj.optString("data");
			result.code = obj.optInt("code");
			result.message = obj.optString("msg");
			// total is 0 when the key is absent.
			result.total = obj.optInt("total");
		} catch (JSONException e) {
			result.code = 3;
			result.data = "";
			result.message = "未知的数据结构";
		}
		return result;
	}
}
