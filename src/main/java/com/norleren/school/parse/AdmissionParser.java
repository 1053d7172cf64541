/*
 * Turns a JSON array of admission articles into AdmissionArticle objects and, in the same pass,
 * sorts qualifying articles into two headed groups for a summary view. parseList recreates
 * pendingList and the group lists on each call. classifyAdmission appends to brochureItems or
 * scoreItems, so it depends on parseList having created them first. After the loop each group gets
 * a header at index 0, and the two are concatenated into summaryItems, which getSummaryItems
 * returns until the next call. The tag arrays are read by parseIntList and parseStringList.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import com.norleren.school.model.AdmissionArticle;
import com.norleren.school.model.AdmissionGroup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmissionParser extends ParseBase{

    /**
     * After a successful parse: the brochure group followed by the score group, each led by its
     * header. Null before the first parseList call with non-empty input.
     */
    private List<AdmissionGroup> summaryItems;
    private List<AdmissionGroup> pendingItems;
    private List<AdmissionGroup> brochureItems;
    private List<AdmissionGroup> scoreItems;

    public AdmissionParser() {
        super();
    }

    @Override
    public AdmissionArticle parseObject(JSONObject root) throws JSONException {
        return parseAdmission(root);
    }

    @Override
    public AdmissionArticle parseString(String json) {
        return parseAdmission(json);
    }

    @Override
    public List<AdmissionArticle> parseList(String json) {
        // Null or empty input returns null and leaves the lists from any earlier call untouched.
        if (!TextUtils.isEmpty(json)) {
            pendingList = new ArrayList<>();

            summaryItems = new ArrayList<>();
            brochureItems = new ArrayList<AdmissionGroup>();
            scoreItems = new ArrayList<AdmissionGroup>();

            try {
                JSONArray root = new JSONArray(json);
                for (int i = 0; i < root.length(); i++) {
                    AdmissionArticle admission = parseAdmission(root.optJSONObject(i));
                    pendingList.add(admission);
                    classifyAdmission(admission);
                }
                // 招生简章
                brochureItems.add(0, new AdmissionGroup(1, "历年招生简章", null));
                // 录取分数
                scoreItems.add(0, new AdmissionGroup(1, "历年招生分数", null));

                summaryItems.addAll(brochureItems);
                summaryItems.addAll(scoreItems);
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed array keeps the articles parsed so far and appends a null, so
                // callers can find a trailing null. In that case summaryItems stays empty, because
                // the header and addAll steps are skipped.
                pendingList.add(null);
            }

            return pendingList;
        }
        return null;
    }

    public AdmissionArticle parseAdmission(String json) {
        return null;
    }

    public AdmissionArticle parseAdmission(JSONObject root) throws JSONException {
        AdmissionArticle admission = new AdmissionArticle();
        admission.setId(root.optString("id"));
        admission.setTitle(root.optString("title"));
        admission.setUniversityTitle(root.optString("university_title"));
        admission.setShowTime(root.optLong("show_time"));
        admission.setUrl(root.optString("url"));
        admission.setCateTags(parseIntList(root.optJSONArray("cate_tags")));
        admission.setCateTagNames(parseStringList(root.optJSONArray("cate_tag_names")));
        admission.setYear(root.optInt("year"));
        return admission;
    }

    /**
     * Returns null for a missing or empty array. An element that getInt cannot read ends the loop,
     * and a null is appended after the values read so far.
     */
    private List<Integer> parseIntList(JSONArray cateTags) {
        if (cateTags != null && cateTags.length() > 0) {
            List<Integer> tags = new ArrayList<>();
            try {
                for (int i = 0; i < cateTags.length(); i++) {
                    tags.add(cateTags.getInt(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                tags.add(null);
            }
            return tags;
        }
        return null;
    }

    /**
     * Same contract as parseIntList: null for a missing or empty array, and a trailing null when
     * getString rejects an element.
     */
    private List<String> parseStringList(JSONArray cateTagNames) {
        if (cateTagNames != null && cateTagNames.length() > 0) {
            List<String> cateTagNamesList = new ArrayList<>();
            try {
                for (int i = 0; i < cateTagNames.length(); i++) {
                    cateTagNamesList.add(cateTagNames.getString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                cateTagNamesList.add(null);
            }
            return cateTagNamesList;
        }
        return null;
    }

    /**
     * Only articles whose year is below the cutoff and that have tag names are grouped; a missing
     * year reads as 0 and so qualifies. When both tags are present, 招生简章 takes precedence. Other
     * articles appear only in pendingList.
     */
    public void classifyAdmission(AdmissionArticle admission) {
        if (admission.getYear() < ADMISSION_YEAR_CUTOFF && admission.getCateTagNames() != null) {
            if (admission.getCateTagNames().contains("招生简章")) {
                brochureItems.add(new AdmissionGroup(0, null, admission));
            } else if (admission.getCateTagNames().contains("录取分数")) {
                scoreItems.add(new AdmissionGroup(0, null, admission));
            }
        }
    }

    public List<AdmissionGroup> getSummaryItems() {
        return summaryItems;
    }

    /**
     * Exclusive bound: an article from 2015 qualifies, one from 2016 does not.
     */
    private static final int ADMISSION_YEAR_CUTOFF = 2016;

}
