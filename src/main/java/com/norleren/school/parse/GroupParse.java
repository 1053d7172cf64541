/*
 * Admission groups come from handing the text to AdmissionParser and taking its summary items,
 * rather than from reading the JSON here. Only parseList produces data; parseGroup and
 * parseGroupText create no AdmissionGroup.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.AdmissionGroup;

/**
 * 录取分组解析类
 */
public class GroupParse extends ParseBase<AdmissionGroup> {

	/**
	 * 解析录取分组
	 */
	public AdmissionGroup parseGroup(JSONObject jsonObj) throws JSONException {
		AdmissionGroup entry = null;

		return entry;
	}

	public AdmissionGroup parseGroupText(String string) {
		return null;
	}

	@Override
	public List<AdmissionGroup> parseList(String string) {
		// Null or empty input returns null without calling AdmissionParser.
		if (TextUtils.isEmpty(string)) {
			return null;
		} else {
			// 交给 AdmissionParser 解析，返回其分组列表
			AdmissionParser parser = new AdmissionParser();
			parser.parseList(string);
			// The inherited list is overwritten with what AdmissionParser reports, so an earlier
			// result is not kept.
			list = parser.getSummaryItems();
		}
		return list;
	}

	@Override
	public AdmissionGroup parseString(String string) {
		return parseGroupText(string);
	}

	@Override
	public AdmissionGroup parseObject(JSONObject object)
			throws JSONException {
		return parseGroup(object);
	}
}
