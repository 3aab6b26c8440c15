package com.lanremex.ofitpro.aider;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Keeps the notification listener bound and hands its messages to the callback.
 */
public class PushAiderHelper {

    private static final PushAiderHelper aiderHelper = new PushAiderHelper();

    MsgReceiveCallback msgReceiveCallback;

    public static PushAiderHelper getAiderHelper() {
        return aiderHelper;
    }

    /**
     * When the listener is not running, disabling and enabling its component makes the system
     * bind it again.
     */
    public void start(Context context) {
        if (NotificationMsgUtil.isServiceExisted(context, NPNotificationService.class)) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        ComponentName component = new ComponentName(context, NPNotificationService.class);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void setMsgReceiveCallback(MsgReceiveCallback callback) {
        msgReceiveCallback = callback;
    }

    /**
     * True when the user has granted this app notification access.
     */
    public boolean isNotifyEnable(Context context) {
        return NotificationManagerCompat.getEnabledListenerPackages(context).contains(context.getPackageName());
    }

    public void goToSettingNotificationAccess(Context context) {
        // Started from the application context, so it needs a new task.
        context.startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
