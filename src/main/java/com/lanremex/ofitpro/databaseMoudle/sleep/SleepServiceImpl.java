package com.lanremex.ofitpro.databaseMoudle.sleep;

import android.database.Cursor;

import com.lanremex.ofitpro.databaseMoudle.DbCfgUtil;

/**
 * Reads the sleep days stored in the app database.
 */
public class SleepServiceImpl {
    private static final SleepServiceImpl instance = new SleepServiceImpl();

    public static SleepServiceImpl getInstance() {
        return instance;
    }

    /**
     * The day keyed by date (DateUtils.YYYY_MM_DD_DATA), or null when nothing is stored for it.
     */
    public DaySleepEntity getDaySleepData(String date) {
        try (Cursor c = DbCfgUtil.getDbCfgUtil().getDatabase().rawQuery("SELECT deep, light, awake, json_details FROM "
                + DbCfgUtil.TABLE_DAY_SLEEP + " WHERE date = ?", new String[]{date})) {
            if (!c.moveToFirst()) {
                return null;
            }
            DaySleepEntity entity = new DaySleepEntity();
            entity.setDate(date);
            entity.setDeep(c.getInt(0));
            entity.setLight(c.getInt(1));
            entity.setAwake(c.getInt(2));
            entity.setJsonDetails(c.getString(3));
            return entity;
        }
    }
}
