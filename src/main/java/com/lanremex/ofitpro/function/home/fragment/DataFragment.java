/*
 * Shows today's stored sleep total: onCreateView inflates the card and fills it, and setShow can
 * be called again to refresh it.
 */
package com.lanremex.ofitpro.function.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.databaseMoudle.sleep.DaySleepEntity;
import com.lanremex.ofitpro.databaseMoudle.sleep.SleepServiceImpl;
import com.ys.module.utils.DateUtils;

import java.util.Date;

/**
 * Data page: today's stored sleep total.
 */
public class DataFragment extends Fragment {
    private TextView sleepTodayTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sleepTodayTv = (TextView) inflater.inflate(R.layout.fragment_card, container, false);
        setShow();
        return sleepTodayTv;
    }

    /** Reloads today's sleep from the database. */
    public void setShow() {
        // When called before onCreateView, setShow does nothing.
        if (sleepTodayTv == null) {
            return;
        }
        // Today's date in the key format that getDaySleepData expects.
        DaySleepEntity day = SleepServiceImpl.getInstance().getDaySleepData(DateUtils.YYYY_MM_DD_DATA.format(new Date()));
        // A day with no row counts as 0 minutes and is shown as 00:00.
        int minutes = day == null ? 0 : day.getDeep() + day.getLight() + day.getAwake();
        // Minutes become hours and minutes: 125 gives 02:05.
        sleepTodayTv.setText(getString(R.string.data_sleep_today, String.format("%02d:%02d", minutes / 60, minutes % 60)));
    }
}
