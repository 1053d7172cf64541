/*
 * Builds one University from a single JSON object string, including its departments, location,
 * yearly admission details and phone numbers. parseUniversity copies scalar fields with opt
 * getters and passes each nested array or object to a private helper. Every helper returns null
 * for missing or empty input instead of an empty collection. Source, acceptance, exam-address and
 * feature-tag arrays are stored twice: as a list and as a space-joined display string. Only
 * malformed top-level JSON makes parseUniversity return null; a broken nested element yields a
 * null entry or a partial list instead.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import com.norleren.school.model.ChoiceOption;
import com.norleren.school.model.University;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversityDetailParser {

    private JSONObject rootObject;

    private String rawJson;

    public UniversityDetailParser() {
        super();
    }

    public University parseUniversity(String json) {
        try {
            // This local variable shadows the field of the same name, so the field is not filled
            // here.
            JSONObject rootObject = new JSONObject(json);
            University university = new University();
            university.setCity(rootObject.optString("city"));
            university.setName(rootObject.optString("name"));
            university.setId(rootObject.optString("id"));
            university.setStatus(rootObject.optInt("status"));
            university.setCity2(rootObject.optString("city2"));
            university.setPriority(rootObject.optInt("priority"));
            university.setOrder(rootObject.optInt("order"));
            university.setLogo(rootObject.optString("logo"));
            university.setAddress(rootObject.optString("address"));
            university.setFindScoreUrl(rootObject.optString("find_score_url"));
            university.setWebsite(rootObject.optString("website"));

            JSONArray featureTagsArray = rootObject.optJSONArray("feature_tags");
            university.setFeatureTags(parseStringArray(featureTagsArray));
            university.setFeatureTagsText(joinStrings(featureTagsArray));

            JSONArray deparmentsArray = rootObject.optJSONArray("departments");
            university.setDepartments(parseFaculties(deparmentsArray));

            university.setLocation(parseGeoLocation(rootObject.optJSONObject("location")));

            JSONArray detailsArray = rootObject.optJSONArray("details");
            university.setAdmissions(parseAdmissions(detailsArray));

            JSONArray telArray = rootObject.optJSONArray("tel");
            university.setTel(parseStringArray(telArray));

            return university;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a missing or empty array. Each element is handled on its own: a non-object
     * adds a null in its place and the loop continues, so the list length matches the array
     * length.
     */
    private List<University.UniversityAdmission> parseAdmissions(JSONArray detailsArray) {
        List<University.UniversityAdmission> admissions = null;
        if (detailsArray != null && detailsArray.length() > 0) {
            admissions = new ArrayList<>();
            for (int i = 0; i < detailsArray.length(); i++) {
                try {
                    JSONObject detail = detailsArray.getJSONObject(i);
                    University.UniversityAdmission admission = new University.UniversityAdmission();
                    admission.setYear(detail.optInt("year"));
                    admission.setProf(detail.optString("prof"));
                    admission.setStuSource(parseStringArray(detail.optJSONArray("stu_source")));
                    admission.setStuSourceText(joinStrings(detail.optJSONArray("stu_source")));
                    admission.setAcceptSource(parseStringArray(detail.optJSONArray("accept_source")));
                    admission.setAcceptSourceText(joinStrings(detail.optJSONArray("accept_source")));
                    admission.setExamAddress(parseStringArray(detail.optJSONArray("exam_address")));
                    admission.setExamAddressText(joinStrings(detail.optJSONArray("exam_address")));
                    // A range is null when its key is absent. An object present without start or
                    // end gives 0 for the missing bound.
                    admission.setLastScore(parseScoreRange(detail.optJSONObject("last_score")));
                    admission.setScore(parseScoreRange(detail.optJSONObject("score")));
                    admission.setHasFeatureStu(detail.optBoolean("has_feature_stu"));
                    admission.setCount(detail.optInt("count"));
                    admission.setHasAdmissionsArticle(detail.optBoolean("has_admissions_article"));
                    admission.setHasScoreArticle(detail.optBoolean("has_score_article"));
                    admissions.add(admission);
                } catch (JSONException e) {
                    e.printStackTrace();
                    admissions.add(null);
                }
            }
        }
        return admissions;
    }

    private University.UniversityAdmission.ScoreRange parseScoreRange(JSONObject scoreObject) {
        University.UniversityAdmission.ScoreRange range = null;
        if (scoreObject != null) {
            range = new University.UniversityAdmission.ScoreRange();
            range.setStart(scoreObject.optInt("start"));
            range.setEnd(scoreObject.optInt("end"));
        }
        return range;
    }

    /**
     * Returns null for a missing or empty array. An element that getString rejects becomes a null
     * entry, so positions stay aligned with the array.
     */
    private List<String> parseStringArray(JSONArray jsonArray) {
        List<String> list = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    list.add(jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                    list.add(null);
                }
            }
        }
        return list;
    }

    /**
     * Every element is prefixed with a space, so the result begins with one: ["a","b"] gives " a
     * b". An unreadable element adds nothing. Null for a missing or empty array.
     */
    private String joinStrings(JSONArray jsonArray) {
        String jointStrings = null;
        if (jsonArray != null && jsonArray.length() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    stringBuffer.append(" " + jsonArray.getString(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                    stringBuffer.append("");
                }
            }
            jointStrings = stringBuffer.toString();
        }
        return jointStrings;
    }

    private University.GeoLocation parseGeoLocation(JSONObject locationObject) {
        University.GeoLocation location = null;
        if (locationObject != null) {
            location = new University.GeoLocation();
            // optDouble yields NaN for a missing lat or lon.
            location.setLat(locationObject.optDouble("lat"));
            location.setLon(locationObject.optDouble("lon"));
        }
        return location;
    }

    /**
     * Returns null for a missing or empty array. Otherwise each department becomes a ChoiceOption
     * whose professions list begins with "全部专业", and after the loop a synthetic "全部院系" option is
     * placed at index 0.
     */
    private List<ChoiceOption> parseFaculties(JSONArray deparmentsArray) {
        List<ChoiceOption> faculties = null;

        try {
            if (deparmentsArray == null || deparmentsArray.length() == 0) {
                return null;
            }

            faculties = new ArrayList<ChoiceOption>();
            JSONObject department = null;
            for (int i = 0; i < deparmentsArray.length(); i++) {
                ChoiceOption faculty = new ChoiceOption();
                department = deparmentsArray.getJSONObject(i);
                faculty.setName(department.optString("name"));
                // Read as text and parsed again, so both a nested array and a string holding array
                // text work. A department with missing or empty professions gets no professions
                // list.
                String professions = department.optString("professions");
                if (!TextUtils.isEmpty(professions)) {
                    // Profession text that is not a JSON array throws here and skips straight to
                    // the catch.
                    JSONArray majorsArray = new JSONArray(professions);
                    if (majorsArray != null && majorsArray.length() > 0) {
                        List<String> majors = new ArrayList<>();
                        for (int j = 0; j < majorsArray.length(); j++) {
                            majors.add(majorsArray.optString(j));
                        }
                        majors.add(0, "全部专业");
                        faculty.setProfessions(majors);
                    }
                }
                faculties.add(faculty);
            }
            ChoiceOption firstFaculty = new ChoiceOption();
            firstFaculty.setName("全部院系");
            List<String> professions = new ArrayList<>();
            professions.add("全部专业");
            firstFaculty.setProfessions(professions);
            // tags are taken from the last department in the array
            firstFaculty.setTags(parseStringArray(department.optJSONArray("tags")));
            // The loop ran at least once, so department is not null. With departments A and B the
            // result is [全部院系, A, B].
            faculties.add(0, firstFaculty);

        } catch (JSONException e) {
            // After a failure, faculties holds the departments added so far and no leading "全部院系"
            // entry.
            e.printStackTrace();
        }
        return faculties;
    }
}
