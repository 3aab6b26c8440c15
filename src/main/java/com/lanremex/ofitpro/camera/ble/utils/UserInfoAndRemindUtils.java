/*
 * Parses a settings reply from the device into shared state held in BleDataUtils. After a fixed
 * 14-byte prefix, the rest of the frame is walked as records, each a one-byte type followed by
 * fields read big-endian. Most record types build a bean and store it in a BleDataUtils static
 * field. Notification switches from types 0x04, 0x0d and 0x0f collect in one NotifyBean, which is
 * stored only after the loop, and BleDataUtils.setSettingUpdate() runs last, once every record has
 * been stored.
 */
package com.lanremex.ofitpro.camera.ble.utils;

import com.lanremex.ofitpro.camera.ble.bean.HeartAutoTestBean;
import com.lanremex.ofitpro.camera.ble.bean.NotifyBean;
import com.lanremex.ofitpro.camera.ble.bean.PowerLowerBean;
import com.lanremex.ofitpro.camera.ble.bean.SedentaryRemindBean;
import com.lanremex.ofitpro.camera.ble.bean.TemperatureAutoTestBean;
import com.lanremex.ofitpro.camera.ble.infoutils.BleDataUtils;
import com.ys.module.log.LogUtils;

/**
 * Stateless holder of static parsing helpers; it keeps no fields of its own.
 */
public class UserInfoAndRemindUtils {

    /**
     * 解析用户信息 应答
     */
    public static boolean parsingUseInfoAndRemind(byte[] value) {
        LogUtils.e("blue用户信息：" + HexUtil.encodeHexStr(value));
        // Bytes 0 to 13 are not parsed, and records start at offset 14. With a frame of 14 bytes
        // or fewer the loop never runs, and an empty NotifyBean is still stored and the update
        // still signalled.
        int index = 14;
        // One bean is shared by record types 0x04, 0x0d and 0x0f so their switches end up
        // together. Fields whose record is absent keep the bean's defaults.
        NotifyBean notifyBean = new NotifyBean();

        while(index < value.length) {
            byte dataType = value[index++];
            // When fewer bytes remain than the type needs, the whole parse stops, not just this
            // record. A truncated tail is dropped instead of throwing
            // ArrayIndexOutOfBoundsException. Types whose length is 0 never stop here.
            if (value.length - index < payloadLength(dataType)) {
                break;
            }
            long temp;
            int temp1;
            // Types with no case consume no payload, so the next byte is read as a new record
            // type.
            switch (dataType) {
                case 0x02:
                    // The cast to long comes before the shift so a top byte of 0x80 or more stays
                    // positive: 0x80 0x00 0x00 0x00 gives 2147483648, not a negative int. The
                    // value is only logged, never stored.
                    temp = (long)(value[index++] & 0xff) << 24;
                    temp += (value[index++] & 0xff) << 16;
                    temp += (value[index++] & 0xff) << 8;
                    temp += value[index++] & 0xff;
                    LogUtils.e("目标值" + temp);
                    break;
                case 0x03:

                    SedentaryRemindBean sedentaryRemindBean = new SedentaryRemindBean();
                    sedentaryRemindBean.setLunchBreak(value[index++] & 0xff);
                    sedentaryRemindBean.setSwitchCtr(value[index++] & 0xff);
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    sedentaryRemindBean.setThreshold(temp1);
                    // The byte counts steps of 15 above 30: a byte of 2 gives 2*15+30 = 60.
                    temp1 = ((value[index++] & 0xff) * 15) + 30;
                    sedentaryRemindBean.setTime(temp1);
                    sedentaryRemindBean.setStartTime(value[index++] & 0xff);
                    sedentaryRemindBean.setEndTime(value[index++] & 0xff);
                    // Only the low seven bits are kept; the top bit of this byte is dropped.
                    sedentaryRemindBean.setRepeat(value[index++] & 0x7f);
                    BleDataUtils.remindBean = sedentaryRemindBean;

                    break;
                case 0x04:
                    notifyBean.setTelNotify(value[index++] & 0xff);
                    notifyBean.setSmsNotify(value[index++] & 0xff);
                    notifyBean.setWechatNotify(value[index++] & 0xff);
                    notifyBean.setQqNotify(value[index++] & 0xff);
                    notifyBean.setFacebookNotify(value[index++] & 0xff);
                    notifyBean.setTwitterNotify(value[index++] & 0xff);
                    notifyBean.setSkypeNotify(value[index++] & 0xff);
                    notifyBean.setLineNotify(value[index++] & 0xff);
                    notifyBean.setWhatsappNotify(value[index++] & 0xff);
                    notifyBean.setKakaoTalkNotify(value[index++] & 0xff);
                    notifyBean.setInstagramNotify(value[index++] & 0xff);
                    // 后面跟着 0 或 1 的字节时跳过
                    if(index < value.length && (((value[index] & 0xff) == 0) || ((value[index] & 0xff) == 1))) {
                        ++index;
                    }
                    break;
                case 0x05:
                    PowerLowerBean sleepMonitoringBean = new PowerLowerBean();
                    sleepMonitoringBean.setPowerSwitch(value[index++] & 0xff);
                    // Each time arrives as a big-endian count of minutes in the day: 0x01 0x5A
                    // gives 346, stored as hour 5 and minute 46.
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    sleepMonitoringBean.setStartHour(temp1 / 60);
                    sleepMonitoringBean.setStartMinute(temp1 % 60);
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    sleepMonitoringBean.setEndHour(temp1 / 60);
                    sleepMonitoringBean.setEndMinute(temp1 % 60);
                    BleDataUtils.sleepMonitoringBean = sleepMonitoringBean;
                    break;
                case 0x06:
                    // Both flags test bit 1 of their own byte, but for isLeft a set bit means
                    // false.
                    BleDataUtils.isLeft = (value[index++] & 0x02) != 0x02;
                    BleDataUtils.isAndroid = (value[index++] & 0x02) == 0x02;
                    // The byte is signed, so bytes above 0x7F become negative codes.
                    BleDataUtils.languageCode = value[index++];
                    // Only the lowest bit of the last byte decides vibration; the other bits are
                    // ignored.
                    BleDataUtils.isVibration = (value[index++] & 0x01) == 0x01;
                    break;
                case 0x07:
                    PowerLowerBean handBrightBean = new PowerLowerBean();
                    handBrightBean.setPowerSwitch(value[index++] & 0xff);
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    handBrightBean.setStartHour(temp1 / 60);
                    handBrightBean.setStartMinute(temp1 % 60);
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    handBrightBean.setEndHour(temp1 / 60);
                    handBrightBean.setEndMinute(temp1 % 60);
                    BleDataUtils.handBrightBean = handBrightBean;
                    break;
                case 0x08:
                    HeartAutoTestBean autoBean = new HeartAutoTestBean();
                    autoBean.setPowerSwitch(value[index++] & 0xff);
                    autoBean.setHeartSleep(value[index++] & 0xff);
                    // 检测间隔
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    autoBean.setCycle(temp1);
                    // 检测开始时间
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    autoBean.setStartHour(temp1 / 60);
                    autoBean.setStartMinute(temp1 % 60);
                    // 检测结束时间
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    autoBean.setEndHour(temp1 / 60);
                    autoBean.setEndMinute(temp1 % 60);
                    BleDataUtils.autoBean = autoBean;
                    break;
                case 0x09:
                    PowerLowerBean disturbModeBean = new PowerLowerBean();
                    disturbModeBean.setPowerSwitch(value[index++] & 0xff);
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    disturbModeBean.setStartHour(temp1 / 60);
                    disturbModeBean.setStartMinute(temp1 % 60);
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    disturbModeBean.setEndHour(temp1 / 60);
                    disturbModeBean.setEndMinute(temp1 % 60);
                    BleDataUtils.disturbModeBean = disturbModeBean;
                    break;
                case 0x0a:
                    TemperatureAutoTestBean temperatureAutoBean = new TemperatureAutoTestBean();
                    temperatureAutoBean.setPowerSwitch(value[index++] & 0xff);
                    // 周期
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    temperatureAutoBean.setCycle(temp1);
                    // 开始时间
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    temperatureAutoBean.setStartHour(temp1 / 60);
                    temperatureAutoBean.setStartMinute(temp1 % 60);
                    // 结束时间
                    temp1 = ((value[index++] & 0xff) << 8);
                    temp1 += (value[index++] & 0xff);
                    temperatureAutoBean.setEndHour(temp1 / 60);
                    temperatureAutoBean.setEndMinute(temp1 % 60);
                    BleDataUtils.temperatureAutoBean = temperatureAutoBean;
                    break;
                case 0x0b:
                    // isHour24 is true when the low bit is clear. With no break, control falls
                    // into case 0x0c, which moves past one more byte.
                    BleDataUtils.isHour24 = (value[index++] & 0x01) == 0x00;
                    // 继续执行 0x0c，跳过后一个字节
                case 0x0c:
                    // The byte is discarded unread. For type 0x0c payloadLength returns 0, so the
                    // length check never stops at this type.
                    index++;
                    break;
                case 0x0d:
                    notifyBean.setViberNotify(value[index++] & 0xff);
                    break;
                case 0x0e:
                    // The first payload byte is skipped; only the second is kept as the unit.
                    ++index;
                    BleDataUtils.temperatureUnit = value[index++] & 0xff;
                    break;
                case 0x0f:
                    notifyBean.setZaloNotify(value[index++] & 0xff);
                    break;
            }
        }
        // This replaces any earlier NotifyBean, even when the frame held no notification record.
        BleDataUtils.notifyBean = notifyBean;
        // Runs only after every record in the frame has been stored.
        BleDataUtils.setSettingUpdate();
        // Every path that returns gives true; a malformed frame ends the loop early rather than
        // returning false.
        return true;
    }

    /**
     * 各数据类型读取的字节数
     */
    private static int payloadLength(byte dataType) {
        // Gives the number of bytes each case reads after its type byte. Any type not listed, 0x0c
        // included, returns 0. If a case's reads change, this count must change with it, or a
        // short frame can throw.
        switch (dataType) {
            case 0x02: return 4;
            case 0x03: return 8;
            case 0x04: return 11;
            case 0x05: return 5;
            case 0x06: return 4;
            case 0x07: return 5;
            case 0x08: return 8;
            case 0x09: return 5;
            case 0x0a: return 7;
            case 0x0b: return 1;
            case 0x0d: return 1;
            case 0x0e: return 2;
            case 0x0f: return 1;
            default: return 0;
        }
    }
}
