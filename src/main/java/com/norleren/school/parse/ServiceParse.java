/*
 * Turns a JSON array of objects into Course entries with id, name, description, picture, link and
 * sn. parseList sends each element through parseService, also used by parseObject, and keeps the
 * result in the inherited list field. A malformed array or element makes it return null, while
 * list keeps the entries parsed before the failure.
 */
package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Course;

/**
 * 解析锦囊数据
 */
public class ServiceParse extends ParseBase<Course> {


	public Course parseServiceText(String string) {

		return null;
	}

	@Override
	public Course parseString(String string) {
		return parseServiceText(string);
	}

	@Override
	public List<Course> parseList(String string) {
		JSONArray array;

		try {

			array = new JSONArray(string);
			list = new ArrayList<Course>();
			// An empty array returns an empty list.
			if (array == null || array.length() == 0) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				list.add(parseService(array.getJSONObject(i)));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	public Course parseService(JSONObject obj) {
		Course service = new Course();
		// Each value uses optString, so a numeric id 12 becomes "12" and an absent key an empty
		// string.
		service.setId(obj.optString("id"));
		service.setName(obj.optString("name"));
		service.setDesc(obj.optString("desc"));
		service.setPic(obj.optString("pic"));
		service.setLink(obj.optString("link"));
		service.setSn(obj.optString("sn"));
		return service;
	}

	@Override
	public Course parseObject(JSONObject object) throws JSONException {
		return parseService(object);
	}

}
