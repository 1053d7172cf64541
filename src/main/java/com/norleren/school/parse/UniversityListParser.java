/*
 * Groups a flat JSON array of universities by their city field into Campus entries. Each entry
 * holds that city's universities and a separate "全部" option with an empty id. parseList recreates
 * pendingList, and findCity searches that same list while it is being filled. After grouping, a
 * Campus with no city and a single "全部" university is inserted at index 0. Each university's
 * departments go through parseFaculties, which puts a "全部" faculty first and "全部" at the head of
 * every professions list. Both parseCity overloads return null.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import com.norleren.school.model.Campus;
import com.norleren.school.model.ChoiceOption;
import com.norleren.school.model.UniversityItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UniversityListParser extends ParseBase<Campus> {

    private static final String TAG = "UniversityParse";

    public UniversityListParser() {
        super();
    }

    @Override
    public Campus parseObject(JSONObject root) throws JSONException {
        return parseCity(root);
    }

    @Override
    public Campus parseString(String json) {
        return parseCity(json);
    }

    @Override
    public List<Campus> parseList(String json) {
        try {
            JSONArray rootArray = new JSONArray(json);
            // Replaced before the loop because findCity reads pendingList while it is being built.
            pendingList = new ArrayList<>();
            // An empty array returns an empty list.
            if (rootArray == null || rootArray.length() == 0) {
                return pendingList;
            }
            for (int i = 0; i < rootArray.length(); i++) {
                JSONObject root = rootArray.getJSONObject(i);
                String cityName = root.optString("city");
                // Entries with an empty or missing city are dropped entirely.
                if (!TextUtils.isEmpty(cityName)) {
                    // Linear search, so cities keep the order in which they first appear: input
                    // cities X, Y, X give two Campus entries, and X holds two universities.
                    Campus city = findCity(cityName);
                    if (city == null) {
                        city = new Campus();
                        city.setCity(cityName);
                        city.addUniversity(parseUniversity(root));
                        UniversityItem university = new UniversityItem();
                        university.setName("全部");
                        university.setId("");
                        // Each city's "全部" option is stored apart from its university list,
                        // whereas the leading entry below puts its "全部" item inside the list.
                        city.setAllOption(university);
                        pendingList.add(city);
                    } else {
                        city.addUniversity(parseUniversity(root));
                    }
                }
            }
            // 添加“全部（全国）”到开头
            Campus city = new Campus();
            List<UniversityItem> universities = new ArrayList<>();
            UniversityItem university = new UniversityItem();
            university.setName("全部");
            university.setId("");
            universities.add(0, university);
            city.setUniversities(universities);
            // Added after grouping so it takes index 0 and is never matched by findCity during the
            // loop.
            pendingList.add(0, city);

        } catch (JSONException e) {
            // Errors are only logged. The method returns pendingList as it stands: the cities
            // grouped so far without the leading entry, or, when the array text itself is
            // malformed, whatever an earlier call left there.
            e.printStackTrace();
        }

        return pendingList;
    }

    private Campus findCity(String cityName) {
        for (int i =0; i < pendingList.size(); i++) {
            if (cityName.equals(pendingList.get(i).getCity())) {
                return pendingList.get(i);
            }
        }

        return null;
    }

    private UniversityItem parseUniversity(JSONObject root) throws JSONException {
        UniversityItem university = new UniversityItem();
        university.setId(root.optString("id"));
        university.setName(root.optString("name"));
        university.setStatus(root.optInt("status"));
        // Read as text, so a nested array and a string holding array text both work. A missing key
        // gives "", which leaves departments unset.
        String departments = root.optString("departments");
        if (!TextUtils.isEmpty(departments)) {
            university.setDepartments(parseFaculties(departments));
        }
        return university;
    }

    public Campus parseCity(JSONObject root) throws JSONException {
        return null;
    }

    public Campus parseCity(String json) {
        return null;
    }

    /**
     * Returns null for an empty array. On malformed input it returns the faculties built so far
     * without the leading "全部" entry. Unlike the detail parser, no tags are set.
     */
    private List<ChoiceOption> parseFaculties(String json) {
        List<ChoiceOption> faculties = null;
        try {
            JSONArray departments = new JSONArray(json);
            if (departments == null || departments.length() == 0) {
                return null;
            }

            faculties = new ArrayList<ChoiceOption>();
            JSONObject deparment = null;
            for (int i = 0; i < departments.length(); i++) {
                ChoiceOption faculty = new ChoiceOption();
                deparment = departments.getJSONObject(i);
                faculty.setName(deparment.optString("name"));
                String professions = deparment.optString("professions");
                if (!TextUtils.isEmpty(professions)) {
                    JSONArray majorsArray = new JSONArray(professions);
                    if (majorsArray != null && majorsArray.length() > 0) {
                        List<String> majors = new ArrayList<>();
                        for (int j = 0; j < majorsArray.length(); j++) {
                            majors.add(majorsArray.optString(j));
                        }
                        // Inserted after the loop, so "全部" heads every professions list: ["x","y"]
                        // becomes ["全部","x","y"].
                        majors.add(0, "全部");
                        faculty.setProfessions(majors);
                    }
                }
                faculties.add(faculty);
            }

            ChoiceOption firstFaculty = new ChoiceOption();
            firstFaculty.setName("全部");
            List<String> professions = new ArrayList<>();
            professions.add("全部");
            firstFaculty.setProfessions(professions);
            faculties.add(0, firstFaculty);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return faculties;
    }

}
