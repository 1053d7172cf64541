/*
 * Reads one JSON object holding a feature_tags array and a prov array, and returns their strings
 * as one list with the tags first. The single-value methods parseObject, parseString and both
 * parseProvince overloads always return null, so parseList is the only path that does any work.
 */
package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProvinceParse extends ParseBase {
	private static final String TAG = "ProvinceParse";
	@Override
	public Object parseObject(JSONObject json) throws JSONException {
		return parseProvince(json);
	}

	@Override
	public Object parseString(String response) {
		return parseProvince(response);
	}

	public String parseProvince(String response) {
		return null;
	}

	@Override
	public List<String> parseList(String response) {
		ArrayList<String> list = null;
		try {
			// If the response is not a JSON object, the method returns null.
			JSONObject json = new JSONObject(response);
			list = new ArrayList<String>();
			JSONArray tags = json.optJSONArray("feature_tags");
			JSONArray locality = json.optJSONArray("prov");
			List<String> tagList = parseTags(tags);
			List<String> locaList = parseTags(locality);
			// The prov entries go in first and the tags are then inserted at index 0. For example,
			// tags [a, b] and prov [x] give [a, b, x].
			list.addAll(locaList);
			list.addAll(0, tagList);
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}

		return list;
	}

	private List<String> parseTags(JSONArray array){
		// A missing array counts as an empty list, so either key may be absent.
		if(array == null){
			return new ArrayList<String>();
		}
		ArrayList<String> tags = new ArrayList<String>();
		try {
			for (int i = 0; i < array.length(); i++) {
				tags.add(array.getString(i));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return tags;
	}
	
	
	public String parseProvince(JSONObject json) throws JSONException {
		
		return null;
	}
	
	
}
