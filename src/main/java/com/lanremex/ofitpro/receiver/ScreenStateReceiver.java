/*
 * Tracks in MyApp whether the screen is on and unlocked. Screen-off clears the flag, and only the
 * user-present broadcast, which comes after unlock, sets it again. A screen lit behind the lock
 * screen therefore still counts as off.
 */
package com.lanremex.ofitpro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanremex.ofitpro.MyApp;

public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            MyApp.getApplication().setScreenOn(false);
        } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            MyApp.getApplication().setScreenOn(true);
        }
    }
}
