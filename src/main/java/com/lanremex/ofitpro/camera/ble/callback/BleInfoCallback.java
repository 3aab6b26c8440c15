/*
 * Listener kept by BleDataUtils; of its methods, BleDataUtils calls callDeviceContro once per
 * camera request from the watch and callSettingUpdate from setSettingUpdate.
 */
package com.lanremex.ofitpro.camera.ble.callback;

import com.lanremex.ofitpro.camera.ble.bean.AlarmClockBean;
import com.lanremex.ofitpro.camera.ble.enums.DeviceContro;
import com.lanremex.ofitpro.camera.ble.enums.SettingSuccess;

import java.util.List;

public interface BleInfoCallback {
    void callDeviceContro(DeviceContro type);

    void callSettingSuccess(SettingSuccess type, boolean isSuccess);

    void callUserUpdate();

    void callSettingUpdate();

    void callAlarmclock(List<AlarmClockBean> alarmClockList);
}
