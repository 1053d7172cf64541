package com.norleren.school.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.ClassInfo;
import com.norleren.school.model.Teacher;

/**
 * Builds Teacher models from a JSON array of teacher objects. For each teacher, the nested classes
 * array is folded into a single display string. The single-object string path returns null, so
 * only parseList and parseRecommend(JSONObject) produce teachers.
 */
public class RecommendParse extends ParseBase {
	private static final String TAG = "RecomedParse";

	@Override
	public Object parseObject(JSONObject json) throws JSONException {
		return parseRecommend(json);
	}

	@Override
	public Object parseString(String response) {

		return parseRecommend(response);
	}

	/**
	 * The string form always returns null, so parseString gives null whatever input it gets.
	 */
	public Teacher parseRecommend(String response) {

		return null;
	}

	/**
	 * Empty input returns null, and an empty array returns an empty list.
	 */
	@Override
	public List<Teacher> parseList(String response) {
		List<Teacher> list = null;
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONArray array = new JSONArray(response);
				// dataList is assigned before the emptiness check, which is why an empty array
				// yields an empty list here.
				dataList = new ArrayList<Teacher>();
				if (array == null || array.length() == 0) {
					return dataList;
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					dataList.add(parseRecommend(json));
				}
				list = dataList;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	public Teacher parseRecommend(JSONObject json) throws JSONException {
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
		// classes is read as text and parsed again as an array. Text that is not an array throws
		// out of this method, and parseList then returns null.
		String classes = json.optString("classes");
		// With no classes or an empty array, setClasses is never called.
		if (!TextUtils.isEmpty(classes)) {
			JSONArray array = new JSONArray(classes);
			if (array != null && array.length() > 0) {
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < array.length(); i++) {
					ClassInfo classInfo = new ClassInfo();
					JSONObject classJson = array.getJSONObject(i);
					classInfo.setName(classJson.optString("name"));
					classInfo.setSubjectName(classJson.optString("subject_name"));
					// Each class adds "subject-name/". For example, Math/A and English/B build
					// "Math-A/English-B/". A missing field reads as "", which gives a piece such
					// as "-A/".
					buffer.append(classInfo.getSubjectName() + "-" + classInfo.getName() + "/");
				}
				// drop the trailing separator
				buffer.deleteCharAt(buffer.length() - 1);
				teacher.setClasses(buffer.toString());
			}
		}
		return teacher;
	}
}
