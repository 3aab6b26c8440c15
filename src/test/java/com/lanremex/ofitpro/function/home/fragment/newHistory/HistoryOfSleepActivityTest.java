package com.lanremex.ofitpro.function.home.fragment.newHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.databaseMoudle.DbCfgUtil;
import com.ys.module.utils.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Date;

/** Job 19: the sleep history screen over days stored in the app database. */
@RunWith(RobolectricTestRunner.class)
public class HistoryOfSleepActivityTest {
    private static final String SIX = "[{mode:1,timeOffset:60},{mode:2,timeOffset:90},{mode:3,timeOffset:30},"
            + "{mode:1,timeOffset:30},{mode:2,timeOffset:30},{mode:0,timeOffset:60}]";
    private static final String EMPTY = "00:00 0% 0% 0% 00:00 00:00 00:00";
    private HistoryOfSleepActivity a;

    private static Date day(int offset) {
        return DateUtils.getTheDayAfterDate(new Date(), offset);
    }

    private static void put(int offset, int deep, int light, int awake, String json) {
        ContentValues v = new ContentValues();
        v.put("date", DateUtils.YYYY_MM_DD_DATA.format(day(offset)));
        v.put("deep", deep);
        v.put("light", light);
        v.put("awake", awake);
        v.put("json_details", json);
        DbCfgUtil.getDbCfgUtil().getDatabase().insert(DbCfgUtil.TABLE_DAY_SLEEP, null, v);
    }

    private String text(int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The date shown, then total, the three percentages and deep, light, awake times. */
    private String shown() {
        return text(R.id.show_date_time_tv) + " " + text(R.id.total_sleep_time_tv) + " " + text(R.id.data_deep_tv)
                + " " + text(R.id.data_light_tv) + " " + text(R.id.data_awake_tv) + " " + text(R.id.sleep_deep_time_tv)
                + " " + text(R.id.sleep_light_time_tv) + " " + text(R.id.total_wwakw_time_tv);
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsDaysStepsAndPicks() {
        String today = DateUtils.YYYY_MM_DD_SHOW.format(new Date());
        String yesterday = DateUtils.YYYY_MM_DD_SHOW.format(day(-1));
        // Totals win over segments; all-zero totals fall back to six segments; five are too few.
        put(0, 120, 240, 40, SIX);
        put(-1, 0, 0, 0, SIX);
        put(-2, 0, 0, 0, SIX.substring(0, SIX.lastIndexOf(',')) + "]");
        a = Robolectric.buildActivity(HistoryOfSleepActivity.class).setup().get();
        PieChart pie = a.findViewById(R.id.history_sleep_pie);
        assertEquals(today + " 06:40 30% 60% 10% 02:00 04:00 00:40", shown());
        assertNotNull(pie.getData());

        click(R.id.right_data_iv);
        assertEquals(today, text(R.id.show_date_time_tv));
        click(R.id.left_data_iv);
        assertEquals(yesterday + " 05:00 30% 40% 30% 01:30 02:00 01:30", shown());
        click(R.id.left_data_iv);
        assertEquals(DateUtils.YYYY_MM_DD_SHOW.format(day(-2)) + " " + EMPTY, shown());
        assertNull(pie.getData());
        click(R.id.left_data_iv);
        assertEquals(DateUtils.YYYY_MM_DD_SHOW.format(day(-3)) + " " + EMPTY, shown());
        click(R.id.right_data_iv);
        click(R.id.right_data_iv);
        click(R.id.right_data_iv);
        assertEquals(today, text(R.id.show_date_time_tv));

        // The date text opens the calendar; a picked day closes it and is shown.
        click(R.id.show_date_time_tv);
        View calendar = a.findViewById(R.id.sleep_calendar_view);
        assertEquals(View.VISIBLE, calendar.getVisibility());
        Calendar c = Calendar.getInstance();
        c.setTime(day(-1));
        ((DatePicker) ((ViewGroup) calendar).getChildAt(0)).updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        assertEquals(View.GONE, calendar.getVisibility());
        assertEquals(yesterday + " 05:00 30% 40% 30% 01:30 02:00 01:30", shown());

        // The title bar's back arrow closes the screen.
        ((ViewGroup) a.findViewById(R.id.tb_title)).getChildAt(1).performClick();
        assertTrue(a.isFinishing());
    }
}
