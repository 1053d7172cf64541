/*
 * Defines the favorites SQLite schema: the table and column names shared with FavoriteDao, and the
 * table creation at database version 1.
 */
package com.norleren.school.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the local database 'favoriteU.db' with the table 'universities'.
 */
public class FavoriteDbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "universities";
    public static final String DB_NAME = "favoriteU.db";
    public static final String COLUMN_UNIVERSITY_NAME = "university_name";
    public static final String COLUMN_UNIVERSITY_ID = "university_id";

    public FavoriteDbHelper(Context context) {
        // Name of database, null for default cursor factory, database version 1.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. _id auto-increments, and SQLite does
        // not enforce the varchar(20) length on name or id.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "(_id integer primary key autoincrement,"
                + COLUMN_UNIVERSITY_NAME
                + " varchar(20), " + COLUMN_UNIVERSITY_ID
                + " varchar(20))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
