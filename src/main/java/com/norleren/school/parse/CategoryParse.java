/*
 * Parses a JSON array of category objects into ArtsExam entries. At the same time it builds a flat
 * entries list for display: one header row (type 1, the category name) followed by one row (type
 * 0) per article. parseList must run first, because it creates both list and entries before
 * parseCategoryObject and parseItems append to them.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.ArtsExam;
import com.norleren.school.model.ArtsExam.ArticleEntry;
import com.norleren.school.model.ArtsListItem;

/**
 * 解析分类数据
 */
public class CategoryParse extends ParseBase<ArtsExam> {
	/**
	 * Headers and articles appear in array order. For example, categories A{a1,a2} and B{b1} give
	 * [A, a1, a2, B, b1]. The list is recreated on each parseList call.
	 */
	public List<ArtsListItem> entries;

	public ArtsExam parseCategoryObject(JSONObject obj) throws JSONException {

		ArtsExam examEntry = new ArtsExam();

		examEntry.setOrder(obj.optInt("orider"));

		examEntry.setId(obj.optInt("id"));

		examEntry.setName(obj.optString("name"));

		// The header is added before parseItems runs, so it comes ahead of its own articles in
		// entries.
		ArtsListItem artsListItem = new ArtsListItem(
				1, obj.optString("name"), null);

		entries.add(artsListItem);

		examEntry.setItems(parseItems(obj.optJSONArray("items")));

		return examEntry;
	}

	private List<ArticleEntry> parseItems(JSONArray jsonArray) {
		List<ArticleEntry> items = null;
		// A missing or empty items array leaves the result null.
		if (jsonArray != null && jsonArray.length() > 0) {
			items = new ArrayList<ArticleEntry>();
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					ArticleEntry item = new ArticleEntry();
					item.setId(jsonObject.optString("id"));
					item.setIcon(jsonObject.optString("icon"));
					item.setTitle(jsonObject.optString("title"));
					item.setOrder(jsonObject.optInt("order"));
					item.setStatus(jsonObject.optInt("status"));
					item.setLink(jsonObject.optString("link"));
					item.setCateId(jsonObject.optInt("cate_id"));
					item.setType(jsonObject.optString("type"));
					item.setSubTitle(jsonObject.optString("sub_title"));
					// 解析出的条目只放入 entries
					ArtsListItem artsListItem = new ArtsListItem(
							0, null, item);
					entries.add(artsListItem);
				} catch (JSONException e) {
					e.printStackTrace();
					// An element that is not an object adds null here and no row to entries.
					items.add(null);
				}
			}
		}
		return items;
	}

	@Override
	public ArtsExam parseString(String string) {

		return parseCategory(string);
	}

	public ArtsExam parseCategory(String string) {
		return null;
	}

	@Override
	public List<ArtsExam> parseList(String string) {
		// The result stays null for empty text or when any element throws, even though list and
		// entries may already hold the rows parsed before the failure.
		List<ArtsExam> result = null;
		if (!TextUtils.isEmpty(string)) {
			JSONArray array;
			try {
				array = new JSONArray(string);
				list = new ArrayList<ArtsExam>();
				entries = new ArrayList<ArtsListItem>();
				for (int i = 0; i < array.length(); i++) {
					list.add(parseCategoryObject(array.getJSONObject(i)));
				}

			} catch (JSONException e) {
				e.printStackTrace();
				return result;
			}
			result = list;
		}
		return result;
	}

	@Override
	public ArtsExam parseObject(JSONObject object) throws JSONException {
		return parseCategoryObject(object);
	}

}
