/*
 * Turns a JSON array of favorited-teacher objects into Teacher entries with identity, education,
 * teaching age, price and distance fields. parseList feeds each element to parseFavorite, which
 * also serves parseObject, and stores the result in the inherited list field. A malformed element,
 * including one inside the nested classes array, makes parseList return null.
 */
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
 * 我收藏的老师解析类
 */
public class FavoriteParse extends ParseBase<Teacher>{
	private static final String TAG = "FavoriteParse";

	public Teacher parseFavoriteText(String string) {
		return null;
	}

	@Override
	public Teacher parseString(String string) {
		return parseFavoriteText(string);
	}

	public Teacher parseFavorite(JSONObject obj) throws JSONException {
		Teacher entry = new Teacher();
		entry.setUserId(obj.optString("user_id"));
		entry.setTeacherId(obj.optString("teacher_id"));
		entry.setHeadImg(obj.optString("head_img"));
		entry.setUserName(obj.optString("user_name"));
		entry.setRealName(obj.optString("real_name"));
		entry.setGraduated(obj.optString("graduated"));
		entry.setProfession(obj.optString("profession"));
		entry.setSummary(obj.optString("summary"));
		entry.setTeachAges(obj.optInt("teach_ages"));
		entry.setStartPrice(obj.optInt("start_price"));
		// optDouble gives NaN, not 0, when distance is absent, so code comparing distances must
		// allow for NaN.
		entry.setDistance(obj.optDouble("distance"));
		// optString renders a nested array as its JSON text so it can be parsed below. An absent
		// value gives an empty string and skips the loop.
		String classes = obj.optString("classes");

		//classes 节点数据，解析后未保存
		if(!TextUtils.isEmpty(classes)){
			// A classes value that is not array text throws here and makes parseList return null
			// for the whole list.
			JSONArray jsonArray = new JSONArray(classes);
			if(jsonArray != null && jsonArray.length() > 0){
				for(int i = 0; i < jsonArray.length(); i++){

					ClassInfo classInfo = new ClassInfo();
					JSONObject jObject = jsonArray.getJSONObject(i);
					classInfo.setName(jObject.optString("name"));
					classInfo.setSubjectName(jObject.optString("subject_name"));
				}
			}
		}

		return entry;
	}

	@Override
	public List<Teacher> parseList(String string) {
		JSONArray array;

		try {
			array = new JSONArray(string);
			list = new ArrayList<Teacher>();
			// An empty array returns an empty list.
			if (array == null || array.length() == 0) {
				return list;
			}
			for (int i = 0; i < array.length(); i++) {
				list.add(parseFavorite(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return list;
	}

	@Override
	public Teacher parseObject(JSONObject object) throws JSONException {
		return parseFavorite(object);
	}
}
