package com.lanremex.ofitpro.camera.ble;

import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;

public class HealthUtils {

    /**
     * Answers the watch's sync ack with the same key and result.
     */
    public static void sportAckSuccess(byte key, byte result) {
        NotifyWriteUtils.getInstance().write(SettingIssuedUtils.pack(SettingIssuedUtils.KEY_ACK, key, result));
    }
}
