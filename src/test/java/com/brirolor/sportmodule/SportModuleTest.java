/*
 * Robolectric tests that drive the sport module's screens: the history list and its restore
 * prompt, a GPS session from countdown to save, an indoor run counted from step events, a resumed
 * session, and the summary's units. Records are put straight into the module's database with
 * store(), and a session's progress is checked through the saved-session keys in SportSpUtils. The
 * helpers find views by type and text, tap the nearest clickable ancestor, and move the main
 * looper's clock forward so timers, dialogs and location updates run in order.
 */
package com.brirolor.sportmodule;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brirolor.sportmodule.database.bean.SportDataBean;
import com.brirolor.sportmodule.database.manager.SportDataManager;
import com.brirolor.sportmodule.database.manager.SportDataManagerFactory;
import com.brirolor.sportmodule.utils.SportSpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;

/** Sport history, a sport session and its summary. */
@RunWith(RobolectricTestRunner.class)
public class SportModuleTest {

    /**
     * The stored id of the unfinished session; the tests read -1 as the default, which means the
     * key was removed.
     */
    private static final String KEY_ID = "share_name_restore_sport_id";
    /**
     * The unfinished session's path, stored as a JSON array of [latitude, longitude] pairs.
     */
    private static final String KEY_PATH = "share_name_restore_path_list";
    private SportDataManager db;
    private LocationManager lm;

    @Before
    public void setUp() {
        // Fine location is granted first, so the sport screens can ask for GPS updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        db = SportDataManagerFactory.getInstance().getSportDataManager();
        lm = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    /**
     * Inserts a record with the given duration in seconds and distance in metres and returns the
     * id that the insert gave the bean; for example, 600 and 2000 show as 00:10:00 and 2.00 km.
     */
    private long store(int duration, double distance, boolean end) {
        SportDataBean bean = new SportDataBean(0, 1, 1700000000000L, duration, distance, 100, end);
        db.insert(bean);
        return bean.getId();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type, String text) {
        // Depth-first search that checks the root before its children and returns the first match;
        // a null text matches any view of the type, and a non-null text is only valid for TextView
        // types.
        if (type.isInstance(root) && (text == null || text.contentEquals(((TextView) root).getText()))) return (T) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T v = find(((ViewGroup) root).getChildAt(i), type, text);
            if (v != null) return v;
        }
        return null;
    }

    private static void idle(int seconds) {
        // Advances the main looper's clock and runs every task that falls due, so idle(0) just
        // runs what is already posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void tap(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle(0);
    }

    /** Taps the text in the newest dialog and gives that dialog back. */
    private static Dialog tapInDialog(String text) {
        // Runs posted work first, so a dialog that was just requested is shown before the latest
        // one is fetched.
        idle(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(find(dialog.getWindow().getDecorView(), TextView.class, text));
        return dialog;
    }

    private void simulate(double lat, long time) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setTime(time);
        // Elapsed realtime is set in nanoseconds from the same millisecond time, so both clocks
        // agree; longitude stays 0.
        location.setElapsedRealtimeNanos(time * 1000000);
        shadowOf(lm).simulateLocation(location);
        idle(0);
    }

    private static void assertGone(boolean gone, View... views) {
        // isShown also needs every ancestor to be visible, so a view inside a hidden panel counts
        // as gone.
        for (View v : views) assertEquals(!gone, v.isShown());
    }

    private static void assertAbove(View upper, View lower) {
        int[] u = new int[2], l = new int[2];
        upper.getLocationOnScreen(u);
        lower.getLocationOnScreen(l);
        // The upper view's bottom edge must be at or above the lower view's top edge on screen.
        assertTrue(u[1] + upper.getHeight() <= l[1]);
    }

    @Test
    public void historyListsResumesAndStarts() {
        long done = store(600, 2000, true);
        long open = store(10, 20, false);
        SportSpUtils.saveData(KEY_ID, open);
        Activity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = history.findViewById(R.id.history_list);
        // Only the finished record is listed; the open one is offered through the restore prompt.
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(done, shadowOf(history).getNextStartedActivity().getLongExtra("selectRecordId", 0));
        tapInDialog("现在恢复");
        // The resume button of the restore prompt starts the next screen with the open record's
        // id.
        assertEquals(open, shadowOf(history).getNextStartedActivity().getLongExtra("restoreDataID", 0));

        // Stop and save: too short (20 m) → the dialog; End deletes the record and the keys.
        Robolectric.buildActivity(HistoryActivity.class).setup();
        tapInDialog("停止并保存");
        // The end button of the too-short dialog closes that dialog.
        assertFalse(tapInDialog("End").isShowing());
        assertNull(db.query(open));
        // A default of -1 coming back proves the key itself was removed.
        assertEquals(-1L, SportSpUtils.getData(KEY_ID, -1L));

        // Stop and save, long enough: kept as a finished record and listed; the keys go.
        long kept = store(600, 2000, false);
        SportSpUtils.saveData(KEY_ID, kept);
        list = Robolectric.buildActivity(HistoryActivity.class).setup().get().findViewById(R.id.history_list);
        tapInDialog("停止并保存");
        assertTrue(db.query(kept).isEnd());
        assertEquals(-1L, SportSpUtils.getData(KEY_ID, -1L));
        // The list now holds both finished records, so saving refreshed it.
        assertEquals(2, list.getCount());

        long other = store(600, 2000, false);
        SportSpUtils.saveData(KEY_ID, other);
        SportSpUtils.saveData(KEY_PATH, "[]");
        history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        tapInDialog("不恢复");
        assertNull(db.query(other));
        // Declining the restore removes the path key as well as the record.
        assertEquals("none", SportSpUtils.getData(KEY_PATH, "none"));

        View start = history.findViewById(R.id.history_start_sport_tv);
        // With GPS off, tapping start only shows a dialog, and its cancel button closes it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        tap(start);
        assertFalse(tapInDialog("取消").isShowing());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        tap(start);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // With GPS on, a popup list of modes appears; position 3 is passed on as sportMode 3.
        find(popup, ListView.class, null).performItemClick(null, 3, 3);
        assertEquals(3, shadowOf(history).getNextStartedActivity().getIntExtra("sportMode", -1));
    }

    @Test
    public void sessionCountsPausesLocksAndSaves() {
        com.brirolor.sportmodule.bean.UserInfoBean user = new com.brirolor.sportmodule.bean.UserInfoBean();
        user.setWeight(70);
        SportConfigure.getInstance().setUserInfo(user);
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, new Intent().putExtra("sportMode", 1)).setup().get();
        // The countdown starts at 3 and drops by one each second; after 3 s the countdown layer is
        // hidden and the session id has been stored.
        assertEquals("3", sport.countDownTv.getText().toString());
        idle(1);
        assertEquals("2", sport.countDownTv.getText().toString());
        idle(2);
        assertGone(true, sport.countDownFl);
        long id = (Long) SportSpUtils.getData(KEY_ID, -1L);
        simulate(0, 1000);
        simulate(0.001, 5000);
        idle(20);
        assertEquals("00:00:20", sport.durationTv.getText().toString());
        // 0.001 degree of latitude at the equator is about 110.57 m, shown as 0.11 km; over 20 s
        // that is 110.57 × 3.6 / 20 = 19.90 km/h.
        assertEquals("0.11", sport.distanceTv.getText().toString());
        assertEquals("3.1 kcal", sport.burnedTv.getText().toString());
        assertEquals("19.90 km/h", sport.sportAverageSpeedTv.getText().toString());
        // One notification is posted while the session runs.
        assertEquals(1, shadowOf(sport.getSystemService(NotificationManager.class)).size());

        tap(sport.pauseImg);
        assertGone(true, sport.pauseImg);
        assertGone(false, sport.pauseViewLl);
        idle(5);
        // Five paused seconds leave the stored duration at 20, so paused time is not counted.
        assertEquals(20, db.query(id).getDuration());
        tap(sport.findViewById(R.id.sport_continue_img));
        assertGone(false, sport.pauseImg);
        // Each control carries its word; the data stays above the controls in both views.
        for (int control : new int[]{R.id.sport_lock_img, R.id.sport_pause_img, R.id.sport_continue_img, R.id.sport_end_img,
                R.id.sport_map_img, R.id.sport_unlock_img, R.id.sport_map_back_iv}) {
            ViewGroup parent = (ViewGroup) sport.findViewById(control).getParent();
            // Each control's parent holds exactly the icon and a non-empty text label.
            assertTrue(parent.getChildCount() == 2 && ((TextView) parent.getChildAt(1)).length() > 0);
        }
        assertAbove(sport.sportDataRl, sport.sport_control_ll);
        tap(sport.findViewById(R.id.sport_lock_img));
        // Locking hides the control row and leaves only the unlock button.
        assertGone(true, sport.sport_control_ll);
        assertGone(false, sport.sportUnlockImg);
        tap(sport.sportUnlockImg);
        assertGone(false, sport.sport_control_ll);
        tap(sport.showMapImg);
        // The map view swaps the data panel for a map panel whose speed line must still sit above
        // the controls.
        assertGone(true, sport.sportDataRl);
        assertGone(false, sport.sportMapDataRl);
        assertAbove(sport.sportMapAverageSpeedTv, sport.sport_control_ll);
        tap(sport.sportMapBack);
        assertGone(false, sport.sportDataRl);

        tap(sport.findViewById(R.id.sport_end_img));
        assertEquals(id, shadowOf(sport).getNextStartedActivity().getLongExtra("selectRecordId", 0));
        // Ending saves the record as finished, opens the summary for it and closes the screen.
        assertTrue(db.query(id).isEnd() && sport.isFinishing());
        assertEquals(-1L, SportSpUtils.getData(KEY_ID, -1L));
    }

    @Test
    public void indoorRunCountsStepsAndSaves() {
        // Step counting needs the activity-recognition permission and a step-detector sensor,
        // added here to the shadow manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor steps = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR);
        shadowOf(sensors).addSensor(steps);
        com.brirolor.sportmodule.bean.UserInfoBean user = new com.brirolor.sportmodule.bean.UserInfoBean();
        user.setHeight(170);
        SportConfigure.getInstance().setUserInfo(user);
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, new Intent().putExtra("sportMode", 3)).setup().get();
        // Waits well past the 3 s countdown before any steps are sent.
        idle(23);
        // Each event is one detected step; 100 steps of 70.55 cm make 70.55 m, which shows as 0.07
        // km.
        for (int i = 0; i < 100; i++) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(steps, new float[]{1}).build());
        }
        idle(1);
        // 100 steps of 0.415 x 170 cm.
        assertEquals("0.07", sport.distanceTv.getText().toString());
        tap(sport.findViewById(R.id.sport_end_img));
        // The id passed to the summary belongs to a record now marked finished.
        assertTrue(db.query(shadowOf(sport).getNextStartedActivity().getLongExtra("selectRecordId", 0)).isEnd());
    }

    @Test
    public void resumedSportCarriesOnAndTooShortEndsUnsaved() {
        long id = store(10, 20, false);
        SportSpUtils.saveData(KEY_ID, id);
        SportSpUtils.saveData(KEY_PATH, "[[0.0,0.0]]");
        // Passing restoreDataID skips the countdown and continues from the stored 10 s and 20 m.
        SportActivity sport = Robolectric.buildActivity(SportActivity.class, new Intent().putExtra("restoreDataID", id)).setup().get();
        assertGone(true, sport.countDownFl);
        idle(1);
        assertEquals("00:00:11", sport.durationTv.getText().toString());
        simulate(0.001, 1000);
        // The new fix is appended to the stored path as a [latitude, longitude] pair.
        assertEquals("[[0.0,0.0],[0.001,0.0]]", SportSpUtils.getData(KEY_PATH, ""));

        tap(sport.findViewById(R.id.sport_end_img));
        // The total of about 130 m is still too short, so the dialog appears, and its end button
        // deletes the record.
        tapInDialog("End");
        assertNull(db.query(id));
        assertEquals(-1L, SportSpUtils.getData(KEY_ID, -1L));
        assertTrue(sport.isFinishing());
    }

    private static String summary(Intent intent) {
        Activity activity = Robolectric.buildActivity(SportSummaryActivity.class, intent).setup().get();
        // The first TextView under the content view must hold the whole summary, since several
        // values are checked in one string.
        return find(activity.findViewById(android.R.id.content), TextView.class, null).getText().toString();
    }

    @Test
    public void summaryShowsRecordInChosenUnit() {
        Intent intent = new Intent().putExtra("selectRecordId", store(600, 2000, true));
        String km = summary(intent);
        // 2000 m in 600 s is 2 km in a sixth of an hour, which is 12.00 km/h.
        assertTrue(km, km.contains("2.00 km") && km.contains("00:10:00") && km.contains("12.00 km/h"));
        // The unit switch is kept in the shared SportConfigure, so the second summary reads in
        // miles.
        SportConfigure.getInstance().setMetric(false);
        String miles = summary(intent);
        assertTrue(miles, miles.contains("1.24 mile") && miles.contains("7.45 mile/h"));
    }
}
