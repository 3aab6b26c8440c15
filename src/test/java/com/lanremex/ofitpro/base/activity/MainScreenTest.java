/*
 * MainActivity runs with its real layout and receivers. start stores a fresh login and builds the
 * activity, send delivers an app-only broadcast and idles the main looper, and dialogText with
 * findText reads what the newest dialog shows. Watch traffic comes from connectWatch, whose shadow
 * GATT records the last bytes written, and from BleDataUtils.setDeviceContro, which feeds watch
 * commands into the app. Ring stops are detected through message 101 on the activity's mHandler.
 * The looper is stepped so that message is seen before it runs. Every test calls start first,
 * because close reads main.
 */
package com.lanremex.ofitpro.base.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.SoundPool;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.brirolor.skin.SkinManager;
import com.brirolor.skin.SkinType;
import com.brirolor.sportmodule.SportConfigure;
import com.lanremex.ofitpro.BleConstants;
import com.lanremex.ofitpro.MyApp;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.aider.NPNotificationService;
import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.SettingIssuedUtils;
import com.lanremex.ofitpro.camera.ble.enums.DeviceContro;
import com.lanremex.ofitpro.camera.ble.infoutils.BleDataUtils;
import com.lanremex.ofitpro.camera.ble.utils.SoundPlayUtil;
import com.lanremex.ofitpro.function.camera.activity.BaseCameraTakePhotoActivity;
import com.lanremex.ofitpro.function.home.activity.MainActivity;
import com.lanremex.ofitpro.function.home.fragment.newHistory.HistoryOfSleepActivity;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.UUID;

/**
 * The main screen through MainActivity as the app starts it: tabs, notification access, find phone,
 * remote camera, home updates, profile and skin. In this package so
 * the base handler (message 101 stops the ring) can be read.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The application built for this test; broadcasts and system services all go through it.
     */
    private final Application app = MyApp.getApplication();
    /**
     * Both fields are set by start, and a test that calls start twice replaces them.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @After
    public void close() {
        // Skipped when a test has already destroyed the activity itself.
        if (!main.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        // A fresh login: onResume does not renew it.
        SpUtils.saveData("key_last_login_time", System.currentTimeMillis());
        SpUtils.saveData("key_login_expire_time", 7200);
        SpUtils.saveData("key_user_id", "10001");
        // setup runs create, start and resume and makes the window visible; idling then runs what
        // those callbacks posted.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private void send(String action) {
        // setPackage limits delivery to this app's receivers, and idling then runs them.
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        ShadowLooper.idleMainLooper();
    }

    private static TextView findText(View v, String text) {
        // contentEquals compares characters, so styled text matches a plain string.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        // Searches depth-first in child order and returns the first match; for a view that is not
        // a group the loop ends at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text in the dialog on screen, null when none shows it. */
    private TextView dialogText(int textId) {
        Dialog d = ShadowDialog.getLatestDialog();
        // A dismissed dialog stays the latest one, so isShowing has to be checked as well.
        return d != null && d.isShowing() ? findText(d.getWindow().getDecorView(), main.getString(textId)) : null;
    }

    /** Runs main-looper tasks until the ring-stop message is queued. */
    private boolean ringStopQueued() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Steps one task at a time and stops as soon as 101 is queued, before it can run; idling
        // straight away would handle the message and hasMessages would miss it.
        while (!main.mHandler.hasMessages(101) && !looper.isIdle()) {
            looper.runOneTask();
        }
        boolean queued = main.mHandler.hasMessages(101);
        // Then lets the stop and everything queued after it run.
        ShadowLooper.idleMainLooper();
        return queued;
    }

    @Test
    public void tabsSwipesSportIntentAndBack() {
        start();
        ViewPager pager = main.findViewById(R.id.main_container_vp);
        RadioGroup group = main.findViewById(R.id.main_bottom_navigator_rg);
        int[] tabs = {R.id.main_tab_health_rbtn, R.id.main_tab_data_rbtn, R.id.main_tab_sport_rbtn, R.id.main_tab_my_rbtn};
        // Clicking from the last tab down to the first means every click changes the page.
        for (int i = 3; i >= 0; i--) {
            main.findViewById(tabs[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(i, pager.getCurrentItem());
            assertEquals(tabs[i], group.getCheckedRadioButtonId());
        }
        for (int i = 1; i < 4; i++) {
            // Swiping the pager updates the checked button at once, with no idling needed.
            pager.setCurrentItem(i);
            assertEquals(tabs[i], group.getCheckedRadioButtonId());
        }
        // A new intent with the mission_sport extra opens the sport page, index 2.
        controller.newIntent(new Intent().putExtra("mission_sport", 1));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(R.id.main_tab_sport_rbtn, group.getCheckedRadioButtonId());

        // Back is consumed: the task moves behind others and the activity keeps running.
        assertTrue(main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void notificationAccessPrompts() {
        start();
        // Without notification access, the first start shows the prompt, and its go_set button
        // opens the listener settings.
        dialogText(R.string.go_set).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        // Destroyed so the next start reads the new secure setting from scratch.
        controller.pause().stop().destroy();

        // Access granted, but the listener service is not running: the prompt comes a minute later.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, NPNotificationService.class).flattenToString());
        start();
        Dialog before = ShadowDialog.getLatestDialog();
        // For 59 seconds of clock time nothing new appears: the latest dialog is still the same
        // object.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertSame(before, ShadowDialog.getLatestDialog());
        // The last second completes the minute, and the prompt about the listener failing appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotNull(dialogText(R.string.open_notification_fail));
    }

    @Test
    public void findPhoneRingsUntilCancelledSwipedOrExited() throws Exception {
        start();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // soundPool is private; reading it from the lost-phone player lets its shadow report which
        // sound was played.
        Field pool = SoundPlayUtil.class.getDeclaredField("soundPool");
        pool.setAccessible(true);
        SoundPool sounds = (SoundPool) pool.get(SoundPlayUtil.getLostPlayUtil());

        // A find request rings, posts notification 10011 and shows a dialog with a cancel button.
        send("com.lanremex.ofitpro.findDevice");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.find_phone_ring));
        assertNotNull(shadowOf(nm).getNotification(10011));
        // Cancel queues the ring stop and removes the notification.
        dialogText(R.string.cancenl).performClick();
        assertTrue(ringStopQueued());
        assertNull(shadowOf(nm).getNotification(10011));

        send("com.lanremex.ofitpro.findDevice");
        // Sending the delete intent is what swiping the notification away does; it also stops the
        // ring and closes the dialog. send() can throw CanceledException, hence the throws clause.
        shadowOf(nm).getNotification(10011).deleteIntent.send();
        assertTrue(ringStopQueued());
        assertNull(dialogText(R.string.text_phone_found));

        send("com.lanremex.ofitpro.findDevice");
        // Sent without the idling in send, so ringStopQueued can catch message 101 before it runs.
        app.sendBroadcast(new Intent("com.lanremex.ofitpro.exitFindDevice").setPackage(app.getPackageName()));
        assertTrue(ringStopQueued());
        assertNull(shadowOf(nm).getNotification(10011));
        assertNull(dialogText(R.string.text_phone_found));
        // Once the user has ended the search, a reconnect must not bring the dialog back.
        main.onConnectionChange(true);
        assertNull(dialogText(R.string.text_phone_found));

        // Found while in the background: ring and notification, the dialog on the next reconnect.
        controller.pause().stop();
        send("com.lanremex.ofitpro.findDevice");
        assertNotNull(shadowOf(nm).getNotification(10011));
        // In the background only the ring and the notification appear.
        assertNull(dialogText(R.string.text_phone_found));
        controller.start().resume();
        // Back in front, the next reconnect shows the dialog that was held back.
        main.onConnectionChange(true);
        assertNotNull(dialogText(R.string.text_phone_found));
    }

    /** Plays the watch through the Bluetooth shadows: connected, with the write characteristic. */
    private ShadowBluetoothGatt connectWatch() {
        // No other test uses this address, so the device's first GATT is the one opened by this
        // connect.
        String mac = "C0:11:22:33:44:55";
        MBleManager.getInstance().connect(mac);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        ShadowBluetoothGatt gatt = shadowOf(shadowOf(device).getBluetoothGatts().get(0));
        BluetoothGattService service = new BluetoothGattService(UUID.fromString(BleConstants.SERVICE_UUID), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // The characteristic is writable, so the app's writes land in the shadow's record.
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(BleConstants.WRITE_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        gatt.addDiscoverableService(service);
        // Reports a successful connection, and idling runs the app's callbacks on the main looper.
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        ShadowLooper.idleMainLooper();
        // getLatestWrittenBytes on the returned shadow gives the last frame sent.
        return gatt;
    }

    @Test
    public void watchCameraRequests() {
        start();
        ShadowBluetoothGatt gatt = connectWatch();
        // The watch asks to open the camera; without the CAMERA permission, the activity requests
        // it first.
        BleDataUtils.setDeviceContro(DeviceContro.DEVICE_OPEN_PHOTO);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // An interrupted request (empty results) grants nothing.
        shadowOf(main).clearNextStartedActivities();
        main.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertNull(shadowOf(main).getNextStartedActivity());
        // A denial tells the watch that the camera stays closed.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        assertArrayEquals(SettingIssuedUtils.switchPhoto(false), gatt.getLatestWrittenBytes());

        // With the permission granted, the same command opens the camera screen directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        BleDataUtils.setDeviceContro(DeviceContro.DEVICE_OPEN_PHOTO);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(BaseCameraTakePhotoActivity.class.getName(), open.getComponent().getClassName());
        // The watch is told the camera is open only once the camera activity has been set up.
        ActivityController<BaseCameraTakePhotoActivity> camera = Robolectric.buildActivity(BaseCameraTakePhotoActivity.class, open).setup();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(SettingIssuedUtils.switchPhoto(true), gatt.getLatestWrittenBytes());

        BleDataUtils.setDeviceContro(DeviceContro.DEVICE_TAKE_PHOTO);
        ShadowLooper.idleMainLooper();
        // A take-photo command saves at least one file under files/photo.
        assertTrue(new File(app.getFilesDir(), "photo").list().length > 0);
        BleDataUtils.setDeviceContro(DeviceContro.DEVICE_CLOSE_PHOTO);
        ShadowLooper.idleMainLooper();
        // A close command from the watch finishes the camera screen, and destroying it sends the
        // closed state again.
        assertTrue(camera.get().isFinishing());
        camera.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        assertArrayEquals(SettingIssuedUtils.switchPhoto(false), gatt.getLatestWrittenBytes());
    }

    @Test
    public void boundWatchIsConnectedOnce() {
        String mac = "C0:11:22:33:44:66";
        SpUtils.saveData(MBleManager.KEY_BIND_MAC, mac);
        MBleManager.getInstance().init(app); // as MyApp starts it
        start();
        // Exactly one GATT exists: starting the main screen does not open a second connection to
        // the bound watch.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac)).getBluetoothGatts().size());
    }

    @Test
    public void homeUpdateRebuildsCardsAndBindSuccessShowsTip() {
        start();
        GridLayout grid = main.findViewById(R.id.home_card_grid);
        // Three cards are shown by default.
        assertEquals(3, grid.getChildCount());
        // The stored order is card names joined by commas, and the update broadcast rebuilds the
        // grid from it.
        SpUtils.saveData("key_card_order", "sleep,step");
        send("com.lanremex.ofitpro.home_view_update");
        assertEquals(2, grid.getChildCount());
        TextView sleep = (TextView) grid.getChildAt(0);
        // Cards follow the stored order, so sleep comes first.
        assertEquals(main.getString(R.string.home_card_sleep), sleep.getText().toString());
        sleep.performClick();
        assertEquals(HistoryOfSleepActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        View tip = main.findViewById(R.id.home_success_tip);
        // A bind-success broadcast shows the tip, which hides itself two seconds later.
        send("com.lanremex.ofitpro.bandle_success");
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, tip.getVisibility());
    }

    @Test
    public void storedUserInfoReachesSportProfile() {
        // Stored as JSON under key_user_info; start reads it before the screen is built.
        SpUtils.saveData("key_user_info", "{\"nickname\":\"Ann\",\"sex\":2,\"stature\":168,\"weight\":61}");
        start();
        // The weight reaches the sport module's profile as a number.
        assertEquals(61, SportConfigure.getInstance().getUserInfo().getWeight());
        assertEquals("Ann", ((TextView) main.findViewById(R.id.my_user_name_tv)).getText().toString());
    }

    @Test
    public void mySkinSwitchChangesSkinAndRebuildsMyPage() {
        start();
        main.findViewById(R.id.main_tab_my_rbtn).performClick();
        ShadowLooper.idleMainLooper();
        Switch skin = main.findViewById(R.id.my_skin_switch);
        // Toggling the switch selects the dark skin and stores code 1.
        skin.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SkinType.SKIN_LIST_DARK, SkinManager.getInstance().getCurSkinType());
        assertEquals(1, SpUtils.getData("key_skin_code", 0));
        // The pager returns to the first page and the My page is built again, so the old switch is
        // no longer the one on screen.
        assertEquals(0, ((ViewPager) main.findViewById(R.id.main_container_vp)).getCurrentItem());
        Switch rebuilt = main.findViewById(R.id.my_skin_switch);
        assertNotSame(skin, rebuilt);
        // The new switch reflects the stored dark skin.
        assertTrue(rebuilt.isChecked());
        // The dark skin's text is light.
        assertEquals(Color.WHITE, rebuilt.getCurrentTextColor());
        assertEquals(Color.WHITE, ((TextView) main.findViewById(R.id.my_user_name_tv)).getCurrentTextColor());
    }
}
