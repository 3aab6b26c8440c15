/*
 * Maps SportDataBean to the one table of sport.db. values turns a bean into columns for insert and
 * update, and the private query reads rows back into beans, newest start first.
 */
package com.brirolor.sportmodule.database.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirolor.sportmodule.database.bean.SportDataBean;

import java.util.ArrayList;
import java.util.List;

/** The sport records, in the module's own SQLite database. */
public class SportDataManager extends SQLiteOpenHelper {

    private static final String TABLE = "sport_data";

    /**
     * Package-private; SportDataManagerFactory makes the instance the module uses.
     */
    SportDataManager(Context context) {
        super(context, "sport.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order is relied on: query reads all columns by position, from 0 for id
        // through 6 for is_end.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, mode INTEGER,"
                + " start_time INTEGER, duration INTEGER, distance REAL, calories REAL, is_end INTEGER)");
    }

    /**
     * Only version 1 exists, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores a new record and gives it its id. */
    public void insert(SportDataBean bean) {
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails, and that value
        // becomes the bean's id.
        bean.setId(getWritableDatabase().insert(TABLE, null, values(bean)));
    }

    public void update(SportDataBean bean) {
        // Matches by id only; a bean with id 0 matches no row, since AUTOINCREMENT ids start at 1.
        getWritableDatabase().update(TABLE, values(bean), "id = ?", new String[]{String.valueOf(bean.getId())});
    }

    public void deleteByKey(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }

    /** The record with this id, or null. */
    public SportDataBean query(long id) {
        List<SportDataBean> list = query("id = ?", String.valueOf(id));
        // At most one row can match the primary key.
        return list.isEmpty() ? null : list.get(0);
    }

    /** The ended records, newest first. */
    public List<SportDataBean> queryAllEnd() {
        // is_end holds 1 or 0, as written by values.
        return query("is_end = ?", "1");
    }

    private List<SportDataBean> query(String selection, String arg) {
        List<SportDataBean> list = new ArrayList<>();
        // A null column list selects all columns, and the try-with-resources closes the cursor.
        try (Cursor c = getReadableDatabase().query(TABLE, null, selection, new String[]{arg}, null, null, "start_time DESC")) {
            while (c.moveToNext()) {
                list.add(new SportDataBean(c.getLong(0), c.getInt(1), c.getLong(2), c.getInt(3),
                        c.getDouble(4), c.getDouble(5), c.getInt(6) == 1));
            }
        }
        return list;
    }

    private static ContentValues values(SportDataBean bean) {
        // The id is left out, so insert lets SQLite assign it and update keeps it.
        ContentValues values = new ContentValues();
        values.put("mode", bean.getMode());
        values.put("start_time", bean.getStartTime());
        values.put("duration", bean.getDuration());
        values.put("distance", bean.getDistance());
        values.put("calories", bean.getCalories());
        values.put("is_end", bean.isEnd() ? 1 : 0);
        return values;
    }
}
