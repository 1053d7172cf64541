/*
 * Maps a JSON array of audio record objects to AudioRecord instances through
 * parseAudioRecord(JSONObject). That method copies each field with opt getters, so a missing key
 * becomes "" or 0, and NaN for duration. The String overload returns null.
 */
package com.norleren.school.parse;

import com.norleren.school.model.AudioRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioRecordParser extends ParseBase{

    public AudioRecordParser() {
        super();
    }

    @Override
    public AudioRecord parseObject(JSONObject root) throws JSONException {
        return parseAudioRecord(root);
    }

    @Override
    public AudioRecord parseString(String json) {
        return parseAudioRecord(json);
    }

    @Override
    public List<AudioRecord> parseList(String json) {
        try {
            JSONArray root = new JSONArray(json);
            // An empty array returns null, not an empty list.
            if (root == null || root.length() == 0) {
                return null;
            }

            pendingList = new ArrayList<>();

            for (int i = 0; i < root.length(); i++) {
                JSONObject object = root.getJSONObject(i);
                pendingList.add(parseAudioRecord(object));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pendingList;
    }

    public AudioRecord parseAudioRecord(String json) {
        return null;
    }

    public AudioRecord parseAudioRecord(JSONObject root) {
        AudioRecord audioRecord = new AudioRecord();
        audioRecord.setId(root.optString("id"));
        audioRecord.setCtime(root.optLong("ctime"));
        audioRecord.setUserId(root.optString("user_id"));
        audioRecord.setUploadTime(root.optLong("upload_time"));
        audioRecord.setUrl(root.optString("url"));
        audioRecord.setClassNo(root.optString("class_no"));
        audioRecord.setOrderId(root.optString("order_id"));
        audioRecord.setDuration(root.optDouble("duration"));
        audioRecord.setTitle(root.optString("title"));
        return audioRecord;
    }
}
