/*
 * Each assertion group calls one helper directly. Date lists are turned into whole day numbers by
 * day, and assertRun checks that a list moves by a fixed step, so month ends and week starts need
 * no calendar arithmetic in the test. The login case writes its times through SpUtils, the store
 * the expiry check reads.
 */
package com.lanremex.ofitpro;

import static org.junit.Assert.*;

import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.lanremex.ofitpro.utils.StringUtils;
import com.lanremex.ofitpro.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** Constans and Utils: query map, date lists, asset cache, bytes, colours, login expiry, vendor and ad rules. */
@RunWith(RobolectricTestRunner.class)
public class ConstansUtilsTest {

    @Test
    @Config(qualifiers = "zh-rCN")
    public void queryMapFreshNonceAndLanguage() {
        Map<String, String> a = Constans.getPubQueryMap();
        Map<String, String> b = Constans.getQueryMap("other");
        // Each call builds a new map with its own nonce, even for a different endpoint name.
        assertNotEquals(a.get("nonce"), b.get("nonce"));
        // The zh-rCN qualifier sets the locale, and only its language part is sent.
        assertEquals("zh", a.get("lang"));
    }

    @Test
    public void dateListsRunDayByDay() throws Exception {
        Calendar c = Calendar.getInstance();
        String today = StringUtils.yyyy_MM_dd.format(c.getTime());
        List<String> week = Utils.getWeekDate(0);
        // Seven consecutive dates in ascending order.
        assertRun(week, 1, 7);
        assertTrue(week.contains(today));
        c.setTime(StringUtils.yyyy_MM_dd.parse(week.get(0)));
        // The week begins on Monday whatever day today is.
        assertEquals(Calendar.MONDAY, c.get(Calendar.DAY_OF_WEEK));

        List<String> month = Utils.getMonthDate(0);
        // One entry per day of the current month, for example 29 in a leap-year February.
        assertRun(month, 1, Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH));
        assertTrue(month.get(0).endsWith("-01") && month.contains(today));

        List<String> fourWeeks = Utils.getLast4WeekDate();
        // This list runs backwards a day at a time, so the step is -1; only continuity is checked
        // here, not length.
        assertRun(fourWeeks, -1, fourWeeks.size());
        assertEquals(today, fourWeeks.get(0));
        // It ends 21 days before this week's Monday: on a Wednesday that is today, Tuesday, Monday
        // and 21 more days, 24 dates in all.
        assertEquals(day(week.get(0)) - 21, day(fourWeeks.get(fourWeeks.size() - 1)));
    }

    @Test
    public void failedAssetCopyLeavesNoCacheFile() {
        // A missing asset must not leave an empty or partial file at the returned path.
        assertFalse(new File(Utils.getAssetsCacheFile(RuntimeEnvironment.getApplication(), "missing.otf")).exists());
    }

    @Test
    public void bytesAndColours() {
        // Each byte prints as two upper-case hex digits, joined by colons; -1 shows as FF, not as
        // a negative number.
        assertEquals("0A:FF:01", Utils.toHexString(new byte[]{10, -1, 1}));
        // For 0xFF8040, red 0xFF>>3 = 31 gives 0xF800, green 0x80>>2 = 32 gives 0x400 and blue
        // 0x40>>3 = 8; together they make 0xFC08.
        assertEquals(0xFC08, Utils.getRGB565(0xFF8040));
        // Two bytes taken from index 1 of the source.
        assertArrayEquals(new byte[]{2, 3}, Utils.subBytes(new byte[]{1, 2, 3}, 1, 0, 2));
        // Two bytes from index 1 of a two-byte array reach past its end, and the expected result
        // is a single zero byte.
        assertArrayEquals(new byte[1], Utils.subBytes(new byte[]{1, 2}, 1, 0, 2));
    }

    @Test
    public void loginExpiresAfterItsLifetime() {
        // With nothing stored, the login counts as expired.
        assertTrue(Utils.isLoginExpire());
        long now = System.currentTimeMillis();
        // The lifetime is stored in seconds and the login time in milliseconds: 7,100,000 ms is
        // 7100 s, which is under the 7200 s lifetime.
        SpUtils.saveData("key_login_expire_time", 7200);
        SpUtils.saveData("key_last_login_time", now - 7_100_000L);
        assertFalse(Utils.isLoginExpire());
        // 7300 s ago is past the 7200 s lifetime.
        SpUtils.saveData("key_last_login_time", now - 7_300_000L);
        assertTrue(Utils.isLoginExpire());
        // 30 days: past the int range once in milliseconds.
        SpUtils.saveData("key_login_expire_time", 30 * 24 * 3600);
        // The login is still 7300 s old. If 2,592,000 s times 1000 were formed as an int it would
        // wrap negative and report expiry, so the product has to be a long.
        assertFalse(Utils.isLoginExpire());
    }

    @Test
    public void vendorAndAdRules() {
        String[][] vendors = {{"XIAOMI", "miui"}, {"huawei", "emui"}, {"Oppo", "coloros"}, {"vivo", "funtouch"}, {"LG", "others"}};
        for (String[] vendor : vendors) {
            ShadowBuild.setManufacturer(vendor[0]);
            // Manufacturer matching ignores case, and an unknown maker gives others.
            assertEquals(vendor[1], Utils.getSysCode());
        }
        // Both the string and the int overloads are checked, each with one refused id and one
        // allowed id.
        assertFalse(Utils.canLoadAd("ad_109506_x"));
        assertTrue(Utils.canLoadAd("100134"));
        assertFalse(Utils.canLoadAd(5013));
        assertTrue(Utils.canLoadAd(5006));
    }

    private static long day(String date) throws Exception {
        // Rounding to whole days absorbs the hour that a daylight-saving change adds or removes
        // between local midnights.
        return Math.round(StringUtils.yyyy_MM_dd.parse(date).getTime() / 86_400_000.0);
    }

    private static void assertRun(List<String> dates, int step, int size) throws Exception {
        assertEquals(size, dates.size());
        for (int i = 1; i < size; i++) {
            // Each date must fall exactly step days after the one before it.
            assertEquals(day(dates.get(i - 1)) + step, day(dates.get(i)));
        }
    }
}
