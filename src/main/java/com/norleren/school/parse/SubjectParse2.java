package com.norleren.school.parse;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Subject;
import com.norleren.school.model.SubjectCategory;

/**
 * Parses a JSON array of subject categories, each holding its own subjects array. It inserts a
 * "全部" (all) entry at position 0 at both levels, one for the categories and one for each
 * category's subjects. The single-object string path always returns null.
 */
public class SubjectParse2 extends ParseBase {
  private static final String TAG = "SubjectParse";

  @Override
  public Object parseObject(JSONObject json) throws JSONException {

    return parseSubject(json);
  }

  @Override
  public Object parseString(String response) {

    return parseSubject(response);
  }

  public SubjectCategory parseSubject(String response) {

    return null;
  }

  /**
   * The returned list starts with a synthetic "全部" category whose id is "", holding one "全部"
   * subject with id "". An empty array returns an empty list, without that entry. A JSON
   * error returns the categories parsed so far, also without it.
   */
  @Override
  public List<SubjectCategory> parseList(String response) {

    try {
      JSONArray array = new JSONArray(response);
      // dataList is replaced only once the text parses as an array. If the response is not an
      // array, the value dataList already held is returned.
      dataList = new ArrayList<SubjectCategory>();
      if (array == null || array.length() == 0) {
        return dataList;
      }
      for (int i = 0; i < array.length(); i++) {
        JSONObject json = array.getJSONObject(i);
        dataList.add(parseSubject(json));
      }

      // placeholder, position is 0
      SubjectCategory category = new SubjectCategory();
      category.setName("全部");
      category.setId("");

      List<Subject> subjects = new ArrayList<Subject>();
      Subject subject = new Subject();
      subject.setName("全部");
      subject.setId("");

      subjects.add(subject);
      category.setSubjects(subjects);

      // The placeholder category is inserted at index 0 only after every real category has parsed,
      // so any element error skips it.
      dataList.add(0, category);
    } catch (JSONException e) {
      e.printStackTrace();
    }

    return dataList;
  }

  public SubjectCategory parseSubject(JSONObject json) throws JSONException {
    SubjectCategory category = new SubjectCategory();
    category.setId(json.optString("id"));
    category.setImg(json.optString("img"));
    category.setName(json.optString("name"));

    String subjectStr = json.optString("subjects");
    // An absent or empty subjects value leaves the category's subjects unset.
    if (!TextUtils.isEmpty(subjectStr)) {
      List<Subject> subjects = parseSubjects(subjectStr);
      category.setSubjects(subjects);
    }
    return category;
  }

  private List<Subject> parseSubjects(String response) throws JSONException {
    List<Subject> subjects = null;
    JSONArray array = new JSONArray(response);
    // An empty subjects array returns null, so that category gets no "全部" subject either.
    if (array != null && array.length() != 0) {
      subjects = new ArrayList<Subject>();
      for (int i = 0; i < array.length(); i++) {
        JSONObject json = array.getJSONObject(i);
        Subject subject = new Subject();
        subject.setId(json.optString("id"));
        subject.setName(json.optString("name"));
        subject.setImg(json.optString("img"));
        subjects.add(subject);
      }

      // placeholder, position is 0
      Subject subject = new Subject();
      subject.setName("全部");
      subject.setId("");
      // For example, subjects [{"id":"1","name":"X"}] become ["全部" with id "", "X" with id "1"].
      subjects.add(0, subject);
    }
    return subjects;
  }

}
