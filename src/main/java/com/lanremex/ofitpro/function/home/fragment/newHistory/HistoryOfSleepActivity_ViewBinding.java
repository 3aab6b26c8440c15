/*
 * Assigns HistoryOfSleepActivity's annotated fields from views found by id in a source view, and
 * sends clicks on the date text and both arrow views to target.click. The one-argument constructor
 * uses the window's decor view as that source. unbind reverses the binding once: it nulls every
 * bound field and removes the three click listeners, and a second call throws.
 */
package com.lanremex.ofitpro.function.home.fragment.newHistory;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.PieChart;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.base.title.TitleBar;
import com.lanremex.ofitpro.view.CircleProgressView;
import com.lanremex.ofitpro.view.calendar.MyCalendarView;

public class HistoryOfSleepActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private HistoryOfSleepActivity target;

  /**
   * Kept only so unbind can detach the listener; the arrow views below have no matching field on
   * the activity.
   */
  private View showDateTimeTvView;

  private View leftDataIvView;

  private View rightDataIvView;

  @UiThread
  public HistoryOfSleepActivity_ViewBinding(HistoryOfSleepActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryOfSleepActivity_ViewBinding(final HistoryOfSleepActivity target, View source) {
    this.target = target;

    View view;
    target.tb_title = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tb_title'", TitleBar.class);
    // This one view serves both as the tvDate field and as a click source for click.
    view = Utils.findRequiredView(source, R.id.show_date_time_tv, "field 'tvDate' and method 'click'");
    target.tvDate = Utils.castView(view, R.id.show_date_time_tv, "field 'tvDate'", TextView.class);
    showDateTimeTvView = view;
    // The debouncing listener drops a click that follows another too quickly, so one quick double
    // tap cannot step the date twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.pieSleep = Utils.findRequiredViewAsType(source, R.id.history_sleep_pie, "field 'pieSleep'", PieChart.class);
    target.tvTotalSleepTime = Utils.findRequiredViewAsType(source, R.id.total_sleep_time_tv, "field 'tvTotalSleepTime'", TextView.class);
    target.tvTotalAwakeTime = Utils.findRequiredViewAsType(source, R.id.total_wwakw_time_tv, "field 'tvTotalAwakeTime'", TextView.class);
    target.tvDeepTime = Utils.findRequiredViewAsType(source, R.id.sleep_deep_time_tv, "field 'tvDeepTime'", TextView.class);
    target.tvLightTime = Utils.findRequiredViewAsType(source, R.id.sleep_light_time_tv, "field 'tvLightTime'", TextView.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.sleep_calendar_view, "field 'mCalendarView'", MyCalendarView.class);
    target.deepProgress = Utils.findRequiredViewAsType(source, R.id.sleep_data_deep_progress_view, "field 'deepProgress'", CircleProgressView.class);
    target.lightProgress = Utils.findRequiredViewAsType(source, R.id.sleep_data_light_progress_view, "field 'lightProgress'", CircleProgressView.class);
    target.awakeProgress = Utils.findRequiredViewAsType(source, R.id.sleep_data_awake_progress_view, "field 'awakeProgress'", CircleProgressView.class);
    target.data_deep_tv = Utils.findRequiredViewAsType(source, R.id.data_deep_tv, "field 'data_deep_tv'", TextView.class);
    target.data_light_tv = Utils.findRequiredViewAsType(source, R.id.data_light_tv, "field 'data_light_tv'", TextView.class);
    target.data_awake_tv = Utils.findRequiredViewAsType(source, R.id.data_awake_tv, "field 'data_awake_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left_data_iv, "method 'click'");
    leftDataIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_data_iv, "method 'click'");
    rightDataIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryOfSleepActivity target = this.target;
    // The target is taken and cleared first, so the check fails on any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tb_title = null;
    target.tvDate = null;
    target.pieSleep = null;
    target.tvTotalSleepTime = null;
    target.tvTotalAwakeTime = null;
    target.tvDeepTime = null;
    target.tvLightTime = null;
    target.mCalendarView = null;
    target.deepProgress = null;
    target.lightProgress = null;
    target.awakeProgress = null;
    target.data_deep_tv = null;
    target.data_light_tv = null;
    target.data_awake_tv = null;

    // Removing the listeners drops the anonymous classes that hold the target, so the views stop
    // calling into the activity.
    showDateTimeTvView.setOnClickListener(null);
    showDateTimeTvView = null;
    leftDataIvView.setOnClickListener(null);
    leftDataIvView = null;
    rightDataIvView.setOnClickListener(null);
    rightDataIvView = null;
  }
}
