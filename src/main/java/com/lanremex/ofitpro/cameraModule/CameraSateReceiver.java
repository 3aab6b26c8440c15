/*
 * Bridges camera mode between the app and the device. App broadcasts matched by the filter from
 * createIntentFilter become switchPhoto writes over BLE, sent only while a device is connected.
 * Device control events that arrive through BleInfoCallback are sent back to the app as
 * broadcasts. initSelf must be called before the device-to-app direction works, and of the
 * callbacks only callDeviceContro does anything.
 */
package com.lanremex.ofitpro.cameraModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanremex.ofitpro.MyApp;
import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.SettingIssuedUtils;
import com.lanremex.ofitpro.camera.ble.bean.AlarmClockBean;
import com.lanremex.ofitpro.camera.ble.callback.BleInfoCallback;
import com.lanremex.ofitpro.camera.ble.enums.DeviceContro;
import com.lanremex.ofitpro.camera.ble.enums.SettingSuccess;
import com.lanremex.ofitpro.camera.ble.infoutils.BleDataUtils;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;
import com.ys.module.log.LogUtils;

import java.util.List;

public class CameraSateReceiver extends BroadcastReceiver implements BleInfoCallback {


    /**
     * Returns a new filter for the two actions onReceive handles; the receiver must be registered
     * with it to get them.
     */
    public static IntentFilter createIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("OFITPRO.com.simpleCamera.exitCamera_for_dev");
        intentFilter.addAction("OFITPRO.com.simpleCamera.enterCamera_for_dev");

        return intentFilter;
    }

    /**
     * Registers this instance with BleDataUtils so device events reach callDeviceContro; without
     * this call only the app-to-device direction works.
     */
    public void initSelf() {
        BleDataUtils.addCallBack(this);
    }

    /**
     * 接受APP传来的控制信息
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        // Intents with no action are ignored.
        if (action == null) return;
        if ("OFITPRO.com.simpleCamera.exitCamera_for_dev".equals(action)) { //收到APP的拍照广播
            LogUtils.e("退出设备上的相机模式");
            // When no device is connected the request is dropped, with no retry and no reply to
            // the app.
            if (MBleManager.getInstance().isConnect()) {
                NotifyWriteUtils.getInstance().write(SettingIssuedUtils.switchPhoto(false));
            }

        } else if ("OFITPRO.com.simpleCamera.enterCamera_for_dev".equals(action)) { //收到APP的拍照广播
            LogUtils.e("启动设备上的相机模式");
            if (MBleManager.getInstance().isConnect()) {
                NotifyWriteUtils.getInstance().write(SettingIssuedUtils.switchPhoto(true));
            }

        }
    }

    @Override
    public void callDeviceContro(DeviceContro type) {
        // Other control types are ignored. Broadcasts go out through the application object, so no
        // Context from onReceive is needed here.
        if (type == DeviceContro.DEVICE_CLOSE_PHOTO) { //退出设备的拍照
            MyApp.getApplication().sendBroadcast(new Intent("OFITPRO.com.simpleCamera.exitCamera_for_app"));
        } else if (type == DeviceContro.DEVICE_TAKE_PHOTO) { //设备控制拍照
            MyApp.getApplication().sendBroadcast(new Intent("OFITPRO.com.simpleCamera.takePhoto"));

        }

    }

    /**
     * The remaining callbacks are required by the interface and do nothing here.
     */
    @Override
    public void callSettingSuccess(SettingSuccess type, boolean isSuccess) {

    }

    @Override
    public void callUserUpdate() {

    }

    @Override
    public void callSettingUpdate() {

    }

    @Override
    public void callAlarmclock(List<AlarmClockBean> alarmClockList) {

    }
}
