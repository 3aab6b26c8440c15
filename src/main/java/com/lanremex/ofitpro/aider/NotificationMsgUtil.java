/*
 * Checks whether a service class is running by passing its fully qualified class name to
 * Utils.isServiceRunning.
 */
package com.lanremex.ofitpro.aider;

import android.content.Context;

import com.lanremex.ofitpro.utils.Utils;

public class NotificationMsgUtil {

    public static boolean isServiceExisted(Context context, Class<?> cls) {
        return Utils.isServiceRunning(context, cls.getName());
    }
}
