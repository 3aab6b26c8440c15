/*
 * Plain holder for one row of the sport_data table. Mode and start time are fixed, while
 * SportActivity grows duration, distance and calories and sets end, and SportDataManager writes
 * them back.
 */
package com.brirolor.sportmodule.database.bean;

/**
 * One sport record: mode (0 walking, 1 running, 2 cycling, 3 indoor run), start time (ms),
 * duration (s), distance (m), calories (kcal) and whether it has ended.
 */
public class SportDataBean {

    /**
     * 0 until SportDataManager.insert stores the row and sets the id it gets back.
     */
    private long id;
    /**
     * Indexes both MET in SportActivity and sport_mode_names, so it must be 0 to 3.
     */
    private final int mode;
    private final long startTime;
    /**
     * Whole seconds, with one added per tick.
     */
    private int duration;
    private double distance;
    private double calories;
    private boolean end;

    public SportDataBean(long id, int mode, long startTime, int duration, double distance, double calories, boolean end) {
        this.id = id;
        this.mode = mode;
        this.startTime = startTime;
        this.duration = duration;
        this.distance = distance;
        this.calories = calories;
        this.end = end;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getCalories() {
        return calories;
    }

    public void setCalories(double calories) {
        this.calories = calories;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }
}
