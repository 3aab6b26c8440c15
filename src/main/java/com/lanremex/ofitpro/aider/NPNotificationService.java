package com.lanremex.ofitpro.aider;

import android.app.Notification;
import android.os.Bundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

/**
 * Passes every notification posted on the phone to PushAiderHelper's callback.
 */
public class NPNotificationService extends NotificationListenerService {

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        MsgReceiveCallback callback = PushAiderHelper.getAiderHelper().msgReceiveCallback;
        // Ongoing notifications (music, running sport) are updated all the time, not messages.
        if (callback == null || sbn.isOngoing()) {
            return;
        }
        Bundle extras = sbn.getNotification().extras;
        callback.onMsgReceive(sbn.getPackageName(),
                String.valueOf(extras.getCharSequence(Notification.EXTRA_TITLE, "")),
                String.valueOf(extras.getCharSequence(Notification.EXTRA_TEXT, "")));
    }
}
