/*
 * Reads a JSON array of city names into a list of strings with "全国" placed at its head. The
 * single-object and String entry points return null. Each parseList call replaces pendingList.
 */
package com.norleren.school.parse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.util.LogUtils;

public class CityNameParser extends ParseBase{

    public CityNameParser() {
        super();
    }

    @Override
    public String parseObject(JSONObject root) throws JSONException {
        return parseCityName(root);
    }

    @Override
    public String parseString(String json) {
        return parseCityName(json);
    }

    public String parseCityName(String json) {
        return null;
    }

    @Override
    public List<String> parseList(String json) {
        try {
            JSONArray root = new JSONArray(json);
            pendingList = new ArrayList<>();
            // The constructor either throws or yields an array, so only the empty check matters
            // here. An empty array returns an empty list.
            if (root == null || root.length() == 0) {
                return pendingList;
            }

            for (int i = 0; i < root.length(); i++) {
                // optString converts every element to text, so non-string values are kept in
                // string form.
                pendingList.add(root.optString(i));
            }
            // Inserted after the loop so it sits at index 0: an array of 3 names yields 4 entries.
            pendingList.add(0, "全国");

            LogUtils.logError("jzwz", " " + root.length());
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON returns null, not an empty list.
            return null;
        }

        return pendingList;
    }

    public String parseCityName(JSONObject root) throws JSONException {
        return null;
    }

}
