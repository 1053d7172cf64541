/*
 * Stores favorite universities as name and id rows in the table defined by FavoriteDbHelper. The
 * constructor opens a writable database once, and insert, delete and both queries all use that one
 * connection.
 */
package com.norleren.school.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class FavoriteDao {

    private final FavoriteDbHelper helper;
    private final SQLiteDatabase database;

    public FavoriteDao(Context context) {
        helper = new FavoriteDbHelper(context);
        database = helper.getWritableDatabase();
    }

    public void insert(String name, String id) {
        ContentValues values = new ContentValues();
        values.put(FavoriteDbHelper.COLUMN_UNIVERSITY_NAME, name);
        values.put(FavoriteDbHelper.COLUMN_UNIVERSITY_ID, id);
        // There is no uniqueness check, so inserting the same id twice leaves two rows, and
        // deleteById then removes both.
        database.insert(FavoriteDbHelper.TABLE_NAME, null, values);
    }

    public void deleteById(String id) {
        database.delete(FavoriteDbHelper.TABLE_NAME, FavoriteDbHelper.COLUMN_UNIVERSITY_ID + "=?", new String[]{id});
    }

    /**
     * Returns the university_id of each row in query order. An empty table gives an empty list,
     * and null is returned only when the query yields no cursor.
     */
    public List<String> queryAllIds() {
        Cursor cursor = database
                .query(FavoriteDbHelper.TABLE_NAME, null, null, null, null, null, null);
        List<String> list = null;
        if (cursor != null) {
            list = new ArrayList<String>();
            while (cursor.moveToNext()) {
                String uid = cursor
                        .getString(cursor.getColumnIndex(FavoriteDbHelper.COLUMN_UNIVERSITY_ID));
                list.add(uid);
            }
        }
        database.close();
        cursor.close();
        return list;
    }

    /**
     * 判断当前university_id在数据库表中是否存在,true,存在. false,不存在
     *
     * @param currentId the current id
     * @return the boolean
     */
    public boolean isFavorite(String currentId) {
        String temp = "";
        Cursor cursor = database
                .rawQuery("select " + FavoriteDbHelper.COLUMN_UNIVERSITY_ID + " from " + FavoriteDbHelper.TABLE_NAME + " where " + FavoriteDbHelper.COLUMN_UNIVERSITY_ID + "=?",
                        new String[]{currentId});

        // temp ends with the id from the last matching row, so duplicate rows do not change the
        // answer. No match leaves temp empty and the result false.
        while (cursor.moveToNext()) {
            temp = cursor.getString(cursor.getColumnIndex(
                    FavoriteDbHelper.COLUMN_UNIVERSITY_ID));
        }
        boolean result;
        if (!TextUtils.isEmpty(temp)) {
            result = true;
        } else {
            cursor.close();
            result = false;
        }
        return result;
    }

}
