/*
 * Turns a JSON array of course offerings into Curriculum entries with pricing, class size,
 * schedule and description lines. parseList logs the raw input, then builds each element through
 * parseCurriculum, which parseObject also uses. If parsing throws, the inherited list holds the
 * entries parsed so far, or the previous list if the text was not an array.
 */
package com.norleren.school.parse;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Curriculum;

/**
 * 精品课程解析类
 */
public class CurriculumParse extends ParseBase<Curriculum> {

	private static final String TAG = "CurriculumParse";

	public Curriculum parseCurriculumText(String string) {
		return null;
	}

	@Override
	public Curriculum parseString(String string) {
		return parseCurriculumText(string);
	}

	public Curriculum parseCurriculum(JSONObject obj) throws JSONException {
		Curriculum entry = new Curriculum();
		entry.setId(obj.optInt("id"));
		entry.setName(obj.optString("name"));
		entry.setSubjectId(obj.optInt("subject_id"));
		entry.setPicUrl(obj.optString("pic_url"));
		entry.setCount(obj.optInt("count"));
		entry.setType(obj.optString("type"));
		entry.setClassSize(obj.optInt("class_size"));
		// Prices are read as ints, so optInt truncates a fractional value: 9.9 becomes 9.
		entry.setUnitPrice(obj.optInt("unit_price"));
		entry.setDiscountedPrice(obj.optInt("discounted_price"));
		entry.setDesc(parseDescription(obj.optJSONArray("desc")));
		entry.setStatus(obj.optInt("status"));
		entry.setOrder(obj.optInt("order"));
        // Only class_time uses getString, so a missing class_time throws JSONException and stops
        // the list parse at this element.
        entry.setClassTime(obj.getString("class_time"));
		entry.setScore(obj.optInt("score"));
		entry.setLesson(obj.optInt("lesson"));
		return entry;
	}

	/**
	 * Always returns a non-null list, so a missing or empty desc array gives an empty list.
	 * optString turns each element into text, so 3 becomes "3".
	 */
	private List parseDescription(JSONArray jsonArray) {
		List list = null;
		list = new ArrayList<String>();
		if (jsonArray != null && jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add(jsonArray.optString(i));
			}
		}
		return list;
	}

	@Override
	public List<Curriculum> parseList(String string) {
        Log.e(TAG, "parseList: " + string);
		try  {
			JSONArray array = new JSONArray(string);
			list = new ArrayList<>();
			for(int i = 0 ; i < array.length() ; i++) {
				list.add(parseCurriculum(array.optJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public Curriculum parseObject(JSONObject object) throws JSONException {
		return parseCurriculum(object);
	}

}
