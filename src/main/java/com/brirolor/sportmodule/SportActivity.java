/*
 * Runs one sport session. onCreate either reloads a stored record and its track and starts at
 * once, or makes a new record and runs countDownTask, which calls startSport after three seconds.
 * startSport stores the record, schedules tick once a second and starts the GPS or step source.
 * Each tick adds time and calories and writes the record, while the listeners add distance. The
 * handler work and the listeners share bean, path, lastLocation and paused. end keeps or deletes
 * the record, and finishSport stops the timers and clears the restore keys.
 */
package com.brirolor.sportmodule;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brirolor.sportmodule.bean.UserInfoBean;
import com.brirolor.sportmodule.database.bean.SportDataBean;
import com.brirolor.sportmodule.database.manager.SportDataManager;
import com.brirolor.sportmodule.database.manager.SportDataManagerFactory;
import com.brirolor.sportmodule.utils.SportSpUtils;
import com.brirolor.sportmodule.utils.SportUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.ys.module.view.MarqueeTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Records a sport (extra "sportMode", or "restoreDataID" to resume a record): a countdown, then the
 * time, distance (GPS outdoors, steps indoors), calories and speed. While it runs the record is
 * stored and its id and track are kept under the restore keys HistoryActivity reads.
 */
public class SportActivity extends AppCompatActivity {

    /**
     * Holds the running record's id, saved as a long, from startSport until finishSport clears it.
     */
    private static final String KEY_RESTORE_ID = "share_name_restore_sport_id";
    /**
     * Holds the whole track as a JSON list of [latitude, longitude] pairs, rewritten after each
     * GPS fix and read back when a record is restored.
     */
    private static final String KEY_RESTORE_PATH = "share_name_restore_path_list";
    /**
     * One fixed id, so each tick replaces the same notification and onDestroy cancels it.
     */
    private static final int NOTIFICATION_ID = 2001;
    /** Metabolic equivalents of walking, running, cycling and indoor running. */
    private static final double[] MET = {3.5, 8, 6, 8};

    @BindView(R2.id.sport_keep_on_rl)
    RelativeLayout keepScreenOnRl;
    @BindView(R2.id.sport_mapView)
    MapView mMapView;
    @BindView(R2.id.sport_count_down_tv)
    TextView countDownTv;
    @BindView(R2.id.sport_count_down_fl)
    FrameLayout countDownFl;
    @BindView(R2.id.sport_status_view)
    View statusView;
    @BindView(R2.id.sport_title_tv)
    TextView titleTv;
    @BindView(R2.id.sport_gps_img)
    ImageView gpsStatusImg;
    @BindView(R2.id.sport_gps_tv)
    TextView gpsTv;
    @BindView(R2.id.sport_distance_tv)
    TextView distanceTv;
    @BindView(R2.id.sport_duration_tv)
    TextView durationTv;
    @BindView(R2.id.sport_burned_tv)
    TextView burnedTv;
    @BindView(R2.id.sport_data_right_description_tv)
    MarqueeTextView dataRightDesTv;
    /**
     * Shows the pace, filled in by show.
     */
    @BindView(R2.id.sport_data_right_tv)
    MarqueeTextView dataRightTv;
    @BindView(R2.id.sport_pause_img)
    ImageView pauseImg;
    @BindView(R2.id.sport_pause_view_ll)
    LinearLayout pauseViewLl;
    @BindView(R2.id.sport_map_img)
    ImageView showMapImg;
    @BindView(R2.id.sport_hide_map_img)
    ImageView sportHideMapImg;
    @BindView(R2.id.sport_map_distance_tv)
    TextView sportMapDistanceTv;
    @BindView(R2.id.sport_map_burned_tv)
    TextView sportMapBurnedTv;
    @BindView(R2.id.sport_map_duration_tv)
    TextView sportMapDurationTv;
    @BindView(R2.id.sport_map_data_rl)
    RelativeLayout sportMapDataRl;
    @BindView(R2.id.sport_data_rl)
    ScrollView sportDataRl;
    @BindView(R2.id.sport_map_average_speed_tv)
    TextView sportMapAverageSpeedTv;
    @BindView(R2.id.sport_average_speed_tv)
    TextView sportAverageSpeedTv;
    @BindView(R2.id.sport_gps_ll)
    LinearLayout gpsLl;
    @BindView(R2.id.sport_distance_unit_tv)
    TextView distanceUnitTv;
    @BindView(R2.id.sport_map_distance_unit_tv)
    TextView mapDistanceUnitTv;
    /**
     * Hidden while the screen is locked and shown again on unlock; see onClick.
     */
    @BindView(R2.id.sport_control_ll)
    LinearLayout sport_control_ll;
    @BindView(R2.id.sport_unlock_img)
    ImageView sportUnlockImg;
    @BindView(R2.id.sport_map_back_iv)
    ImageView sportMapBack;
    @BindView(R2.id.sport_map_title_tv)
    TextView sportMapTitle;

    private Unbinder unbinder;
    /**
     * Bound to the main looper, so countDownTask and tick run on the UI thread and may touch views
     * and bean directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fetched when the activity is built, so SportConfigure.init must already have run, or this is
     * null.
     */
    private final SportDataManager manager = SportDataManagerFactory.getInstance().getSportDataManager();
    private LocationManager locationManager;
    private SensorManager sensorManager;
    private GoogleMap googleMap;
    private SportDataBean bean;
    /**
     * Replaced by the stored track when a record is restored, and grows by one point per GPS fix
     * while not paused.
     */
    private List<double[]> path = new ArrayList<>();
    /**
     * The previous fix; null means the next fix only sets a new anchor and adds no distance.
     */
    private Location lastLocation;
    private String unit;
    private int weight = 60; // kg, while no profile is set
    private double stride = 0.7; // m per step, while no profile is set
    /**
     * Uptime in ms at which the next tick is due, advanced by exactly 1000 each time.
     */
    private long nextTick;
    /**
     * The next number to show; countDownTask shows 3, 2 and 1, and starts the sport on reaching 0.
     */
    private int countDown = 3;
    /**
     * Set by setPaused; it stops time and distance but not the display refresh.
     */
    private boolean paused;

    /**
     * Called once from onCreate and then every second: at 0 s it shows 3, at 1 s 2, at 2 s 1, and
     * at 3 s it finds 0 and calls startSport.
     */
    private final Runnable countDownTask = new Runnable() {
        @Override
        public void run() {
            if (countDown == 0) {
                startSport();
                return;
            }
            countDownTv.setText(String.valueOf(countDown--));
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Adds one second and recomputes calories from the whole duration as MET × kg × hours. For
     * example, running (MET 8) at 60 kg for 1800 s gives 8 × 60 × 1800 / 3600 = 240 kcal. The
     * record is written to the database every second.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // While paused the clock stands still, but the figures and the notification still
            // refresh.
            if (!paused) {
                bean.setDuration(bean.getDuration() + 1);
                bean.setCalories(MET[bean.getMode()] * weight * bean.getDuration() / 3600);
                manager.update(bean);
            }
            show();
            notifyProgress();
            // nextTick is advanced before it is used, so each post targets exactly one second
            // after the previous planned time.
            handler.postAtTime(this, nextTick += 1000);
        }
    };

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Any fix, even while paused, marks the GPS as working.
            gpsTv.setText(R.string.sport_gps_ok);
            if (paused) return;
            // distanceTo gives metres; the first fix after a start or a pause only becomes the new
            // anchor.
            if (lastLocation != null) {
                bean.setDistance(bean.getDistance() + lastLocation.distanceTo(location));
            }
            lastLocation = location;
            path.add(new double[]{location.getLatitude(), location.getLongitude()});
            // The full list is rewritten on every fix, so a restored session gets the track up to
            // its last point.
            SportSpUtils.saveData(KEY_RESTORE_PATH, new Gson().toJson(path));
            show();
            drawPath();
        }

        // Called on older systems, where these are not default methods.
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** Indoors each step adds one stride. */
    private final SensorEventListener stepListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (!paused) {
                // Each step event adds one stride: 0.7 m by default, or height × 0.415 / 100 from
                // the profile, e.g. 170 cm gives 0.7055 m.
                bean.setDistance(bean.getDistance() + stride);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Views must be bound before any use below, and the map view gets the saved state before its
     * map is asked for.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        unbinder = ButterKnife.bind(this);
        mMapView.onCreate(savedInstanceState);
        // The map can arrive after a restored track is loaded, so the path is drawn as soon as the
        // map is ready.
        mMapView.getMapAsync(map -> {
            googleMap = map;
            drawPath();
        });
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        SportConfigure configure = SportConfigure.getInstance();
        for (TextView tv : new TextView[]{countDownTv, distanceTv, durationTv, burnedTv, dataRightTv, sportAverageSpeedTv,
                sportMapDistanceTv, sportMapDurationTv, sportMapBurnedTv, sportMapAverageSpeedTv}) {
            tv.setTypeface(configure.getNumberTypeface());
        }
        titleTv.setTypeface(configure.getPingFangBoldTypeface());
        sportMapTitle.setTypeface(configure.getPingFangBoldTypeface());
        // Without a profile, the field defaults of 60 kg and 0.7 m are kept.
        UserInfoBean userInfo = configure.getUserInfo();
        if (userInfo != null) {
            weight = userInfo.getWeight();
            // A step is about 0.415 of the body height.
            stride = userInfo.getHeight() * 0.415 / 100;
        }
        unit = SportUtils.unit(this);
        distanceUnitTv.setText(unit);
        mapDistanceUnitTv.setText(unit);
        // -1 means there is no record to resume.
        long restoreId = getIntent().getLongExtra("restoreDataID", -1);
        if (restoreId != -1) {
            // A resumed record keeps its id, so startSport does not insert it again, and it skips
            // the countdown; a missing track reads as an empty list.
            bean = manager.query(restoreId);
            path = new Gson().fromJson((String) SportSpUtils.getData(KEY_RESTORE_PATH, "[]"),
                    new TypeToken<List<double[]>>() {}.getType());
            startSport();
        } else {
            // Id 0 marks a record not yet stored; the mode defaults to 0, walking, and the start
            // time is now.
            bean = new SportDataBean(0, getIntent().getIntExtra("sportMode", 0), System.currentTimeMillis(), 0, 0, 0, false);
            // Run directly so the first number shows at once instead of after a second.
            countDownTask.run();
        }
        // The mode indexes sport_mode_names just as it indexes MET, so it must be 0 to 3.
        String name = getResources().getStringArray(R.array.sport_mode_names)[bean.getMode()];
        titleTv.setText(name);
        sportMapTitle.setText(name);
        // Indoor mode has no track, so the GPS row and the map button's parent are hidden.
        if (bean.getMode() == 3) {
            gpsLl.setVisibility(View.GONE);
            ((View) showMapImg.getParent()).setVisibility(View.GONE);
        }
        // Fills in the figures at once: zeros for a new record, or the stored ones on resume.
        show();
    }

    /** Ends the countdown, stores a new record, starts the clock and the distance. */
    private void startSport() {
        // Drops a pending countdown step, so a tap that skips the countdown cannot start the sport
        // a second time.
        handler.removeCallbacks(countDownTask);
        countDownFl.setVisibility(View.GONE);
        // Only a new record (id 0) is inserted; insert sets the id that every later update uses.
        if (bean.getId() == 0) {
            manager.insert(bean);
        }
        // getId returns a long, so it is stored with putLong.
        SportSpUtils.saveData(KEY_RESTORE_ID, bean.getId());
        // A fixed grid: late runs do not stretch the seconds.
        nextTick = SystemClock.uptimeMillis() + 1000;
        // The first tick comes one second after the start.
        handler.postAtTime(tick, nextTick);
        startDistance();
    }

    /** Outdoors the GPS counts the distance; indoors (mode 3) the step detector. */
    private void startDistance() {
        boolean indoor = bean.getMode() == 3;
        // Steps need a runtime permission from Android 10 on.
        String permission = indoor ? Manifest.permission.ACTIVITY_RECOGNITION : Manifest.permission.ACCESS_FINE_LOCATION;
        // Location always needs the runtime check; steps need it only from Android 10 on. Without
        // permission, the request is made and this returns, and onRequestPermissionsResult calls
        // back here once it is granted. If it is refused, time and calories still count but
        // distance stays where it is.
        if ((!indoor || Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
            return;
        }
        if (indoor) {
            sensorManager.registerListener(stepListener, sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR), SensorManager.SENSOR_DELAY_NORMAL);
        } else {
            // GPS fixes come at most once a second with no minimum distance, delivered on this
            // thread's looper, the main one.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only one permission is ever asked for, so only the first result is checked and the
        // request code is not looked at.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startDistance();
        }
    }

    /**
     * Writes the same strings to the data panel and the map panel, so either one shows current
     * figures. Pace is the duration divided by the distance in display units. It shows "--" at
     * zero distance instead of dividing by zero; e.g. 1500 s over 5 units gives 300 s per unit.
     */
    private void show() {
        String distance = SportUtils.distance(bean.getDistance());
        String duration = SportUtils.duration(bean.getDuration());
        String burned = String.format(Locale.US, "%.1f kcal", bean.getCalories());
        String speed = SportUtils.speed(bean.getDistance(), bean.getDuration()) + " " + unit + "/h";
        distanceTv.setText(distance);
        sportMapDistanceTv.setText(distance);
        durationTv.setText(duration);
        sportMapDurationTv.setText(duration);
        burnedTv.setText(burned);
        sportMapBurnedTv.setText(burned);
        sportAverageSpeedTv.setText(speed);
        sportMapAverageSpeedTv.setText(speed);
        // Pace: the time per km or mile.
        dataRightTv.setText(bean.getDistance() == 0 ? "--"
                : SportUtils.duration((int) (bean.getDuration() / SportUtils.toUnit(bean.getDistance()))));
    }

    private void drawPath() {
        // Nothing is drawn until the map is ready and at least one point exists.
        if (googleMap == null || path.isEmpty()) return;
        List<LatLng> points = new ArrayList<>();
        for (double[] p : path) {
            points.add(new LatLng(p[0], p[1]));
        }
        // The whole track is redrawn each time: old lines are cleared, one polyline is added and
        // the camera moves to the last point at zoom 16.
        googleMap.clear();
        googleMap.addPolyline(new PolylineOptions().addAll(points));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(points.size() - 1), 16));
    }

    /** The ongoing notification with time and distance; a tap brings this screen back. */
    private void notifyProgress() {
        // Reads the texts that show last wrote, which is why tick calls show first.
        SportConfigure configure = SportConfigure.getInstance();
        PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, SportActivity.class), PendingIntent.FLAG_IMMUTABLE);
        // The same id is used each second, so the notification is updated in place, and
        // setOnlyAlertOnce keeps it from alerting again.
        NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, new NotificationCompat.Builder(this, configure.getChannelId())
                .setSmallIcon(configure.getNotificationIconId())
                .setContentTitle(titleTv.getText())
                .setContentText(durationTv.getText() + "  " + distanceTv.getText() + " " + unit)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(intent)
                .build());
    }

    /**
     * The annotation takes R2 ids, while getId is compared with R ids below.
     */
    @OnClick({R2.id.sport_count_down_fl, R2.id.sport_pause_img, R2.id.sport_map_img, R2.id.sport_unlock_img,
            R2.id.sport_map_back_iv, R2.id.sport_end_img, R2.id.sport_continue_img, R2.id.sport_lock_img})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.sport_count_down_fl) {
            // A tap on the countdown skips the rest of it.
            startSport();
        } else if (id == R.id.sport_pause_img || id == R.id.sport_continue_img) {
            // Pause and continue share one branch; the id decides the new state.
            setPaused(id == R.id.sport_pause_img);
        } else if (id == R.id.sport_end_img) {
            end();
        } else if (id == R.id.sport_lock_img || id == R.id.sport_unlock_img) {
            // Lock hides the controls and shows the unlock button's parent; unlock does the
            // reverse.
            boolean lock = id == R.id.sport_lock_img;
            sport_control_ll.setVisibility(lock ? View.GONE : View.VISIBLE);
            ((View) sportUnlockImg.getParent()).setVisibility(lock ? View.VISIBLE : View.GONE);
        } else {
            // The remaining ids are the map button, which shows the map panel, and the map back
            // button, which shows the data panel.
            boolean map = id == R.id.sport_map_img;
            sportMapDataRl.setVisibility(map ? View.VISIBLE : View.GONE);
            sportDataRl.setVisibility(map ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * While paused neither time nor distance grows. A control shows or hides with its word: its
     * image's parent.
     */
    private void setPaused(boolean pause) {
        paused = pause;
        // Clearing the anchor keeps any distance moved while paused out of the total, though the
        // map line still joins the points across the pause.
        lastLocation = null;
        ((View) pauseImg.getParent()).setVisibility(pause ? View.GONE : View.VISIBLE);
        pauseViewLl.setVisibility(pause ? View.VISIBLE : View.GONE);
    }

    /** Under 50 m or 15 s (HistoryActivity's rule) it ends unsaved or goes on; else it is saved. */
    private void end() {
        // Both limits must be met to save, so e.g. 2 km in 10 s is still too short. The dialog
        // cannot be cancelled: End deletes the stored row and leaves without a summary, while
        // Continue unpauses.
        if (bean.getDistance() < 50 || bean.getDuration() < 15) {
            QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(this).setMessage(R.string.sport_can_not_save_msg)
                    .addAction(R.string.text_end, (d, index) -> {
                        manager.deleteByKey(bean.getId());
                        d.dismiss();
                        finishSport();
                    })
                    .addAction(R.string.sport_continue, (d, index) -> {
                        setPaused(false);
                        d.dismiss();
                    })
                    .create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // Marked as ended so queryAllEnd lists it, and written before the summary reads it.
            bean.setEnd(true);
            manager.update(bean);
            Intent intent = new Intent(this, SportSummaryActivity.class);
            intent.putExtra("selectRecordId", bean.getId());
            startActivity(intent);
            finishSport();
        }
    }

    private void finishSport() {
        // Stops any pending tick or countdown so nothing updates the record after it is ended or
        // deleted; clearing both keys leaves nothing to resume.
        handler.removeCallbacksAndMessages(null);
        SportSpUtils.clearShareData(KEY_RESTORE_ID);
        SportSpUtils.clearShareData(KEY_RESTORE_PATH);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map view is paused before the activity itself.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the clock and both distance sources and removes the ongoing notification,
        // whichever way the screen closes.
        handler.removeCallbacksAndMessages(null);
        locationManager.removeUpdates(locationListener);
        sensorManager.unregisterListener(stepListener);
        NotificationManagerCompat.from(this).cancel(NOTIFICATION_ID);
        mMapView.onDestroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
