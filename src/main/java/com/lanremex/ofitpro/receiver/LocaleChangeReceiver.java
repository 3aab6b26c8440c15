package com.lanremex.ofitpro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.SettingIssuedUtils;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.lanremex.ofitpro.utils.PhoneDeviceUtil;

/**
 * Sends the new system language to the connected watch while automatic language is on.
 */
public class LocaleChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Automatic language is on unless turned off (MainActivity saves true on exit).
        if ((boolean) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_LANGUAGE_AUTO, true)
                && MBleManager.getInstance().isConnect()) {
            NotifyWriteUtils.getInstance().write(SettingIssuedUtils.setLanguage(PhoneDeviceUtil.getSystemLanguage()));
        }
    }
}
