/*
 * Turns a JSON array of ad objects into Banner2 entries that hold an image URL and a link URL.
 * parseList builds each element through parseAd, which parseObject also uses for a single object,
 * and keeps the result in the inherited list field.
 */
package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Banner2;

/**
 * 课程包广告解析
 */
public class AdParse extends ParseBase<Banner2>{

	public Banner2 parseAdText(String string) {
		return null;
	}

	@Override
	public Banner2 parseString(String string) {
		return parseAdText(string);
	}

	/**
	 * optString gives an empty string for an absent key, so an ad with no link still yields an
	 * entry.
	 */
	public Banner2 parseAd(JSONObject obj) {
		Banner2 entry = new Banner2();
		
		entry.setImgUrl(obj.optString("img_url"));
		entry.setLinkUrl(obj.optString("link_url"));
		return entry;

	}

	@Override
	public List<Banner2> parseList(String string) {
		JSONArray array;
		try {
			array = new JSONArray(string);
			// list is replaced before any element is read, so after a failure it keeps the partial
			// result even though null is returned.
			this.list = new ArrayList<Banner2>();
			// An empty array returns an empty list.
			if(array == null || array.length() == 0){
				return this.list;
			}
			for (int i = 0; i < array.length(); i++) {
				list.add(parseAd(array.getJSONObject(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return this.list;
	}

	@Override
	public Banner2 parseObject(JSONObject object) throws JSONException {
		return parseAd(object);
	}
}
