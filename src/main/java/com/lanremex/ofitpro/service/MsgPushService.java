package com.lanremex.ofitpro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lanremex.ofitpro.aider.PushAiderHelper;

/**
 * Kept running so the notification listener is bound again whenever it is started.
 */
public class MsgPushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAiderHelper.getAiderHelper().start(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
