/*
 * A watch is connected through the Bluetooth shadows, so every frame the app writes can be read
 * back from the write characteristic. Notification posts, locale broadcasts, screen broadcasts and
 * the keep-alive job are then fed in, and their effects are checked. Each broadcast is delivered
 * by idling the main looper after sending it. The BLE singletons are cleared after every test,
 * since their state would otherwise carry into the next one.
 */
package com.lanremex.ofitpro.aider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.lanremex.ofitpro.BleConstants;
import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.MyApp;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.SettingIssuedUtils;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;
import com.lanremex.ofitpro.service.AliveJobService;
import com.lanremex.ofitpro.service.MsgPushService;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/** Message push, locale, screen state and the keep-alive job. */
@RunWith(RobolectricTestRunner.class)
public class PushAndServicesTest {
    /**
     * Every connect uses this address, so each test reaches the same remote device shadow.
     */
    private static final String MAC = "11:22:33:44:55:66";
    private final MyApp app = MyApp.getApplication();

    @After
    public void tearDown() {
        // MBleManager and NotifyWriteUtils are reached through getInstance, so their connection
        // and write state lasts between tests unless it is reset here.
        MBleManager.getInstance().disconnect();
        NotifyWriteUtils.getInstance().resetAll();
    }

    /** Connects to a watch offering the data service; returns its write characteristic. */
    private BluetoothGattCharacteristic connect() {
        // Only the write characteristic is offered, and tests read the frames the app sent from
        // its value.
        BluetoothGattService data = new BluetoothGattService(UUID.fromString(BleConstants.SERVICE_UUID), 0);
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(UUID.fromString(BleConstants.WRITE_UUID),
                BluetoothGattCharacteristic.PROPERTY_WRITE, 0);
        data.addCharacteristic(write);
        MBleManager.getInstance().connect(MAC);
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts();
        // The last GATT in the list is the one opened by the connect call just above.
        BluetoothGatt gatt = gatts.get(gatts.size() - 1);
        // Added before the connection is reported, so the service is already there for any
        // discovery that follows.
        shadowOf(gatt).addDiscoverableService(data);
        shadowOf(gatt).notifyConnection(MAC);
        // Runs the connection callbacks the shadow posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // getValue holds the last frame the app set on it; null means nothing was written.
        return write;
    }

    /**
     * Every call builds from the caller's builder, so flags set earlier, such as ongoing, carry
     * over unless they are set again.
     */
    private static StatusBarNotification posted(Notification.Builder builder) {
        Notification n = builder.setContentTitle("Tom").setContentText("Hi").setSmallIcon(R.mipmap.notification_logo).build();
        // Posted as coming from com.whatsapp, with id 1 and no tag, for the current user.
        return new StatusBarNotification("com.whatsapp", "com.whatsapp", 1, null, 0, 0, 0, n,
                Process.myUserHandle(), 0);
    }

    @Test
    public void postedNotificationReachesWatch() {
        BluetoothGattCharacteristic write = connect();
        NPNotificationService service = Robolectric.setupService(NPNotificationService.class);
        Notification.Builder builder = new Notification.Builder(app, "com.lanremex.ofitpro.notification");
        // An ongoing notification is no message.
        service.onNotificationPosted(posted(builder.setOngoing(true)));
        assertNull(write.getValue());
        service.onNotificationPosted(posted(builder.setOngoing(false)));
        // The posting package, the title and the text all reach the frame sent to the watch.
        assertArrayEquals(SettingIssuedUtils.pushMessage("com.whatsapp", "Tom", "Hi"), write.getValue());
        // A long Chinese text is cut on a character boundary: 66 characters of three bytes.
        byte[] frame = SettingIssuedUtils.pushMessage("com.whatsapp", "Tom", "中".repeat(100));
        // After an 8-byte head the frame holds only text: 66 characters fill 198 bytes, and a 67th
        // would need 201. A split character would not decode to exactly these 66.
        assertEquals("中".repeat(66), new String(frame, 8, frame.length - 8, StandardCharsets.UTF_8));
    }

    @Test
    public void localeChangeSendsLanguageWhileAutomatic() {
        // The default locale is shared by the whole JVM, so it is restored in finally even when an
        // assertion fails.
        Locale old = Locale.getDefault();
        try {
            BluetoothGattCharacteristic write = connect();
            Locale.setDefault(Locale.JAPANESE);
            // The app's locale receiver reads the new default and, with automatic language on,
            // writes it to the watch.
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            assertArrayEquals(SettingIssuedUtils.setLanguage("ja"), write.getValue());

            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LANGUAGE_AUTO, false);
            Locale.setDefault(Locale.CHINESE);
            app.sendBroadcast(new Intent(Intent.ACTION_LOCALE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // With automatic language off the change is ignored, so the last frame is still the
            // Japanese one.
            assertArrayEquals(SettingIssuedUtils.setLanguage("ja"), write.getValue());
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void screenOffAndUserPresent() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(app.isScreenOn());
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // USER_PRESENT, sent when the device is unlocked, sets the flag again.
        assertTrue(app.isScreenOn());
    }

    @Test
    public void periodicJobRestartsMsgPushService() {
        // Job id 1 was scheduled when the application was created.
        JobInfo job = app.getSystemService(JobScheduler.class).getPendingJob(1);
        assertEquals(AliveJobService.class.getName(), job.getService().getClassName());
        assertTrue(job.isPeriodic());

        AliveJobService jobService = Robolectric.setupService(AliveJobService.class);
        // Null parameters are enough here, since this path does not read them.
        jobService.onStartJob(null);
        // getNextStartedService removes the intent it returns, so the later null check sees only
        // new starts.
        assertEquals(MsgPushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        // Already running: not started again.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MsgPushService.class);
        // ActivityManager now lists MsgPushService as running, and the job checks this before
        // starting it.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        jobService.onStartJob(null);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
