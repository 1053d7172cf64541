/*
 * Turns JSON article entries into Article2 objects. parseList walks a JSON array and passes each
 * element to parseArticle(JSONObject), which reads the title, link or url, id, ctime and tags. The
 * String overload returns null. Each parseList call replaces pendingList.
 */
package com.norleren.school.parse;

import android.text.TextUtils;
import android.util.Log;

import com.norleren.school.model.Article2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArticleParser extends ParseBase {

    private static final String TAG = "ArticleParse";

    public ArticleParser() {
        super();
    }

    @Override
    public Article2 parseObject(JSONObject root) throws JSONException {
        return parseArticle(root);
    }

    @Override
    public Article2 parseString(String json) {
        return parseArticle(json);
    }

    @Override
    public List<Article2> parseList(String json) {

        try {
            JSONArray jsonArray = new JSONArray(json);

            pendingList = new ArrayList<>();
            if (jsonArray == null || jsonArray.length() == 0) {
                return pendingList;
            }

            for (int i = 0; i < jsonArray.length(); i++) {
                // getJSONObject throws for an element that is not an object, which abandons the
                // whole list, and the catch returns null.
                JSONObject rootObject = jsonArray.getJSONObject(i);
                pendingList.add(parseArticle(rootObject));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Invalid JSON returns null. An empty array returns an empty list.
            return null;
        }

        return pendingList;

    }

    public Article2 parseArticle(String json) {
        return null;
    }

    public Article2 parseArticle(JSONObject rootObject) {
        Log.e(TAG, "parseObject: " + rootObject);
        Article2 article = new Article2();
        article.setTitle(rootObject.optString("title"));
        String link = rootObject.optString("link");
        // link takes priority. url is used only when link is empty or absent, since optString
        // returns "" for a missing key.
        article.setUrl(TextUtils.isEmpty(link) ? rootObject.optString("url") : link);
        // indexOf returns -1 when the marker is missing, so idStart becomes 9 and fails the >= 10
        // test below.
        int idStart = link.indexOf("/articles/") + 10;
        if (idStart >= 10 && link.indexOf("_", idStart) >= idStart) {
            // The id is the text between "/articles/" (10 characters) and the first "_" after it.
            // For example, ".../articles/123_x.html" gives "123". Any other link, or none, takes
            // the "id" field.
            article.setId(link.substring(idStart, link.indexOf("_", idStart)));
        } else {
            article.setId(rootObject.optString("id"));
        }
        article.setCtime(rootObject.optLong("ctime"));
        // tags is read as text and parsed again, so it works whether the field is a real JSON
        // array (optString yields its JSON text) or a string holding array text.
        String tags = rootObject.optString("tags");
        if (!TextUtils.isEmpty(tags)) {
            try {
                JSONArray arrayTags = new JSONArray(tags);
                if (arrayTags != null && arrayTags.length() != 0) {
                    List<String> articleTags = new ArrayList<String>();
                    for (int i = 0; i < arrayTags.length(); i++) {
                        articleTags.add(arrayTags.optString(i));
                    }
                    article.setTags(articleTags);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Text that is not a JSON array leaves tags null. An empty array also leaves them
                // unset.
                article.setTags(null);
            }
        }

        return article;
    }

}
