package com.lanremex.ofitpro.camera.ble.bean;

/** One alarm of the watch; no alarm data is read from the watch yet. */
public class AlarmClockBean {
}
