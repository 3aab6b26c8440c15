package com.lanremex.ofitpro.camera.ble.bean;

/** Automatic temperature test, as the watch reports it. */
public class TemperatureAutoTestBean {
    private int powerSwitch;
    private int cycle;
    private int startHour;
    private int startMinute;
    private int endHour;
    private int endMinute;

    public void setPowerSwitch(int powerSwitch) {
        this.powerSwitch = powerSwitch;
    }

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }
}
