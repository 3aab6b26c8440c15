/*
 * Appends each log line to a file in the app's private files dir. init(Context) sets that file, so
 * it must run before the first write while logging is on.
 */
package com.ys.module.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines, with their time, to log.txt in the files dir while logging is on.
 */
public class WriteLogUtils {

    private static File logFile;

    public static void init(Context context) {
        logFile = new File(context.getFilesDir(), "log.txt");
    }

    public static void write(String msg) {
        // Checked here as well, so direct calls also stop when logging is off.
        if (!LogUtils.isLog()) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        // Opened in append mode and closed after every line, so each line reaches the file at
        // once; a write error is only printed.
        try (FileWriter writer = new FileWriter(logFile, true)) {
            writer.write(time + " " + msg + "\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
