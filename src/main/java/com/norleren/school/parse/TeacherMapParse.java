package com.norleren.school.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Teacher;

/**
 * Reads a JSON object that may hold real_teachers and same_profession_teachers arrays. It returns
 * a map with a "title" format string and a "teacher" list of Teacher models taken from one of
 * those arrays. The list and JSONObject variants always return null, so only
 * parseTeacherMap(String) produces a result.
 */
public class TeacherMapParse extends ParseBase {

	@Override
	public Object parseObject(JSONObject json) throws JSONException {

		return parseTeacherMap(json);
	}

	@Override
	public Object parseString(String response) {

		return parseTeacherMap(response);
	}

	/**
	 * Both branches write the same "title" and "teacher" keys, so a same_profession_teachers
	 * list that holds teachers replaces any real_teachers result. The title holds a %s slot for
	 * the caller to fill. Returns null if the response is not a JSON object.
	 */
	public Map<String, Object> parseTeacherMap(String response) {
		Map<String, Object> map = null;
		try {
			JSONObject json = new JSONObject(response);
			map = new HashMap<String, Object>();
			String real_teachers = json.optString("real_teachers");
			// If real_teachers is present but yields no teachers, "title" is still set and
			// "teacher" maps to null.
			if (!TextUtils.isEmpty(real_teachers)) {
				map.put("title", "师承于%s的平台老师");
				map.put("teacher", parseTeachers(real_teachers));
			}
			String same_profession_teachers = json
					.optString("same_profession_teachers");
			// has() avoids parsing an absent key. A key that is present is passed to
			// parseTeachers, which gives null when the value is empty or not an array.
			List<Teacher> sameTeachers = json.has("same_profession_teachers")
					? parseTeachers(same_profession_teachers) : null;
			// A present but empty value leaves the map as it is.
			if (sameTeachers != null) {
				map.put("title", "与%s相关的平台老师");
				map.put("teacher", sameTeachers);
			}

		} catch (JSONException e) {
			// A JSON error after the map is created returns the map filled so far.
			e.printStackTrace();
		}

		return map;
	}

	@Override
	public List<Map<String, Object>> parseList(String response) {

		return null;
	}

	public Map<String, Object> parseTeacherMap(JSONObject json)
			throws JSONException {

		return null;
	}

	/**
	 * An empty array or text that is not an array returns null. An element that fails returns the
	 * teachers parsed before it.
	 */
	private List<Teacher> parseTeachers(String response) {
		List<Teacher> teachers = null;
		try {
			JSONArray array = new JSONArray(response);
			if (array == null || array.length() == 0) {
				return teachers;
			}
			teachers = new ArrayList<Teacher>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				teachers.add(parseTeacher(json));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return teachers;
	}

	/**
	 * Reads the same teacher fields as RecommendParse.parseRecommend, but without folding the
	 * classes array into a string.
	 */
	private Teacher parseTeacher(JSONObject json) throws JSONException {
		Teacher teacher = new Teacher();
		teacher.setUserId(json.optString("user_id"));
		teacher.setHeadImg(json.optString("head_img"));
		teacher.setUserName(json.optString("user_name"));
		teacher.setRealName(json.optString("real_name"));
		teacher.setGraduated(json.optString("graduated"));
		teacher.setListening(json.optBoolean("is_listening"));
		teacher.setProfession(json.optString("profession"));
		teacher.setSummary(json.optString("summary"));
		teacher.setTeachAges(json.optInt("teach_ages"));
		teacher.setStartPrice(json.optInt("start_price"));
		teacher.setDistance(json.optDouble("distance"));
		return teacher;
	}

}
