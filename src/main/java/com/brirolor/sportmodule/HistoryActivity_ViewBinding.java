/*
 * Connects HistoryActivity's bound fields to the views of its window and routes taps on the
 * start-sport view to click. unbind undoes all of this and may run only once.
 */
package com.brirolor.sportmodule;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  /**
   * Kept so unbind can remove the click listener set on it.
   */
  private View historyStartSportTvView;

  @UiThread
  public HistoryActivity_ViewBinding(HistoryActivity target) {
    // Searches from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    View view;
    target.historyStatusView = Utils.findRequiredView(source, R.id.history_status_view, "field 'historyStatusView'");
    target.historyList = Utils.findRequiredViewAsType(source, R.id.history_list, "field 'historyList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.history_start_sport_tv, "method 'click'");
    historyStartSportTvView = view;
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
    HistoryActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.historyStatusView = null;
    target.historyList = null;

    historyStartSportTvView.setOnClickListener(null);
    historyStartSportTvView = null;
  }
}
