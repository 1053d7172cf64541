/*
 * Turns a JSON array of subject objects into Subject entries holding an id, an image and a name.
 * parseList builds each one through parseSubject, also used by parseObject. It stores the result
 * in the inherited list field and returns null for non-array text or a non-object element.
 */
package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Subject;

/**
 * 课程分类解析
 */
public class SubjectParse extends ParseBase<Subject> {

	private static final String TAG = "CourseParse";

	public Subject parseSubjectText(String string) {
		return null;
	}

	@Override
	public Subject parseString(String string) {
		return parseSubjectText(string);
	}

	/**
	 * All three fields use optString, so absent keys yield empty strings and a number 7 becomes
	 * "7".
	 */
	public Subject parseSubject(JSONObject obj) {
		Subject entry = new Subject();
		entry.setId(obj.optString("id"));
		entry.setImg(obj.optString("img"));
		entry.setName(obj.optString("name"));
		return entry;

	}

	@Override
	public List<Subject> parseList(String string) {
		JSONArray array;
		try {
			array = new JSONArray(string);
			// list is replaced before the loop, so after a failure it holds the partial result
			// even though null is returned.
			list = new ArrayList<Subject>();
			// An empty array returns an empty list.
			if (array == null || array.length() == 0) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				list.add(parseSubject(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	@Override
	public Subject parseObject(JSONObject object) throws JSONException {
		return parseSubject(object);
	}
}
