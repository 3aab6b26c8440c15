/*
 * Binds MainActivity's views: the constructor looks up the pager and the radio group into the
 * activity's fields and keeps the four tab buttons, so one debouncing listener can forward their
 * clicks to target.click. unbind clears all of it and may run only once.
 */
package com.lanremex.ofitpro.function.home.activity;

import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanremex.ofitpro.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View mainTabHealthRbtnView;

  private View mainTabDataRbtnView;

  private View mainTabSportRbtnView;

  private View mainTabMyRbtnView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // The decor view makes every view in the window a lookup source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // One debouncing listener for the four tabs: it drops rapid repeat taps before calling click.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    };
    // Required lookups throw when the id is absent; the quoted text names the field or method in
    // that error.
    target.containerVp = Utils.findRequiredViewAsType(source, R.id.main_container_vp, "field 'containerVp'", ViewPager.class);
    target.navigatorRg = Utils.findRequiredViewAsType(source, R.id.main_bottom_navigator_rg, "field 'navigatorRg'", RadioGroup.class);
    // Each tab view is kept in a field only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.main_tab_health_rbtn, "method 'click'");
    mainTabHealthRbtnView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.main_tab_data_rbtn, "method 'click'");
    mainTabDataRbtnView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.main_tab_sport_rbtn, "method 'click'");
    mainTabSportRbtnView = view;
    view.setOnClickListener(click);
    view = Utils.findRequiredView(source, R.id.main_tab_my_rbtn, "method 'click'");
    mainTabMyRbtnView = view;
    view.setOnClickListener(click);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // The target is nulled first, so a second unbind fails here instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.containerVp = null;
    target.navigatorRg = null;

    // Listeners are detached so the views stop referencing the listener, which holds the activity.
    mainTabHealthRbtnView.setOnClickListener(null);
    mainTabHealthRbtnView = null;
    mainTabDataRbtnView.setOnClickListener(null);
    mainTabDataRbtnView = null;
    mainTabSportRbtnView.setOnClickListener(null);
    mainTabSportRbtnView = null;
    mainTabMyRbtnView.setOnClickListener(null);
    mainTabMyRbtnView = null;
  }
}
