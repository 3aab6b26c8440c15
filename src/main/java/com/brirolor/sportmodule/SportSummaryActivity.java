/*
 * Builds one padded TextView in code, loads the record by id from the shared database manager and
 * fills the view from the sport_summary string.
 */
package com.brirolor.sportmodule;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.brirolor.sportmodule.database.bean.SportDataBean;
import com.brirolor.sportmodule.database.manager.SportDataManagerFactory;
import com.brirolor.sportmodule.utils.SportUtils;

/**
 * Shows the figures of the record whose id comes under "selectRecordId".
 */
public class SportSummaryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView textView = new TextView(this);
        // The padding is in pixels and the text size in sp.
        textView.setPadding(48, 48, 48, 48);
        textView.setTextSize(18);
        setContentView(textView);
        SportDataBean bean = SportDataManagerFactory.getInstance().getSportDataManager()
                .query(getIntent().getLongExtra("selectRecordId", -1));
        String unit = SportUtils.unit(this);
        // The arguments follow the placeholders of sport_summary: mode name, start, distance,
        // unit, duration, calories, speed and unit again.
        textView.setText(getString(R.string.sport_summary,
                getResources().getStringArray(R.array.sport_mode_names)[bean.getMode()],
                DateFormat.format("yyyy-MM-dd HH:mm", bean.getStartTime()),
                SportUtils.distance(bean.getDistance()), unit,
                SportUtils.duration(bean.getDuration()), bean.getCalories(),
                SportUtils.speed(bean.getDistance(), bean.getDuration()), unit));
    }
}
