package com.norleren.school.parse;

import org.json.JSONException;
import org.json.JSONObject;

import com.norleren.school.model.Article;

/** 文章 */
public class ArticleParse {
  /**
   * Returns null if the response is not a JSON object. The share is parsed from whatever
   * optJSONObject gives for "share", and is never null.
   */
  public Article parseArticle(String response) {
    Article article = null;
    try {
      JSONObject json = new JSONObject(response);
      article = new Article();
      article.setShowTime(json.optLong("show_time"));
      article.setTitle(json.optString("title"));
      article.setShare(parseShare(json.optJSONObject("share")));
      article.setId(json.optString("id"));
      article.setUrl(json.optString("url"));
    } catch (JSONException e) {
      e.printStackTrace();
      article = null;
    }
    return article;
  }

  /**
   * A null json (no share object) reads as an empty one. summary_tpl_id is stored as its string
   * form, "" when absent.
   */
  private Article.ArticleShare parseShare(JSONObject json) {
    if (json == null) {
      json = new JSONObject();
    }
    Article.ArticleShare share = new Article.ArticleShare();
    share.setImgUrl(json.optString("img_url"));
    share.setTitle(json.optString("title"));
    share.setSummary(json.optString("summary"));
    share.setSummaryTplId(json.optString("summary_tpl_id"));
    return share;
  }
}
