/*
 * Static holder for the watch settings last reported and a registry of BleInfoCallback listeners;
 * setDeviceContro and setSettingUpdate pass each event to every registered listener in the order
 * they were added. The settings fields are public and static, so they are shared across the app
 * with no locking.
 */
package com.lanremex.ofitpro.camera.ble.infoutils;

import com.lanremex.ofitpro.camera.ble.bean.HeartAutoTestBean;
import com.lanremex.ofitpro.camera.ble.bean.NotifyBean;
import com.lanremex.ofitpro.camera.ble.bean.PowerLowerBean;
import com.lanremex.ofitpro.camera.ble.bean.SedentaryRemindBean;
import com.lanremex.ofitpro.camera.ble.bean.TemperatureAutoTestBean;
import com.lanremex.ofitpro.camera.ble.callback.BleInfoCallback;
import com.lanremex.ofitpro.camera.ble.enums.DeviceContro;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The watch's settings as last reported, and the callbacks told of what the watch sends.
 */
public class BleDataUtils {
    public static SedentaryRemindBean remindBean;
    public static PowerLowerBean sleepMonitoringBean;
    public static PowerLowerBean handBrightBean;
    public static PowerLowerBean disturbModeBean;
    public static HeartAutoTestBean autoBean;
    public static TemperatureAutoTestBean temperatureAutoBean;
    public static NotifyBean notifyBean;
    public static boolean isLeft;
    public static boolean isAndroid;
    public static boolean isVibration;
    public static boolean isHour24;
    public static int languageCode;
    public static int temperatureUnit;

    /**
     * Copy-on-write: each dispatch loop walks a snapshot, so a listener may add or remove itself
     * during a callback without breaking the loop.
     */
    private static final List<BleInfoCallback> callbacks = new CopyOnWriteArrayList<>();

    public static void addCallBack(BleInfoCallback callback) {
        // Duplicates are kept: a listener added twice is called twice per event, and one remove
        // drops one copy.
        callbacks.add(callback);
    }

    public static void removeCallBack(BleInfoCallback callback) {
        callbacks.remove(callback);
    }

    public static void setSettingUpdate() {
        for (BleInfoCallback c : callbacks) {
            c.callSettingUpdate();
        }
    }

    public static void setDeviceContro(DeviceContro type) {
        for (BleInfoCallback c : callbacks) {
            c.callDeviceContro(type);
        }
    }
}
