/*
 * Handles the course list reply. After the base checks pass and the data is non-empty, it replaces
 * body with a fixed JSON array written in this method, logs it, parses it with CurriculumParse,
 * and reports the list or empty data. The server's data only decides whether that block runs;
 * neither its content nor total reaches the parser. An empty body skips the block and makes no
 * callback call.
 */
package com.norleren.school.handler;

import android.text.TextUtils;
import android.util.Log;

import com.norleren.school.callback.ErrorCodes;
import com.norleren.school.callback.ResultCallback;
import com.norleren.school.model.Curriculum;
import com.norleren.school.parse.CurriculumParse;

import java.util.List;

import org.apache.http.Header;

public class CurriculumProvider extends ResponseProvider<List<Curriculum>> {

    /**
     * Tag for the Log.e call further down in onSuccess.
     */
    private static final String logTag = "CurriculumProvider";

    public CurriculumProvider(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
        super.onSuccess(statusCode, headers, responseBody);
        if (failed) {
            return;
        }

        // Example: a reply with code 0, message "ok" and data "null" passes the base, and "null"
        // is not empty, so the fixed array is parsed. The same reply with data "" skips this
        // block, and the callback is never called.
        if (!TextUtils.isEmpty(body)) {
            //为课程列表写的假数据
            body = "[\n" + "{\n" +
                    "\"id\":1,\n" +
                    "\"name\":\"钢琴入门\",\n" +
                    "\"subject_id\":1,\n" +
                    "\"pic_url\":\"http://static.test.school.example/sys/banner_lisi.jpg\",\n" +
                    "\"count\":10,\n" +
                    "\"type\":\"5人班\",\n" +
                    "\"class_size\":5,\n" +
                    "\"unit_price\":10000,\n" +
                    "\"discounted_price\":8000,\n" +
                    "\"desc\":[\"http://static.test.school.example/sys/banner_lisi.jpg\"," +
                    "\"http://static.school.example/image/1456310273394_a8c9f520dae211e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.school.example/image/1456311122349_a2ce35d0dae411e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.test.school.example/sys/banner_lisi.jpg\"],\n" +
                    "\"status\":1,\n" +
                    "\"order\":1,\n" +
                    "\"class_time\":\"6月7号 9:00\",\n" +
                    "\"lesson\":45,\n" +
                    "\"score\":5\n" +
                    "},"+
                    "{\n" +
                    "\"id\":1,\n" +
                    "\"name\":\"钢琴入门\",\n" +
                    "\"subject_id\":1,\n" +
                    "\"pic_url\":\"http://static.test.school.example/sys/banner_lisi.jpg\",\n" +
                    "\"count\":10,\n" +
                    "\"type\":\"5人班\",\n" +
                    "\"class_size\":5,\n" +
                    "\"unit_price\":10000,\n" +
                    "\"discounted_price\":8000,\n" +
                    "\"desc\":[\"http://static.test.school.example/sys/banner_lisi.jpg\"," +
                    "\"http://static.school.example/image/1456310273394_a8c9f520dae211e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.school.example/image/1456311122349_a2ce35d0dae411e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.test.school.example/sys/banner_lisi.jpg\"],\n" +
                    "\"status\":1,\n" +
                    "\"order\":1,\n" +
                    "\"class_time\":\"6月7号 9:00\",\n" +
                    "\"lesson\":45,\n" +
                    "\"score\":5\n" +
                    "}," +"{\n" +
                    "\"id\":1,\n" +
                    "\"name\":\"钢琴入门\",\n" +
                    "\"subject_id\":1,\n" +
                    "\"pic_url\":\"http://static.test.school.example/sys/banner_lisi.jpg\",\n" +
                    "\"count\":10,\n" +
                    "\"type\":\"5人班\",\n" +
                    "\"class_size\":5,\n" +
                    "\"unit_price\":10000,\n" +
                    "\"discounted_price\":8000,\n" +
                    "\"desc\":[\"http://static.test.school.example/sys/banner_lisi.jpg\"," +
                    "\"http://static.school.example/image/1456310273394_a8c9f520dae211e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.school.example/image/1456311122349_a2ce35d0dae411e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.test.school.example/sys/banner_lisi.jpg\"],\n" +
                    "\"status\":1,\n" +
                    "\"order\":1,\n" +
                    "\"class_time\":\"6月7号 9:00\",\n" +
                    "\"lesson\":45,\n" +
                    "\"score\":5\n" +
                    "}," +"{\n" +
                    "\"id\":1,\n" +
                    "\"name\":\"钢琴入门\",\n" +
                    "\"subject_id\":1,\n" +
                    "\"pic_url\":\"http://static.test.school.example/sys/banner_lisi.jpg\",\n" +
                    "\"count\":10,\n" +
                    "\"type\":\"5人班\",\n" +
                    "\"class_size\":5,\n" +
                    "\"unit_price\":10000,\n" +
                    "\"discounted_price\":8000,\n" +
                    "\"desc\":[\"http://static.test.school.example/sys/banner_lisi.jpg\"," +
                    "\"http://static.school.example/image/1456310273394_a8c9f520dae211e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.school.example/image/1456311122349_a2ce35d0dae411e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.test.school.example/sys/banner_lisi.jpg\"],\n" +
                    "\"status\":1,\n" +
                    "\"order\":1,\n" +
                    "\"class_time\":\"6月7号 9:00\",\n" +
                    "\"lesson\":45,\n" +
                    "\"score\":5\n" +
                    "}," +"{\n" +
                    "\"id\":1,\n" +
                    "\"name\":\"钢琴入门\",\n" +
                    "\"subject_id\":1,\n" +
                    "\"pic_url\":\"http://static.test.school.example/sys/banner_lisi.jpg\",\n" +
                    "\"count\":10,\n" +
                    "\"type\":\"5人班\",\n" +
                    "\"class_size\":5,\n" +
                    "\"unit_price\":10000,\n" +
                    "\"discounted_price\":8000,\n" +
                    "\"desc\":[\"http://static.test.school.example/sys/banner_lisi.jpg\"," +
                    "\"http://static.school.example/image/1456310273394_a8c9f520dae211e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.school.example/image/1456311122349_a2ce35d0dae411e58b2085d1b5db9c15.jpg\"," +
                    "\"http://static.test.school.example/sys/banner_lisi.jpg\"],\n" +
                    "\"status\":1,\n" +
                    "\"order\":1,\n" +
                    "\"class_time\":\"6月7号 9:00\",\n" +
                    "\"lesson\":45,\n" +
                    "\"score\":5\n" +
                    "}\n" +"\n" +
                    "]";


            // From here on, body is always the literal above: five identical objects, each with
            // id, name, subject_id, pic_url, count, type, class_size, unit_price,
            // discounted_price, desc, status, order, class_time, lesson and score. desc is an
            // array of four image URL strings, and type is a string. Log.e writes the whole array
            // at error level on every reply that gets this far.
            Log.e(logTag, "onSuccess: "+body);

            // Because the input is fixed, every reply reaching this line parses the same text; a
            // null or empty list can only come from CurriculumParse itself.
            List<Curriculum> tmpList = new CurriculumParse().parseList(body);

            // The base skips its checks when the callback is null, so this guard is what stops a
            // call on a missing callback; the parse above still runs in that case.
            if (callback != null) {
                if (tmpList != null && tmpList.size() > 0) {
                    callback.onSuccess(tmpList);
                } else {
                    // Null and empty lists both map to ERROR_EMPTY_DATA here, unlike the list
                    // providers in this package that report ERROR_UNKNOWN_FORMAT.
                    callback.onFailure(ErrorCodes.ERROR_EMPTY_DATA, "获取数据为空，请重试");
                }
            }
        }
    }
}
