package com.lanremex.ofitpro.camera.ble.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanremex.ofitpro.camera.ble.bean.AlarmClockBean;
import com.lanremex.ofitpro.camera.ble.callback.BleInfoCallback;
import com.lanremex.ofitpro.camera.ble.enums.DeviceContro;
import com.lanremex.ofitpro.camera.ble.enums.SettingSuccess;
import com.lanremex.ofitpro.camera.ble.infoutils.BleDataUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

/** The watch's settings reply parsed into BleDataUtils. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoAndRemindUtilsTest {
    private final Gson gson = new Gson();
    private int updates;

    /** Parses the records after the 14 bytes the parse skips. */
    private void parse(String records) {
        String hex = "01" + "00".repeat(14) + records.replace(" ", "");
        byte[] b = new BigInteger(hex, 16).toByteArray();
        UserInfoAndRemindUtils.parsingUseInfoAndRemind(Arrays.copyOfRange(b, 1, b.length));
    }

    @Test
    public void replyFillsSettingsAndTellsCallbacks() {
        BleInfoCallback callback = new BleInfoCallback() {
            public void callDeviceContro(DeviceContro type) { }
            public void callSettingSuccess(SettingSuccess type, boolean isSuccess) { }
            public void callUserUpdate() { }
            public void callSettingUpdate() { updates++; }
            public void callAlarmclock(List<AlarmClockBean> list) { }
        };
        BleDataUtils.addCallBack(callback);
        parse("02 00002710 03 01 01 012C 02 08 16 FF 04 0101010101010101010101 01 05 01 012C 0564"
                + " 06 01 00 85 01 08 01 00 000A 0000 05A0 0B 00 0E 0E 01 02 0D 01");
        BleDataUtils.removeCallBack(callback);
        assertEquals(1, updates);
        assertEquals("{\"lunchBreak\":1,\"switchCtr\":1,\"threshold\":300,\"time\":60,\"startTime\":8,\"endTime\":22,\"repeat\":127}",
                gson.toJson(BleDataUtils.remindBean));
        // The 0/1 byte after the notify record is skipped, so 0x05 is the next record.
        assertEquals("{\"powerSwitch\":1,\"startHour\":5,\"startMinute\":0,\"endHour\":23,\"endMinute\":0}",
                gson.toJson(BleDataUtils.sleepMonitoringBean));
        // 0x06: bit 1 clear is left hand; bit 1 clear is not Android; the language byte is signed.
        assertTrue(BleDataUtils.isLeft);
        assertFalse(BleDataUtils.isAndroid);
        assertEquals(-123, BleDataUtils.languageCode);
        assertTrue(BleDataUtils.isVibration);
        assertEquals("{\"heartSleep\":0,\"cycle\":10,\"powerSwitch\":1,\"startHour\":0,\"startMinute\":0,\"endHour\":24,\"endMinute\":0}",
                gson.toJson(BleDataUtils.autoBean));
        // 0x0b takes one more byte (0x0e), so the next record is 0x0e 01 02, then 0x0d.
        assertTrue(BleDataUtils.isHour24);
        assertEquals(2, BleDataUtils.temperatureUnit);
        assertEquals("{\"telNotify\":1,\"smsNotify\":1,\"wechatNotify\":1,\"qqNotify\":1,\"facebookNotify\":1,\"twitterNotify\":1,"
                        + "\"skypeNotify\":1,\"lineNotify\":1,\"whatsappNotify\":1,\"kakaoTalkNotify\":1,\"instagramNotify\":1,"
                        + "\"viberNotify\":1,\"zaloNotify\":0}", gson.toJson(BleDataUtils.notifyBean));
    }

    @Test
    public void bitsTrailingByteAndShortRecord() {
        // Bit 1 set: right hand, Android; bit 0 clear: no vibration. A byte other than 0/1 after
        // the notify record is the next record's type.
        BleDataUtils.temperatureUnit = 9;
        parse("06 02 02 00 02 04 0000000000000000000000 0D 01 0E 00");
        assertFalse(BleDataUtils.isLeft);
        assertTrue(BleDataUtils.isAndroid);
        assertFalse(BleDataUtils.isVibration);
        assertTrue(gson.toJson(BleDataUtils.notifyBean).contains("\"viberNotify\":1"));
        // A record cut short (0x0e with one byte of two) ends the parse.
        assertEquals(9, BleDataUtils.temperatureUnit);
    }
}
