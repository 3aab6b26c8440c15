package com.lanremex.ofitpro.camera.ble.enums;

/** Camera requests from the watch; the ordinal is the byte it sends. */
public enum DeviceContro {
    DEVICE_OPEN_PHOTO,
    DEVICE_CLOSE_PHOTO,
    DEVICE_TAKE_PHOTO
}
