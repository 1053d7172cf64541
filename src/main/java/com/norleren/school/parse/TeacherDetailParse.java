package com.norleren.school.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Attendance;

/**
 * Turns a JSON array of objects into a list of Attendance models. Each entry holds text fields and
 * an optional photos array that is read as a list of strings. The single-object string path always
 * returns null.
 */
public class TeacherDetailParse extends ParseBase {

	@Override
	public Object parseObject(JSONObject json) throws JSONException {
		return parseTeacherDetail(json);
	}

	@Override
	public Object parseString(String response) {
		return parseTeacherDetail(response);
	}

	/**
	 * Always null, so parseString yields null for every input.
	 */
	public Attendance parseTeacherDetail(String response) {
		return null;
	}

	/**
	 * An empty array returns an empty list. A JSON error after the list is
	 * created returns the entries parsed up to that point.
	 */
	@Override
	public List<Attendance> parseList(String response) {
		try {
			JSONArray array = new JSONArray(response);
			// dataList is reassigned only after the text parses as an array. A response that is
			// not an array therefore returns whatever dataList already held.
			dataList = new ArrayList<Attendance>();
			if (array == null || array.length() == 0) {
				return dataList;
			}
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				dataList.add(parseTeacherDetail(json));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return dataList;
	}

	public Attendance parseTeacherDetail(JSONObject json) throws JSONException {
		Attendance attendance = new Attendance();
		attendance.setCity(json.optString("city"));
		attendance.setUniversity(json.optString("university"));
		attendance.setDepartment(json.optString("department"));
		attendance.setTitle(json.optString("title"));
		attendance.setDesc(json.optString("desc"));
		attendance.setHeadImg(json.optString("head_img"));
		attendance.setProfession(json.optString("profession"));
		attendance.setRealName(json.optString("real_name"));
		attendance.setId(json.optString("id"));
		// photos is read as text and parsed again as an array. Text that is not an array throws,
		// and parseList then keeps only the entries parsed before this one.
		String photos = json.optString("photos");
		if (!TextUtils.isEmpty(photos)) {
			List<String> photoList = new ArrayList<String>();
			JSONArray photoArray = new JSONArray(photos);
			// An empty photos array leaves the photos unset rather than setting an empty list.
			if (photoArray != null && photoArray.length() > 0) {
				for (int i = 0; i < photoArray.length(); i++) {
					// optString turns each entry into text, so entries that are not strings are
					// converted rather than rejected.
					photoList.add(photoArray.optString(i));
				}
				attendance.setPhotos(photoList);
			}
		}
		return attendance;
	}
}
