package com.lanremex.ofitpro.camera.ble.ota;

import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;

/**
 * The OTA channel: frames written in OTA mode wait until the watch's OTA notifications are on.
 */
public class OTANotifyWriteUtils {
    private static final OTANotifyWriteUtils instance = new OTANotifyWriteUtils();
    private volatile boolean otaReady;

    public static OTANotifyWriteUtils getInstance() {
        return instance;
    }

    public boolean isOTAReady() {
        return otaReady;
    }

    public void setOTAReady() {
        otaReady = true;
        NotifyWriteUtils.getInstance().next();
    }
}
