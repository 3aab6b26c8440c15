package com.lanremex.ofitpro.camera.ble.bean;

/** Automatic heart rate test, as the watch reports it. */
public class HeartAutoTestBean extends TemperatureAutoTestBean {
    private int heartSleep;

    public void setHeartSleep(int heartSleep) {
        this.heartSleep = heartSleep;
    }
}
