/*
 * Holds the sedentary-reminder values as plain ints, each stored unchanged by its own setter with
 * no range check or conversion.
 */
package com.lanremex.ofitpro.camera.ble.bean;

/** Sedentary reminder, as the watch reports it. */
public class SedentaryRemindBean {
    /**
     * Any field never set stays at Java's int default of 0.
     */
    private int lunchBreak;
    private int switchCtr;
    private int threshold;
    private int time;
    private int startTime;
    private int endTime;
    private int repeat;

    public void setLunchBreak(int lunchBreak) {
        this.lunchBreak = lunchBreak;
    }

    public void setSwitchCtr(int switchCtr) {
        this.switchCtr = switchCtr;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
