/*
 * Seeds the day_sleep table with rows for today and the two days before, opens
 * HistoryOfSleepActivity, and reads eight text views (date, total, three percentages, three
 * durations) as one string to check what each day shows. The left and right arrows step a day back
 * or forward. The date label opens a calendar, and a date picked in its DatePicker is shown at
 * once. The title bar's back button finishes the activity. day() formats dates as the date label
 * shows them, so expected strings can be built from it.
 */
package com.lanremex.ofitpro.function.home.fragment.newHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.databaseMoudle.DbCfgUtil;
import com.ys.module.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** The sleep history screen over days stored in the app database. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOfSleepActivityTest {
    /**
     * Segments sum to 300 minutes: mode 1 gives 60 + 30 = 90 (deep, 30%), mode 2 gives 90 + 30 =
     * 120 (light, 40%), and modes 3 and 0 give 30 + 60 = 90 (awake, 30%).
     */
    private static final String SIX = "[{mode:1,timeOffset:60},{mode:2,timeOffset:90},{mode:3,timeOffset:30},"
            + "{mode:1,timeOffset:30},{mode:2,timeOffset:30},{mode:0,timeOffset:60}]";
    /**
     * What a day built from SIX shows after its date.
     */
    private static final String YESTERDAY = " 05:00 30% 40% 30% 01:30 02:00 01:30";
    private HistoryOfSleepActivity a;

    private static String day(int offset) {
        return DateUtils.YYYY_MM_DD_SHOW.format(DateUtils.getTheDayAfterDate(new Date(), offset));
    }

    /**
     * The row's date uses dashes where the label uses slashes. The next columns are deep, deep * 2
     * and deep / 3; for deep 120 that is 120, 240 and 40 minutes, a 400-minute total shown as
     * 06:40 with 30% 60% 10%.
     */
    private static void put(int offset, int deep, String json) {
        DbCfgUtil.getDbCfgUtil().getDatabase().execSQL("INSERT INTO day_sleep VALUES (?, ?, ?, ?, ?)", new Object[]{
                day(offset).replace('/', '-'), deep, deep * 2, deep / 3, json});
    }

    private String shown() {
        StringBuilder s = new StringBuilder();
        for (int id : new int[]{R.id.show_date_time_tv, R.id.total_sleep_time_tv, R.id.data_deep_tv, R.id.data_light_tv,
                R.id.data_awake_tv, R.id.sleep_deep_time_tv, R.id.sleep_light_time_tv, R.id.total_wwakw_time_tv}) {
            s.append(((TextView) a.findViewById(id)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Idling after the click runs any work the click posts before the views are read.
     */
    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsDaysStepsAndPicks() {
        // Totals win over segments; all-zero totals fall back to six segments; five are too few.
        put(0, 120, SIX);
        put(-1, 0, SIX);
        // Drops the last segment, leaving five.
        put(-2, 0, SIX.substring(0, SIX.lastIndexOf(',')) + "]");
        a = Robolectric.buildActivity(HistoryOfSleepActivity.class).setup().get();
        assertEquals(day(0) + " 06:40 30% 60% 10% 02:00 04:00 00:40", shown());
        click(R.id.left_data_iv);
        assertEquals(day(-1) + YESTERDAY, shown());
        click(R.id.left_data_iv);
        assertEquals(day(-2) + " 00:00 0% 0% 0% 00:00 00:00 00:00", shown());
        click(R.id.left_data_iv);
        // No row exists three days back, so that day shows zeros.
        assertEquals(day(-3) + " 00:00 0% 0% 0% 00:00 00:00 00:00", shown());

        // The date opens the calendar; a picked day closes it and is shown.
        click(R.id.show_date_time_tv);
        View calendar = a.findViewById(R.id.sleep_calendar_view);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        // DatePicker months count from 0, hence the - 1.
        String[] ymd = day(-1).split("/");
        ((DatePicker) ((ViewGroup) calendar).getChildAt(0)).updateDate(Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2]));
        // updateDate fires the picker's change listener directly, so no confirm click is needed.
        assertEquals(View.GONE, calendar.getVisibility());
        assertEquals(day(-1) + YESTERDAY, shown());
        // Next goes to today and no further.
        click(R.id.right_data_iv);
        click(R.id.right_data_iv);
        assertEquals(day(0), shown().substring(0, 10));

        // The title bar's second child is its back button.
        TextView back = (TextView) ((ViewGroup) a.findViewById(R.id.tb_title)).getChildAt(1);
        assertEquals(a.getString(R.string.text_back), back.getText().toString());
        back.performClick();
        assertTrue(a.isFinishing());
    }
}
