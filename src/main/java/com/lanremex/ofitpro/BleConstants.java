package com.lanremex.ofitpro;

/**
 * UUIDs of the watch's GATT services and characteristics.
 */
public class BleConstants {
    /** The data service: frames to the watch go to WRITE_UUID, the watch's come on NOTIFY_UUID. */
    public static final String SERVICE_UUID = "6E400001-B5A3-F393-E0A9-E50E24DCCA9F";
    public static final String WRITE_UUID = "6E400002-B5A3-F393-E0A9-E50E24DCCA9F";
    public static final String NOTIFY_UUID = "6E400003-B5A3-F393-E0A9-E50E24DCCA9F";
    /** Offered by the watch in OTA mode; OTA frames are written to it too. */
    public static final String OTANotifyUuid = "00005601-0000-1000-8000-00805F9B34FB";
    public static final String OTANotifyUuid5610 = "00005610-0000-1000-8000-00805F9B34FB";
    public static final String CCCD_UUID = "00002902-0000-1000-8000-00805F9B34FB";
}
