package com.lanremex.ofitpro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanremex.ofitpro.Constans;

/**
 * The find-phone notification was swiped away: tells MainActivity to stop the ring.
 */
public class NotificationDeleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // MainActivity's receiver is not exported, so the broadcast stays in this package.
        context.sendBroadcast(new Intent(Constans.ACTION_FIND_NOTIFICATION_DELETE).setPackage(context.getPackageName()));
    }
}
