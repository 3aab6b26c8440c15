package com.lanremex.ofitpro.camera.ble.enums;

/** Kinds of settings the watch confirms; none is reported through callSettingSuccess yet. */
public enum SettingSuccess {
}
