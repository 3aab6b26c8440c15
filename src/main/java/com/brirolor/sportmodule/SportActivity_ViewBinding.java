/*
 * Looks up SportActivity's views by id under a source view, stores them in the activity's fields,
 * and wires eight views to the activity's single onClick, which tells them apart by the view
 * passed in. Every lookup is required, so a layout missing any of these ids makes the constructor
 * fail. unbind clears each stored field and listener and nulls target, so a second call throws.
 */
package com.brirolor.sportmodule;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.ys.module.view.MarqueeTextView;

public class SportActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private SportActivity target;

  /**
   * Each of these eight views gets a click listener in the constructor and is kept so unbind can
   * remove it; three of them, end, continue and lock, are not stored on the activity at all.
   */
  private View countDownFlView;
  private View pauseImgView;
  private View showMapImgView;
  private View sportUnlockImgView;
  private View sportMapBackView;
  private View sportEndImgView;
  private View sportContinueImgView;
  private View sportLockImgView;

  @UiThread
  public SportActivity_ViewBinding(SportActivity target) {
    // Searches from the decor view, so the activity's content view must be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SportActivity_ViewBinding(final SportActivity target, View source) {
    this.target = target;

    View view;
    target.keepScreenOnRl = Utils.findRequiredViewAsType(source, R.id.sport_keep_on_rl, "field 'keepScreenOnRl'", RelativeLayout.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.sport_mapView, "field 'mMapView'", MapView.class);
    target.countDownTv = Utils.findRequiredViewAsType(source, R.id.sport_count_down_tv, "field 'countDownTv'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View, then cast with
    // castView, which names the field in its error if the type does not match.
    view = Utils.findRequiredView(source, R.id.sport_count_down_fl, "field 'countDownFl' and method 'onClick'");
    target.countDownFl = Utils.castView(view, R.id.sport_count_down_fl, "field 'countDownFl'", FrameLayout.class);
    countDownFlView = view;
    // DebouncingOnClickListener ignores clicks that follow too quickly after one already being
    // handled, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.statusView = Utils.findRequiredView(source, R.id.sport_status_view, "field 'statusView'");
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.sport_title_tv, "field 'titleTv'", TextView.class);
    target.gpsStatusImg = Utils.findRequiredViewAsType(source, R.id.sport_gps_img, "field 'gpsStatusImg'", ImageView.class);
    target.gpsTv = Utils.findRequiredViewAsType(source, R.id.sport_gps_tv, "field 'gpsTv'", TextView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.sport_distance_tv, "field 'distanceTv'", TextView.class);
    target.durationTv = Utils.findRequiredViewAsType(source, R.id.sport_duration_tv, "field 'durationTv'", TextView.class);
    target.burnedTv = Utils.findRequiredViewAsType(source, R.id.sport_burned_tv, "field 'burnedTv'", TextView.class);
    // Both right-hand data views must be MarqueeTextView; a plain TextView in the layout would
    // fail this lookup.
    target.dataRightDesTv = Utils.findRequiredViewAsType(source, R.id.sport_data_right_description_tv, "field 'dataRightDesTv'", MarqueeTextView.class);
    target.dataRightTv = Utils.findRequiredViewAsType(source, R.id.sport_data_right_tv, "field 'dataRightTv'", MarqueeTextView.class);
    view = Utils.findRequiredView(source, R.id.sport_pause_img, "field 'pauseImg' and method 'onClick'");
    target.pauseImg = Utils.castView(view, R.id.sport_pause_img, "field 'pauseImg'", ImageView.class);
    pauseImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.pauseViewLl = Utils.findRequiredViewAsType(source, R.id.sport_pause_view_ll, "field 'pauseViewLl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sport_map_img, "field 'showMapImg' and method 'onClick'");
    target.showMapImg = Utils.castView(view, R.id.sport_map_img, "field 'showMapImg'", ImageView.class);
    showMapImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sportHideMapImg = Utils.findRequiredViewAsType(source, R.id.sport_hide_map_img, "field 'sportHideMapImg'", ImageView.class);
    target.sportMapDistanceTv = Utils.findRequiredViewAsType(source, R.id.sport_map_distance_tv, "field 'sportMapDistanceTv'", TextView.class);
    target.sportMapBurnedTv = Utils.findRequiredViewAsType(source, R.id.sport_map_burned_tv, "field 'sportMapBurnedTv'", TextView.class);
    target.sportMapDurationTv = Utils.findRequiredViewAsType(source, R.id.sport_map_duration_tv, "field 'sportMapDurationTv'", TextView.class);
    target.sportMapDataRl = Utils.findRequiredViewAsType(source, R.id.sport_map_data_rl, "field 'sportMapDataRl'", RelativeLayout.class);
    target.sportDataRl = Utils.findRequiredViewAsType(source, R.id.sport_data_rl, "field 'sportDataRl'", ScrollView.class);
    target.sportMapAverageSpeedTv = Utils.findRequiredViewAsType(source, R.id.sport_map_average_speed_tv, "field 'sportMapAverageSpeedTv'", TextView.class);
    target.sportAverageSpeedTv = Utils.findRequiredViewAsType(source, R.id.sport_average_speed_tv, "field 'sportAverageSpeedTv'", TextView.class);
    target.gpsLl = Utils.findRequiredViewAsType(source, R.id.sport_gps_ll, "field 'gpsLl'", LinearLayout.class);
    target.distanceUnitTv = Utils.findRequiredViewAsType(source, R.id.sport_distance_unit_tv, "field 'distanceUnitTv'", TextView.class);
    target.mapDistanceUnitTv = Utils.findRequiredViewAsType(source, R.id.sport_map_distance_unit_tv, "field 'mapDistanceUnitTv'", TextView.class);
    target.sport_control_ll = Utils.findRequiredViewAsType(source, R.id.sport_control_ll, "field 'sport_control_ll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sport_unlock_img, "field 'sportUnlockImg' and method 'onClick'");
    target.sportUnlockImg = Utils.castView(view, R.id.sport_unlock_img, "field 'sportUnlockImg'", ImageView.class);
    sportUnlockImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The map back image is bound the same way as pause, map and unlock: stored as a field and
    // also wired to onClick.
    view = Utils.findRequiredView(source, R.id.sport_map_back_iv, "field 'sportMapBack' and method 'onClick'");
    target.sportMapBack = Utils.castView(view, R.id.sport_map_back_iv, "field 'sportMapBack'", ImageView.class);
    sportMapBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sportMapTitle = Utils.findRequiredViewAsType(source, R.id.sport_map_title_tv, "field 'sportMapTitle'", TextView.class);
    // The end, continue and lock buttons only need a listener, so they are looked up as plain
    // Views and never cast.
    view = Utils.findRequiredView(source, R.id.sport_end_img, "method 'onClick'");
    sportEndImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_continue_img, "method 'onClick'");
    sportContinueImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sport_lock_img, "method 'onClick'");
    sportLockImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once; afterwards every bound field on the activity is null, so any
   * later code reading them sees null.
   */
  @Override
  @CallSuper
  public void unbind() {
    SportActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field clearing covers every view assigned in the constructor, including the ones that also
    // got listeners.
    target.keepScreenOnRl = null;
    target.mMapView = null;
    target.countDownTv = null;
    target.countDownFl = null;
    target.statusView = null;
    target.titleTv = null;
    target.gpsStatusImg = null;
    target.gpsTv = null;
    target.distanceTv = null;
    target.durationTv = null;
    target.burnedTv = null;
    target.dataRightDesTv = null;
    target.dataRightTv = null;
    target.pauseImg = null;
    target.pauseViewLl = null;
    target.showMapImg = null;
    target.sportHideMapImg = null;
    target.sportMapDistanceTv = null;
    target.sportMapBurnedTv = null;
    target.sportMapDurationTv = null;
    target.sportMapDataRl = null;
    target.sportDataRl = null;
    target.sportMapAverageSpeedTv = null;
    target.sportAverageSpeedTv = null;
    target.gpsLl = null;
    target.distanceUnitTv = null;
    target.mapDistanceUnitTv = null;
    target.sport_control_ll = null;
    target.sportUnlockImg = null;
    target.sportMapBack = null;
    target.sportMapTitle = null;

    // Listeners are removed from the kept views before the references are dropped, so a click
    // after unbind no longer reaches the activity's onClick.
    countDownFlView.setOnClickListener(null);
    countDownFlView = null;
    pauseImgView.setOnClickListener(null);
    pauseImgView = null;
    showMapImgView.setOnClickListener(null);
    showMapImgView = null;
    sportUnlockImgView.setOnClickListener(null);
    sportUnlockImgView = null;
    sportMapBackView.setOnClickListener(null);
    sportMapBackView = null;
    sportEndImgView.setOnClickListener(null);
    sportEndImgView = null;
    sportContinueImgView.setOnClickListener(null);
    sportContinueImgView = null;
    sportLockImgView.setOnClickListener(null);
    sportLockImgView = null;
  }
}
