/*
 * Static helpers for number formatting, login expiry, screen and status bar sizes, byte and hex
 * conversion, system service checks, yyyy-MM-dd date lists, view detaching, asset caching, ad
 * filtering and RGB565 packing. Most methods stand alone and keep no state, but getDecimalFormat
 * hands every caller the same formatter object and changes its pattern on each call. The date-list
 * methods build their output by stepping one Calendar a day at a time, and getMonthDate asks
 * getMonthDayNum how many days to step.
 */
package com.lanremex.ofitpro.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.MyApp;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utils {

    /**
     * One instance fixed to the en-US locale, so the decimal separator is always '.' whatever the
     * device language.
     */
    private static final DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(new Locale("en", "US"));

    /**
     * Each call changes the pattern on the shared instance, so a reference kept from an earlier
     * call now formats with the new pattern; format straight away.
     */
    public static DecimalFormat getDecimalFormat(String pattern) {
        decimalFormat.applyPattern(pattern);
        return decimalFormat;
    }

    public static boolean isLoginExpire() {
        long lastLoginTime = (long) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_LAST_LOGIN_TIME, 0L);
        int loginExpireTime = (int) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_LOGIN_EXPIRE_TIME, 0);
        // The stored expiry is in seconds and the last login in milliseconds; multiplying by 1000L
        // keeps the sum in long. Example: login at 1,000,000 ms with 3600 s expires after
        // 4,600,000 ms. With nothing stored both are 0, so the result is expired.
        return System.currentTimeMillis() > lastLoginTime + loginExpireTime * 1000L;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获得状态栏高度
     */
    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            // Reads the platform's internal dimen class by reflection to get the resource id, then
            // resolves it to pixels through the application's resources; any failure is caught and
            // 0 is returned.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int resourceId = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = MyApp.getApplication().getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Copies count bytes from src starting at begin into a new array of length count, placing them
     * at offset srcPos. A negative count throws before the try; a bad range or null src instead
     * yields a one-byte array.
     */
    public static byte[] subBytes(byte[] src, int begin, int srcPos, int count) {
        byte[] bs = new byte[count];
        try {
            System.arraycopy(src, begin, bs, srcPos, count);
        } catch (Exception e) {
            return new byte[1];
        }
        return bs;
    }

    public static boolean isLocationOn(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so network-only location counts as off.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        boolean isWork = false;

        ActivityManager myManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        // Only the first 30 running services are scanned, and serviceName must be the full class
        // name because it is compared with getClassName.
        List<ActivityManager.RunningServiceInfo> runningService = myManager

                .getRunningServices(30);

        if (runningService.size() <= 0) {
            return false;
        }

        for (int i = 0; i < runningService.size(); i++) {

            if (runningService.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
                break;
            }
        }
        return isWork;
    }

    /**
     * Each byte becomes two uppercase hex digits joined by ':', and the trailing ':' is cut off.
     * Example: {0x0A, (byte) 0xFF} gives "0A:FF".
     */
    public static String toHexString(byte[] b) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < b.length; ++i) {
            buffer.append(toHexString(b[i]));
            buffer.append(":");
        }
        String string = buffer.toString();
        // An empty array leaves an empty string here, so substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        return string.toUpperCase().substring(0, string.length() - 1);
    }

    public static String toHexString(byte b) {
        // Masking with 0xFF turns the signed byte into 0..255, so -1 gives "ff" rather than
        // "ffffffff"; one digit is padded, e.g. 5 gives "05".
        String s = Integer.toHexString(b & 0xFF);
        if (s.length() == 1) {
            return ("0" + s).toUpperCase();
        } else {
            return s.toUpperCase();
        }
    }

    /**
     * 获取近4周日期，数组0的位置存放当天日期
     */
    public static List<String> getLast4WeekDate() {
        List<String> data = new ArrayList<>();
        Calendar cc = Calendar.getInstance();
        data.add(StringUtils.yyyy_MM_dd.format(cc.getTime()));
        // Steps back far enough to reach the Monday starting the week three weeks before the
        // current Monday-based week. Calendar.MONDAY is 2, so Monday gives 21 days (22 entries)
        // and Tuesday 22; Sunday is treated as the week's last day and gives 27. The list runs
        // newest first.
        int minusDays = cc.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? (7 + 20) : (cc.get(Calendar.DAY_OF_WEEK) - 1) + 20;
        for (int i = 0; i < minusDays; i++) {
            cc.add(Calendar.DATE, -1);// 在当前日期基础上减1天
            data.add(StringUtils.yyyy_MM_dd.format(cc.getTime()));
        }
        return data;
    }

    /**
     * 获取指定日期的一周7天
     */
    public static List<String> getWeekDate(int offsetDays) {
        List<String> data = new ArrayList<>();
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.DATE, offsetDays);
        // Moves to the Monday of the week holding the offset date, with Sunday as the week's last
        // day (back 6). Example: a Wednesday (4) goes back 2; the loop then adds Tuesday through
        // Sunday, giving 7 ascending dates.
        cc.add(Calendar.DATE, -(cc.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 6 : cc.get(Calendar.DAY_OF_WEEK) - 2));
        data.add(StringUtils.yyyy_MM_dd.format(cc.getTime()));
        for (int i = 0; i < 6; i++) {
            cc.add(Calendar.DATE, 1);
            data.add(StringUtils.yyyy_MM_dd.format(cc.getTime()));
        }
        return data;
    }

    /**
     * 获取指定日期的当月
     */
    public static List<String> getMonthDate(int offsetMonths) {
        List<String> data = new ArrayList<>();
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.MONTH, offsetMonths);
        //将日期设置成1号
        cc.set(Calendar.DAY_OF_MONTH, 1);
        data.add(StringUtils.yyyy_MM_dd.format(cc.getTime()));
        int days = getMonthDayNum(cc);
        for (int i = 0; i < days - 1; i++) {
            cc.add(Calendar.DATE, 1);
            data.add(StringUtils.yyyy_MM_dd.format(cc.getTime()));
        }
        return data;
    }

    public static int getMonthDayNum(Calendar calendar) {
        Calendar cc = Calendar.getInstance();
        // Works on a copy so the caller's calendar keeps its date.
        cc.setTime(calendar.getTime());
        cc.set(Calendar.DAY_OF_MONTH, 1);
        // roll moves the date without carrying into the month field, so going back one day from
        // the 1st wraps to the same month's last day, e.g. 29 for February of a leap year.
        cc.roll(Calendar.DATE, -1);
        return cc.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取指定日期的当年
     */
    public static String getYear(int offsetYears) {
        Calendar cc = Calendar.getInstance();
        cc.add(Calendar.YEAR, offsetYears);
        return StringUtils.yyyy.format(cc.getTime());
    }

    /**
     * 从父控件移除
     */
    public static void removeSelfFromParent(View child) {
        ViewGroup parentView;

        // A null child or one with no parent is left alone; the parent is assumed to be a
        // ViewGroup.
        if (child != null && (parentView = (ViewGroup) child.getParent()) != null) {
            parentView.removeView(child);
        }
    }

    /**
     * 取较小缩放
     */
    public static float fitWithScreenHeight(Context context) {
        float heightScale = QMUIDisplayHelper.getScreenHeight(context) / 1920f;
        float widthScale = QMUIDisplayHelper.getScreenWidth(context) / 1080f * 1.3f;
        // Scales are relative to a 1080x1920 screen, with the width scale boosted by 1.3, and the
        // smaller one wins. Example: 720x1280 gives height 0.667 and width 0.867, so 0.667;
        // 1080x2520 gives 1.3125 and 1.3, so 1.3.
        return heightScale > widthScale ? widthScale : heightScale;
    }

    /**
     * 读取assets列表文件，存到空间缓存目录
     */
    public static String getAssetsCacheFile(Context context, String fileName) {
        File cacheFile = new File(context.getCacheDir(), fileName);
        try {
            // fileName may contain folders, so the matching folders are created under the cache
            // dir first.
            File parentFile = cacheFile.getParentFile();
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }

            // The asset is copied only the first time, and later calls reuse the cached file as it
            // is. The path is returned even if copying failed, but the failed copy is deleted so
            // the next call copies again.
            if (!cacheFile.exists()) {
                cacheFile.createNewFile();
                try (InputStream inputStream = context.getAssets().open(fileName);
                     FileOutputStream fos = new FileOutputStream(cacheFile)) {
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    // Copies in 1 KB chunks until read reports no more bytes; both streams are
                    // closed before the outer catch can delete the file.
                    while ((byteCount = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, byteCount);
                    }
                }
            }
        } catch (IOException e) {
            cacheFile.delete();
            e.printStackTrace();
        }
        return cacheFile.getAbsolutePath();
    }

    public static boolean canLoadAd(String adId) {
        // Rejects an id that contains any of these seven digit strings anywhere, not only on an
        // exact match.
        return !adId.contains("100133") && !adId.contains("100135") && !adId.contains("102006")
                && !adId.contains("109506") && !adId.contains("109507") && !adId.contains("109511")
                && !adId.contains("112001");
    }

    /**
     * 判断某进程是否运行
     */
    public static boolean isRunning(Context context, String processName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return false;
        }
        // Matches the process name exactly; the loop returns at the first hit.
        for (ActivityManager.RunningAppProcessInfo info : activityManager.getRunningAppProcesses()) {
            if (info.processName.equals(processName)) {
                return true;
            }
        }
        return false;
    }

    public static String getSysCode() {
        // The manufacturer is compared without regard to case against four names, and any other
        // maker maps to "others".
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            return "miui";
        } else if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
            return "emui";
        } else if (Build.MANUFACTURER.equalsIgnoreCase("oppo")) {
            return "coloros";
        } else if (Build.MANUFACTURER.equalsIgnoreCase("vivo")) {
            return "funtouch";
        }
        return "others";
    }

    public static boolean canLoadAd(int adCode) {
        // False for these four codes, true for every other code.
        return adCode != 5004 && adCode != 5005 && adCode != 5013 && adCode != 5009;
    }

    public static int getRGB565(int color) {
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        // Keeps the top 5 bits of red, 6 of green and 5 of blue, and alpha is dropped. Example:
        // 0xFF0000 gives 0xF800, and 0xFFFFFF gives 0xFFFF.
        return ((red >> 3) << 11) + ((green >> 2) << 5) + (blue >> 3);
    }
}
