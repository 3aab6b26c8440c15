package com.lanremex.ofitpro.view.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.DatePicker;
import android.widget.FrameLayout;

import com.ys.module.utils.DateUtils;

import java.util.Calendar;

/**
 * A date picker over the screen, hidden until showView(). A picked day closes it and goes to the
 * listener as a DateUtils.YYYY_MM_DD_SHOW date; a tap beside the picker just closes it.
 */
public class MyCalendarView extends FrameLayout {
    private OnDateSelectListener listener;

    public MyCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
        setBackgroundColor(0x99000000);
        setOnClickListener(v -> setVisibility(GONE));
        DatePicker picker = new DatePicker(context);
        picker.setBackgroundColor(Color.WHITE);
        picker.setClickable(true);
        Calendar c = Calendar.getInstance();
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), (p, y, m, d) -> {
            setVisibility(GONE);
            c.set(y, m, d);
            if (listener != null) {
                listener.onDateSelect(DateUtils.YYYY_MM_DD_SHOW.format(c.getTime()));
            }
        });
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void showView() {
        setVisibility(VISIBLE);
    }

    public void setOnDateSelectListener(OnDateSelectListener listener) {
        this.listener = listener;
    }

    public interface OnDateSelectListener {
        void onDateSelect(String date);
    }
}
