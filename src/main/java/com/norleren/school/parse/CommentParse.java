/*
 * Parses teacher-review data: an array of comments, each with appended remarks that may carry
 * photo URLs, plus a separate array of expert reviews. parseComments feeds each element to
 * parseComment, which reads scores and participant fields. It then parses the nested comments
 * string through parseAnswers and parsePhotos. Failures are absorbed at different levels: a bad
 * photo or remark list becomes null on its own comment, while a bad top-level array makes the
 * whole result null. The class extends Result, but its parsing reads none of Result's fields.
 */
package com.norleren.school.parse;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Comment;
import com.norleren.school.model.ExpertComment;

public class CommentParse extends Result {

	private static final String TAG = "CommentsParse";
	/**
	 * Rebuilt on each parseComments call and returned as its result on success.
	 */
	private ArrayList<Comment> comments;

	@SuppressWarnings("null")
	public List<Comment> parseComments(String string) {
		List<Comment> commentlist = null;
		JSONObject mainobj;
		JSONArray jsonArray;
		if (!TextUtils.isEmpty(string)) {
			try {
				comments = new ArrayList<Comment>();
				jsonArray = new JSONArray(string);
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {

						comments.add(parseComment(jsonArray.getJSONObject(i)));
					}
				} else {
					mainobj = new JSONObject(string);
					if (mainobj != null && !mainobj.equals("") && !mainobj.equals("[]") && !mainobj.equals("{}")) {
						comments.add(parseComment(mainobj));
					} else {
						return commentlist;
					}
				}

				// Assigned only after every element has parsed, so any JSONException leaves the
				// returned value null.
				commentlist = comments;
			} catch (JSONException e) {

				e.printStackTrace();
			}

			return commentlist;
		}
		return commentlist;
	}

	@SuppressLint("NewApi")
	public Comment parseComment(JSONObject commentJson) {
		Comment comment = new Comment();
		// Field names differ from the JSON keys. professor comes from subject_name and avatarUrl
		// from teacher_head_img. The demo, method and attitude scores map to first, second and
		// third.
		comment.professor = commentJson.optString("subject_name");
		comment.status = commentJson.optInt("status");
		comment.commentClosed = commentJson.optBoolean("is_closed");
		comment.studentRealName = commentJson.optString("student_real_name");
		comment.studentUserName = commentJson.optString("student_user_name");
		comment.studentId = commentJson.optString("student_id");
		comment.teacherUserName = commentJson.optString("teacher_user_name");
		comment.avatarUrl = commentJson.optString("teacher_head_img");
		comment.className = commentJson.optString("class_name");
		comment.orderId = commentJson.optString("order_id");
		comment.createTime = commentJson.optLong("ctime");
		comment.secondScore = commentJson.optInt("method_score");
		comment.studentHeadImg = commentJson.optString("student_head_img");
		comment.thirdScore = commentJson.optInt("attitude_score");
		comment.maxCount = commentJson.optInt("max_count");
		comment.teacherName = commentJson.optString("teacher_real_name");
		comment.firstScore = commentJson.optInt("demo_score");
		comment.teacherId = commentJson.optString("teacher_id");
		try {
			// optString gives an empty string when the key is absent, and parseAnswers turns that
			// into a null list rather than an empty one. A remark that is not an object throws and
			// also ends as null.
			comment.appendItems = parseAnswers(commentJson.optString("comments"));
		} catch (JSONException e) {
			e.printStackTrace();
			comment.appendItems = null;
		}

		return comment;
	}

	/**
	 * This method throws instead of catching, so one bad remark discards every remark of that
	 * comment.
	 */
	private List<Comment.AppendItem> parseAnswers(String commentsstring) throws JSONException {

		List<Comment.AppendItem> appendItems = null;
		if (!TextUtils.isEmpty(commentsstring)) {
			JSONArray jsonArray = new JSONArray(commentsstring);
			appendItems = new ArrayList<Comment.AppendItem>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Comment.AppendItem item = new Comment.AppendItem();
				item.content = jsonObject.optString("words");
				item.status = jsonObject.optInt("status");
				item.createTime = jsonObject.optLong("ctime");
				item.isDefault = jsonObject.optBoolean("is_default");
				// photos is passed on as text: optString renders a nested array as its JSON text,
				// which parsePhotos parses again.
				item.photos = parsePhotos(jsonObject.optString("photos"));
				appendItems.add(item);
			}
		}
		return appendItems;
	}

	private List<String> parsePhotos(String photosText) {
		List<String> photos = null;
		if (!TextUtils.isEmpty(photosText)) {
			photos = new ArrayList<String>();
			JSONArray jsonArray;
			try {
				jsonArray = new JSONArray(photosText);
				for (int j = 0; j < jsonArray.length(); j++) {
					// Because of the cast, each element must be a JSON string; other element types
					// raise ClassCastException, which the handler below does not catch.
					photos.add((String) jsonArray.get(j));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				photos = null;
			}

		}
		return photos;
	}

	/**
	 * Unlike parseComments, this method has no empty-text check. Empty or non-array text throws in
	 * the constructor, and the result is null.
	 */
	public List<ExpertComment> parseExperts(String expertcomments) {
		List<ExpertComment> experts = null;
		JSONArray jsonarray;
		try {
			jsonarray = new JSONArray(expertcomments);
			experts = new ArrayList<ExpertComment>();
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObject = jsonarray.getJSONObject(i);
				ExpertComment expert = new ExpertComment();
				expert.setId(jsonObject.optString("id"));
				expert.setExpertId(jsonObject.optString("expert_id"));
				expert.setTeacherId(jsonObject.optString("teacher_id"));
				expert.setWords(jsonObject.optString("words"));
				expert.setStatus(jsonObject.optInt("status"));
				expert.setCtime(jsonObject.optLong("ctime"));
				expert.setExpertRealName(jsonObject.optString("expert_real_name"));
				expert.setExpertHeadImg(jsonObject.optString("expert_head_img"));
				expert.setExpertDesc(jsonObject.optString("expert_desc"));
				experts.add(expert);
			}

		} catch (JSONException e) {
			e.printStackTrace();
			experts = null;
		}
		return experts;
	}
}
