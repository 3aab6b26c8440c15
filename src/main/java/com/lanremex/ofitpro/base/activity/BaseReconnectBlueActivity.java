/*
 * Base screen for pages that follow the watch link. init registers the screen with MBleManager
 * and, if it implements BleInfoCallback, with BleDataUtils as well; onDestroy undoes both. If no
 * watch is connected and an address is saved under KEY_BIND_MAC, init reconnects to that address.
 * MBleManager delivers connection changes on the main thread, and subclasses see them through
 * statusChange.
 */
package com.lanremex.ofitpro.base.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.lanremex.ofitpro.appstatus.AppStatusHelper;
import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.callback.BleInfoCallback;
import com.lanremex.ofitpro.camera.ble.infoutils.BleDataUtils;
import com.lanremex.ofitpro.camera.ble.utils.SoundPlayUtil;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;

/**
 * Follows the watch link: reconnects to the watch bound before, passes changes to statusChange.
 */
public abstract class BaseReconnectBlueActivity extends BaseActivity implements AppStatusHelper.AppStatusListener, MBleManager.BleListener {
    /** Message 101 stops the find-phone ring. */
    protected final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Anything on this handler that sends message 101, delayed or not, stops the
            // find-phone sound when it arrives.
            if (msg.what == 101) {
                SoundPlayUtil.getLostPlayUtil().stop();
            }
        }
    };
    /** True while the app is in the foreground. */
    protected boolean isNeedSync = true;

    @Override
    protected void init() {
        // Only subclasses that implement BleInfoCallback receive parsed watch data.
        if (this instanceof BleInfoCallback) {
            BleDataUtils.addCallBack((BleInfoCallback) this);
        }
        MBleManager.getInstance().addBleListener(this);
        String mac = (String) SpUtils.getData(MBleManager.KEY_BIND_MAC, "");
        // No connect happens while a link is already up. MBleManager.connect also saves the
        // address again and drops any earlier link.
        if (!isConnectForNull() && !TextUtils.isEmpty(mac)) {
            MBleManager.getInstance().connect(mac);
        }
    }

    protected void statusChange(boolean isConnected) {
    }

    @Override
    public void onStartConnect() {
    }

    @Override
    public void onConnectionChange(boolean connected) {
        // This already runs on the main thread, because MBleManager posts connection changes to
        // the main looper.
        statusChange(connected);
    }

    @Override
    public void onNotifySuccess(String uuid) {
    }

    /** Whether the watch is connected. */
    protected boolean isConnectForNull() {
        return MBleManager.getInstance().isConnect();
    }

    @Override
    public void onAppForeground() {
        isNeedSync = true;
    }

    @Override
    public void onAppBackground() {
        isNeedSync = false;
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in init, so the singletons do not keep this finished activity.
        if (this instanceof BleInfoCallback) {
            BleDataUtils.removeCallBack((BleInfoCallback) this);
        }
        MBleManager.getInstance().removeBleListener(this);
        super.onDestroy();
    }
}
