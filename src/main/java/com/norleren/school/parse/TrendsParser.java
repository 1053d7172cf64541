/*
 * Parses a JSON array of trend objects into TrendItem values, one per element, copying id, title,
 * subtitle, pic_url, detail_url, order and status. parseList builds its result in the inherited
 * dataList field, and parseObject reads a single object through parseItem.
 */
package com.norleren.school.parse;

import android.util.Log;

import com.norleren.school.model.TrendItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrendsParser extends ParseBase {
    private static final String TAG = "TrendsParse";

    @Override
    public Object parseObject(JSONObject jsonObject) throws JSONException {
        return parseItem(jsonObject);
    }

    @Override
    public Object parseString(String jsonStr) {
        return parseItemString(jsonStr);
    }

    /**
     * 对通用的字符串 jsonStr解析成 class TrendItem对象的解析方法
     * 业务应用情况
     * 不在此业务中应用
     */
    public TrendItem parseItemString(String jsonStr) {

        // Returns null for every input, so parseString yields null whatever text it is given.
        return null;
    }

    // Parse String to list
    // 动态对象列表
    // [
    //     {
    //         "id": 2212,          //动态id
    //         "title": "123",
    //         "subtitle": "444",
    //         "pic_url": "",  //动态图片
    //         "detail_url": "http://www.baidu.com",   //详细地址
    //         "order": 1,            //排序
    //         "status":1        //状态 -1 草稿 0 审核中  1 已发布
    //     }
    // ]
    //
    @Override
    public List<TrendItem> parseList(String trends) {
        // parse trends
        try {
            JSONArray ja = new JSONArray(trends);
            // For an empty array or unparsable text, dataList is not assigned here, so the method
            // returns whatever the inherited field already holds.
            if (ja != null && ja.length() > 0) {
                // Logs the whole raw text at error level on every non-empty parse.
                Log.e(TAG, "parseList: " + trends);
                // Each non-empty input replaces dataList with a fresh list, so items from a
                // previous call are not merged in.
                dataList = new ArrayList<TrendItem>();
                for (int i = 0; i < ja.length(); i++) {
                    JSONObject jo = ja.optJSONObject(i);
                    TrendItem item = parseItem(jo);
                    dataList.add(item);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            return dataList;
        }

        return dataList;
    }

    public TrendItem parseItem(JSONObject jo) throws JSONException {
        TrendItem item = new TrendItem();
        // Missing numeric keys read as 0 and missing strings as ""; for example, an absent status
        // gives 0, the same value the format notes above list for the in-review state.
        item.setId(jo.optInt("id"));
        item.setTitle(jo.optString("title"));
        item.setSubtitle(jo.optString("subtitle"));
        item.setPicUrl(jo.optString("pic_url"));
        item.setDetailUrl(jo.optString("detail_url"));
        item.setOrder(jo.optInt("order"));
        item.setStatus(jo.optInt("status"));

        return item;
    }


}
