package com.lanremex.ofitpro.databaseMoudle.sleep;

/**
 * One day's sleep: minutes of deep, light and awake, and the segments as a JSON list of
 * DayMinuteSleepEntity.
 */
public class DaySleepEntity {
    private String date;
    private int deep;
    private int light;
    private int awake;
    private String jsonDetails;

    public void setDate(String date) {
        this.date = date;
    }

    public int getDeep() {
        return deep;
    }

    public void setDeep(int deep) {
        this.deep = deep;
    }

    public int getLight() {
        return light;
    }

    public void setLight(int light) {
        this.light = light;
    }

    public int getAwake() {
        return awake;
    }

    public void setAwake(int awake) {
        this.awake = awake;
    }

    public String getJsonDetails() {
        return jsonDetails;
    }

    public void setJsonDetails(String jsonDetails) {
        this.jsonDetails = jsonDetails;
    }
}
