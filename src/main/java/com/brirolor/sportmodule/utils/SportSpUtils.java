package com.brirolor.sportmodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brirolor.sportmodule.SportConfigure;

/**
 * The sport module's own preferences file; values are Long or String.
 */
public class SportSpUtils {

    private static SharedPreferences getSp() {
        return SportConfigure.getInstance().getContext().getSharedPreferences("sport_share_data", Context.MODE_PRIVATE);
    }

    /**
     * The stored value read as def's type, or def when the key is absent.
     */
    public static Object getData(String key, Object def) {
        if (def instanceof Long) {
            return getSp().getLong(key, (Long) def);
        }
        return getSp().getString(key, (String) def);
    }

    public static void saveData(String key, Object value) {
        if (value instanceof Long) {
            getSp().edit().putLong(key, (Long) value).apply();
        } else {
            getSp().edit().putString(key, (String) value).apply();
        }
    }

    public static void clearShareData(String key) {
        getSp().edit().remove(key).apply();
    }
}
