package com.lanremex.ofitpro.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.MyApp;

/**
 * The app's key-value store, one preferences file. Values keep the type they were saved with;
 * other objects are stored as JSON.
 */
public class SpUtils {

    private static SharedPreferences getSp() {
        return MyApp.getApplication().getSharedPreferences(Constans.SHAREDPREFERENCES_FILENAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored value read as def's type, or def when the key is absent.
     */
    public static Object getData(String key, Object def) {
        SharedPreferences sp = getSp();
        if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        return sp.getString(key, def == null ? null : def.toString());
    }

    public static void saveData(String key, Object value) {
        SharedPreferences.Editor editor = getSp().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else {
            editor.putString(key, new Gson().toJson(value));
        }
        editor.apply();
    }

    /**
     * The JSON object stored under key, or null when the key is absent.
     */
    public static <T> T getShareData(String key, Class<T> clazz) {
        String json = getSp().getString(key, null);
        return json == null ? null : new Gson().fromJson(json, clazz);
    }

    public static void clearShareData(String key) {
        getSp().edit().remove(key).apply();
    }
}
