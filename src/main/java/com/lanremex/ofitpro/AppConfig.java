package com.lanremex.ofitpro;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide settings: the unit system and the times the watch got connected.
 */
public class AppConfig {

    private static final AppConfig instance = new AppConfig();

    private boolean isMetric = true;

    public static AppConfig getInstance() {
        return instance;
    }

    public void setMetric(boolean metric) {
        isMetric = metric;
    }

    /**
     * Appends a connection time to the JSON list stored under key_limit_list.
     */
    public void addLimitTime(long time) {
        String json = (String) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_LIMIT_LIST, "");
        List<Long> times = json.isEmpty() ? new ArrayList<>()
                : new Gson().fromJson(json, new TypeToken<List<Long>>() {});
        times.add(time);
        SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LIMIT_LIST, times);
    }
}
