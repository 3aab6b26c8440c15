package com.lanremex.ofitpro.camera.ble.bean;

/** Automatic temperature test, as the watch reports it: a timed switch with a test cycle. */
public class TemperatureAutoTestBean extends PowerLowerBean {
    private int cycle;

    public void setCycle(int cycle) {
        this.cycle = cycle;
    }
}
