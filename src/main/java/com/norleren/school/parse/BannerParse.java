/*
 * Turns a JSON array of banner objects into Banner2 entries carrying id, link, picture URL and
 * display order. parseList builds each element through parseBanner, which parseObject also uses,
 * and returns the inherited list field.
 */
package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Banner2;

/**
 * 轮播解析类
 */
public class BannerParse extends ParseBase<Banner2> {

	public Banner2 parseBannerText(String string) {
		return null;
	}

	@Override
	public Banner2 parseString(String string) {
		return parseBannerText(string);
	}

	public Banner2 parseBanner(JSONObject obj) throws JSONException {

		Banner2 entry = new Banner2();
		entry.setId(obj.optInt("id"));
		entry.setLink(obj.optString("link"));
		entry.setPicUrl(obj.optString("pic_url"));
		entry.setOrder(obj.optInt("order"));
		return entry;
	}

	@Override
	public List<Banner2> parseList(String string) {
		JSONArray array;
		try {
			array = new JSONArray(string);
			list = new ArrayList<Banner2>();
			for (int i = 0; i < array.length(); i++) {
				Banner2 banner = parseBanner(array.optJSONObject(i));
				list.add(banner);
			}
		} catch (JSONException e) {
			// No null is returned here: after an exception the method returns list as it stands.
			// That is the partial list, or the previous list if the text was not an array.
			e.printStackTrace();
		}

		return list;
	}

	@Override
	public Banner2 parseObject(JSONObject object) throws JSONException {
		return parseBanner(object);
	}
}
