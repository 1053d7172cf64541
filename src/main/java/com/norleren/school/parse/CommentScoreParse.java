/*
 * Turns a JSON object response into a CommentScore holding the demo, method and attitude scores
 * and the count. Missing keys read as 0 through optInt, and empty input or text that is not a JSON
 * object returns null.
 */
package com.norleren.school.parse;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.CommentScore;

/** 评论总分 */
public class CommentScoreParse {
  public CommentScore parseCommentScore(String response) {
    CommentScore score = null;
    if (!TextUtils.isEmpty(response)) {
      try {
        JSONObject json = new JSONObject(response);
        // The score is created only after the text parses as an object, so a parse failure leaves
        // it null.
        score = new CommentScore();
        score.setDemoScore(json.optInt("demo_score"));
        score.setMethodScore(json.optInt("method_score"));
        score.setAttitudeScore(json.optInt("attitude_score"));
        score.setCount(json.optInt("count"));
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return score;
  }
}
