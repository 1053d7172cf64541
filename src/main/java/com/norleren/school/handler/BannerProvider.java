package com.norleren.school.handler;

import android.text.TextUtils;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.TrendItem;
import com.norleren.school.parse.TrendsParser;

import java.util.List;

import org.apache.http.Header;

/**
 * Turns the result data into banner items for the callback. ResponseProvider checks the outer
 * result first.
 */
public class BannerProvider extends ResponseProvider<List<TrendItem>> {

    public BannerProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        // The server's data only decides whether this branch runs. Its text is then replaced by
        // the fixed five-item array below, so parsing never sees the real response. All five items
        // share id 1 and order 1.
        if (!TextUtils.isEmpty(body)) {
//为动态轮播图写的假数据
                      body = "[{\n" +
                      "\"id\":1,\n" +
                      "\"title\":\"2016新学期开始啦！\",\n" +
                      "\"subtitle\":\"2016开学钜惠\",\n" +
                      "\"pic_url\":\"http://static.test.school.example/sys/banner_zhangsan.jpg\",\n" +
                      "\"detail_url\":\"www.school.example\",\n" +
                      "\"status\":1,\n" +
                      "\"order\":1\n" +
                      "},{\n" +
                      "\"id\":1,\n" +
                      "\"title\":\"2016新学期开始啦！\",\n" +
                      "\"subtitle\":\"2016开学钜惠\",\n" +
                      "\"pic_url\":\"http://static.test.school.example/sys/banner_zhangsan.jpg\",\n" +
                      "\"detail_url\":\"www.school.example\",\n" +
                      "\"status\":1,\n" +
                      "\"order\":1\n" +
                      "},{\n" +
                      "\"id\":1,\n" +
                      "\"title\":\"2016新学期开始啦！\",\n" +
                      "\"subtitle\":\"2016开学钜惠\",\n" +
                      "\"pic_url\":\"http://static.test.school.example/sys/banner_zhangsan.jpg\",\n" +
                      "\"detail_url\":\"www.school.example\",\n" +
                      "\"status\":1,\n" +
                      "\"order\":1\n" +
                      "},{\n" +
                      "\"id\":1,\n" +
                      "\"title\":\"2016新学期开始啦！\",\n" +
                      "\"subtitle\":\"2016开学钜惠\",\n" +
                      "\"pic_url\":\"http://static.test.school.example/sys/banner_zhangsan.jpg\",\n" +
                      "\"detail_url\":\"www.school.example\",\n" +
                      "\"status\":1,\n" +
                      "\"order\":1\n" +
                      "},{\n" +
                      "\"id\":1,\n" +
                      "\"title\":\"2016新学期开始啦！\",\n" +
                      "\"subtitle\":\"2016开学钜惠\",\n" +
                      "\"pic_url\":\"http://static.school.example/image/1456311122349_a2ce35d0dae411e58b2085d1b5db9c15.jpg\",\n" +
                      "\"detail_url\":\"www.school.example\",\n" +
                      "\"status\":1,\n" +
                      "\"order\":1\n" +
                      "}\n" +
                      "]";


            TrendsParser trendsParser = new TrendsParser();
            List<TrendItem> tmpList = trendsParser.parseList(body);

            // With a null callback nothing is reported, which matches the base class: it also
            // skips its checks in that case.
            if (callback != null) {
                if (tmpList != null && tmpList.size() > 0) {
                    callback.onSuccess(tmpList);
                } else {
                    // Code 2 with the empty-data message, the same pair the base class uses for
                    // empty content.
                    callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
                }
            }
        }
    }
}
