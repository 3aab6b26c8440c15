package com.lanremex.ofitpro.databaseMoudle;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the app database once (MyApp.onCreate) and hands it to the data services.
 */
public class DbCfgUtil {
    /** One row per day: sleep minutes by stage and the watch's segments as JSON. */
    public static final String TABLE_DAY_SLEEP = "day_sleep";
    private static final DbCfgUtil instance = new DbCfgUtil();
    private SQLiteDatabase database;

    public static DbCfgUtil getDbCfgUtil() {
        return instance;
    }

    public void init(Context context) {
        database = new SQLiteOpenHelper(context.getApplicationContext(), "ofitpro.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_DAY_SLEEP + " (date TEXT PRIMARY KEY, deep INTEGER,"
                        + " light INTEGER, awake INTEGER, json_details TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
