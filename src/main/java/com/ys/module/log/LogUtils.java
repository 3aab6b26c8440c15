package com.ys.module.log;

import android.util.Log;

/**
 * Logcat output, on only while logging is switched on. Each line also goes to the log file that
 * WriteLogUtils keeps.
 */
public class LogUtils {
    private static final String TAG = "OFITPRO";
    private static boolean isLog = false;

    public static void setLog(boolean log) {
        isLog = log;
    }

    public static boolean isLog() {
        return isLog;
    }

    public static void e(String msg) {
        if (isLog) {
            Log.e(TAG, msg);
            WriteLogUtils.write(msg);
        }
    }

    public static void i(String msg) {
        if (isLog) {
            Log.i(TAG, msg);
            WriteLogUtils.write(msg);
        }
    }
}
