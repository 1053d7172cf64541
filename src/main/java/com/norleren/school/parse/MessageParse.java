package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Exam;

/**
 * 解析列表
 */
public class MessageParse extends ParseBase<Exam> {

	private static final String TAG = "MessageParse";

	public Exam parseMessageText(String string) {
		return null;
	}

	@Override
	public Exam parseString(String string) {
		return parseMessageText(string);
	}

	public Exam parseMessage(JSONObject obj) {

		Exam exam = new Exam();
		// The id comes from the "_id" key, not "id".
		exam.setId(obj.optString("_id"));
		exam.setType(obj.optString("type"));
		exam.setTitle(obj.optString("title"));
		exam.setContent(obj.optString("content"));
		exam.setCtime(obj.optLong("ctime"));
		exam.setStatus(obj.optInt("status"));
		exam.setOrderId(obj.optString("order_id"));

		return exam;
	}

	@Override
	public List<Exam> parseList(String string) {
		JSONArray array;
		try {
			array = new JSONArray(string);
			// A non-object element throws after list is replaced, so the items parsed before it
			// are returned. An empty array returns an empty list. A non-array string returns list
			// as it was.
			list = new ArrayList<Exam>();
			if (array == null || array.length() == 0) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				list.add(parseMessage(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public Exam parseObject(JSONObject object) throws JSONException {
		return parseMessage(object);
	}
}
