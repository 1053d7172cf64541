/*
 * Turns a JSON array of school objects into Option entries with logo, name, cities, the first
 * admission record, feature tags and a location. parseSchool calls parseFeatures before
 * setFeatureText, because parseFeatures writes the featureText field that setFeatureText then
 * copies. That field is shared per instance, so one SchoolParse should not parse on two threads at
 * once. parseList returns a fresh local list, leaves the inherited list field untouched, and
 * returns null if any element fails.
 */
package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Option;
import com.norleren.school.model.Option.AdmissionInfo;
import com.norleren.school.model.Option.Location;

/**
 * 专硕、单位信息
 */
public class SchoolParse extends ParseBase<Option> {

	/**
	 * 特色标签的描述文本
	 */
	private String featureText;

	public Option parseSchoolText(String string) {
		return null;
	}

	@Override
	public Option parseString(String string) {
		return parseSchoolText(string);
	}

	public Option parseSchool(JSONObject obj) throws JSONException {
		Option school = new Option();
		school.setId(obj.optString("id"));
		school.setLogo(obj.optString("logo"));
		school.setName(obj.optString("name"));
		school.setCity(obj.optString("city"));
		school.setCity2(obj.optString("city2"));
		school.setDetails(parseDetails(obj.optJSONArray("details")));
		school.setFeatureTags(parseFeatures(obj.optJSONArray("feature_tags")));
		school.setFeatureText(featureText);
		school.setLocation(parseLocation(obj.optJSONObject("location")));
		return school;
	}

	/**
	 * 解析location字段
	 */
	private Location parseLocation(JSONObject object) {
		// A missing or non-object location gives null; a location lacking lon or lat gets NaN from
		// optDouble.
		if (object != null) {
			Location location = new Location();
			location.setLon(object.optDouble("lon"));
			location.setLat(object.optDouble("lat"));
			return location;
		}
		return null;
	}

	private List<String> parseFeatures(JSONArray jsonArray) {
		List<String> list = null;
		// Reset on every call, so a school without tags gets an empty text rather than the
		// previous school's.
		featureText = "";
		if (jsonArray != null && jsonArray.length() > 0) {
			list = new ArrayList<String>();
			// Each tag is prefixed with a space, so tags ["A","B"] give " A B" with a leading
			// space.
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					list.add(jsonArray.getString(i));
					buffer.append(" " + jsonArray.getString(i));
				} catch (JSONException e) {
					e.printStackTrace();
					// A tag that getString rejects leaves null in the list and nothing in the
					// text.
					list.add(null);
				}
			}
			featureText = buffer.toString();
		}
		return list;
	}

	/**
	 * 解析录取信息字段
	 */
	private List<AdmissionInfo> parseDetails(JSONArray jsonArray) {
		List<AdmissionInfo> details = null;
		try {
			// Only the first element is read, so at most one AdmissionInfo is returned. A null or
			// empty array, or a first element that is not an object, lands in the catch and gives
			// null.
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			details = new ArrayList<Option.AdmissionInfo>();
			AdmissionInfo detail = new AdmissionInfo();
			detail.setHasScoreArticle(jsonObject.optBoolean("has_score_article"));
			detail.setYear(jsonObject.optInt("year"));
			detail.setHasAdmissionsArticle(jsonObject.optBoolean("has_admissions_article"));
			details.add(detail);
		} catch (Exception e) {
			e.printStackTrace();
			details = null;
		}
		return details;
	}

	@Override
	public List<Option> parseList(String string) {
		List<Option> schools = null;
		JSONArray array;
		try {
			array = new JSONArray(string);
			schools = new ArrayList<Option>();
			for (int i = 0; i < array.length(); i++) {
				schools.add(parseSchool(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			schools = null;
		}
		return schools;
	}

	@Override
	public Option parseObject(JSONObject object) throws JSONException {
		return parseSchool(object);
	}

}
