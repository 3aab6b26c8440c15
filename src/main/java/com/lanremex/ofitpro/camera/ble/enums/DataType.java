package com.lanremex.ofitpro.camera.ble.enums;

/** State of the settings sync with the watch. */
public enum DataType {
    IDLE,
    SYNCHRONOUS
}
