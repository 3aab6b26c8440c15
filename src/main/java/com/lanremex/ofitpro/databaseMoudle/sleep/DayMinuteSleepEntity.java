package com.lanremex.ofitpro.databaseMoudle.sleep;

/**
 * One sleep segment: its mode (1 deep, 2 light, else awake) and its length in minutes.
 */
public class DayMinuteSleepEntity {
    private int mode;
    private int timeOffset;

    public int getMode() {
        return mode;
    }

    public int getTimeOffset() {
        return timeOffset;
    }
}
