/*
 * Drives MainActivity and the BLE manager against a watch simulated with Robolectric's Bluetooth
 * shadows, covering bonding retries, the contact file transfer, find-phone notifications,
 * reconnection after a dropped link and answers to watch acks. connect() builds the watch's GATT
 * services, connects through MBleManager, keeps the newest shadow GATT and reports the connection,
 * while watchSends() feeds notify frames straight into the app's GATT callback. Time moves only
 * when the paused main looper is idled, so every timing assertion rests on the delays in the code
 * under test. tearDown destroys the activity if it is still alive and resets the shared
 * NotifyWriteUtils singleton, so OTA routing and queued state do not leak into the next test.
 */
package com.lanremex.ofitpro.camera.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.app.NotificationManager;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;

import com.lanremex.ofitpro.BleConstants;
import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.MyApp;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.camera.ble.enums.DataType;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;
import com.lanremex.ofitpro.function.home.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/** Bond, contact sync, find phone, watch acks and notify ready: MainActivity and a watch played through Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {
    /**
     * Every simulated connection uses this address, and getRemoteDevice(MAC) yields the shadowed
     * device whose GATT list connect() reads.
     */
    private static final String MAC = "11:22:33:44:55:66";
    private final MyApp app = MyApp.getApplication();
    /**
     * Built in a field initializer, so each test starts with MainActivity already created, started
     * and resumed before its body runs.
     */
    private final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
    /**
     * Set by connect(), so watchSends() and ack() need connect() to have run first.
     */
    private BluetoothGatt gatt;

    /** Counts createBond calls, which ShadowBluetoothDevice does not. */
    @Implements(BluetoothDevice.class)
    public static class CountingDevice extends ShadowBluetoothDevice {
        /**
         * Static so that calls on every device object add up to one count, read and reset by the
         * test itself.
         */
        static int bonds;

        @Implementation
        protected boolean createBond() {
            // Counted before delegating, so a call counts even when the shadow's createBond
            // returns false.
            bonds++;
            return super.createBond();
        }
    }

    @After
    public void tearDown() {
        // droppedLinkComesBackUntilMainCloses destroys the activity itself, so destroying only a
        // live activity keeps the lifecycle from running its teardown twice.
        if (!main.get().isDestroyed()) {
            main.destroy();
        }
        // Cleared because notifyReadyLeavesOrEntersOta leaves frames routed to the OTA
        // characteristic.
        NotifyWriteUtils.getInstance().setOTA(false);
        NotifyWriteUtils.getInstance().resetAll();
    }

    /**
     * idleFor moves the looper clock forward by ms and runs every task that falls due, so idle(0)
     * runs only tasks already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Each characteristic gets a CCCD descriptor, so the app's notification setup can find one and
     * write to it.
     */
    private static BluetoothGattCharacteristic ch(BluetoothGattService s, String uuid, int props) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(uuid), props, 0);
        c.addDescriptor(new BluetoothGattDescriptor(UUID.fromString(BleConstants.CCCD_UUID), 0));
        s.addCharacteristic(c);
        return c;
    }

    private static BluetoothGattService service(String uuid) {
        return new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    }

    /** Connects to a watch offering the data service (and the given services) and returns its write characteristic. */
    private BluetoothGattCharacteristic connect(BluetoothGattService... more) {
        // The data service holds one write and one notify characteristic, and the write
        // characteristic is returned so tests can read the last frame the app wrote.
        BluetoothGattService data = service(BleConstants.SERVICE_UUID);
        BluetoothGattCharacteristic write = ch(data, BleConstants.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE);
        ch(data, BleConstants.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        MBleManager.getInstance().connect(MAC);
        List<BluetoothGatt> gatts = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts();
        // The newest entry is the GATT this connect created. Older ones from earlier connects stay
        // in the device's list.
        gatt = gatts.get(gatts.size() - 1);
        // Services are registered before the connection is reported, so they are there when
        // discovery runs.
        shadowOf(gatt).addDiscoverableService(data);
        for (BluetoothGattService s : more) {
            shadowOf(gatt).addDiscoverableService(s);
        }
        // The connected state reaches the app's callback, and idle(0) then runs the discovery and
        // setup work it posts.
        shadowOf(gatt).notifyConnection(MAC);
        idle(0);
        return write;
    }

    /** The watch notifies a frame. */
    private void watchSends(byte[] frame) {
        // A new characteristic carrying the notify UUID and the frame as its value; its properties
        // and permissions are 0.
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(BleConstants.NOTIFY_UUID), 0, 0);
        c.setValue(frame);
        // Calls the app's callback directly, as if the watch had notified, and idle(0) runs what
        // it posts.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, c);
        idle(0);
    }

    /** The watch acks a write. */
    private void ack(int key) {
        // ack(0x10) sends AB 01 02 10 01, which is the same frame the app is expected to write
        // back in watchAckAnsweredOrNextMessagePushed.
        watchSends(new byte[]{(byte) 0xAB, 1, 2, (byte) key, 1});
    }

    @Test
    public void notifyReadyLeavesOrEntersOta() {
        // The standard Bluetooth Device Information service with its Hardware Revision String
        // characteristic, which the app reads once data notifications are on.
        BluetoothGattService info = service("0000180A-0000-1000-8000-00805F9B34FB");
        BluetoothGattCharacteristic revision = ch(info, "00002A27-0000-1000-8000-00805F9B34FB", BluetoothGattCharacteristic.PROPERTY_READ);
        revision.setValue("V1.2".getBytes());
        // A service holding the characteristic BleConstants.OTANotifyUuid names, with write and
        // notify properties so it can receive frames once OTA notifications are on.
        BluetoothGattService otaService = service("00005600-0000-1000-8000-00805F9B34FB");
        BluetoothGattCharacteristic ota = ch(otaService, BleConstants.OTANotifyUuid, BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        BluetoothGattCharacteristic write = connect(info, otaService);
        // Data notifications on: 0x2A27 read, which starts the settings sync on the data channel.
        assertArrayEquals("V1.2".getBytes(), shadowOf(gatt).getLatestReadBytes());
        assertArrayEquals(new byte[]{(byte) 0xAB, 2, 0}, write.getValue());
        // Then OTA notifications on: reset, and frames go to the OTA characteristic.
        assertEquals(DataType.IDLE, NotifyWriteUtils.getInstance().getDataStatus());
        // Any frame would do; switchPhoto(true) supplies one, and after OTA setup it lands on the
        // OTA characteristic instead of the data one.
        byte[] frame = SettingIssuedUtils.switchPhoto(true);
        NotifyWriteUtils.getInstance().write(frame);
        assertArrayEquals(frame, ota.getValue());
    }

    @Test
    @Config(shadows = CountingDevice.class)
    public void createBondRetriesThreeTimes() {
        // Granted so the bond path runs with the permission present on the default SDK.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        CountingDevice.bonds = 0;
        // The MAC travels as six raw bytes, and the package is set so the app's own receiver gets
        // the broadcast.
        Intent bond = new Intent(Constans.ACTION_CREATE_BOND).setPackage(app.getPackageName())
                .putExtra("remoteDeviceMac", new byte[]{1, 2, 3, 4, 5, 6});
        app.sendBroadcast(bond);
        // The first createBond falls between 2.9 s and 3.1 s after the broadcast, the second by
        // 38.1 s and the third by 238.1 s.
        idle(2900);
        assertEquals(0, CountingDevice.bonds);
        idle(200);
        assertEquals(1, CountingDevice.bonds);
        idle(35000);
        assertEquals(2, CountingDevice.bonds);
        idle(200000);
        assertEquals(3, CountingDevice.bonds);

        // Android 11 has no BLUETOOTH_CONNECT to grant: bonding runs without it.
        shadowOf(app).denyPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // SDK_INT is static and shared by later tests, so it is saved here and restored in
        // finally.
        int sdk = Build.VERSION.SDK_INT;
        // Build.VERSION_CODES.R is API 30.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.R);
        try {
            app.sendBroadcast(bond);
            // 3100 ms covers the initial delay measured above, so the fourth count is this
            // broadcast's first attempt.
            idle(3100);
            assertEquals(4, CountingDevice.bonds);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void syncContactSendsFileOrFails() throws Exception {
        Intent sync = new Intent(Constans.ACTION_SYNC_CONTACT).setPackage(app.getPackageName());
        // No contact file has been written yet, so the sync reports failure within 5.1 s.
        app.sendBroadcast(sync);
        idle(5100);
        assertEquals(app.getString(R.string.toast_sync_contacts_fail), ShadowToast.getTextOfLatestToast());

        // 300 bytes of 7, split as 128 + 128 + 44 across file frames 1 to 3, so every payload byte
        // is recognisable in the last frame.
        byte[] file = new byte[300];
        Arrays.fill(file, (byte) 7);
        File f = new File(Constans.CONTACT_FILE_PATH);
        // The parent directory may not exist in the test sandbox.
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(file);
        }
        BluetoothGattCharacteristic write = connect();
        app.sendBroadcast(sync);
        // The success toast comes between 4.9 s and 5.1 s, so at 4.9 s the latest toast is still
        // the failure toast from the first sync.
        idle(4900);
        assertEquals(app.getString(R.string.toast_sync_contacts_fail), ShadowToast.getTextOfLatestToast());
        idle(200);
        assertEquals(app.getString(R.string.toast_sync_contacts_success), ShadowToast.getTextOfLatestToast());
        // Frame 0 holds the size, frames 1 to 3 the file: the last carries its final 44 bytes.
        byte[] last = SettingIssuedUtils.pack(SettingIssuedUtils.KEY_FILE, new byte[48]);
        System.arraycopy(new byte[]{4, 1, 0, 3}, 0, last, 3, 4);
        Arrays.fill(last, 7, 51, (byte) 7);
        assertArrayEquals(last, write.getValue());

        // The watch refuses every write: the transfer ends in failure.
        BluetoothGattCallback watch = shadowOf(gatt).getGattCallback();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                watch.onCharacteristicWrite(g, c, BluetoothGatt.GATT_WRITE_NOT_PERMITTED);
            }
        });
        app.sendBroadcast(sync);
        idle(5100);
        assertEquals(app.getString(R.string.toast_sync_contacts_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchFindPhoneFrameStartsAndStops() {
        connect();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // AB 07 01 01 posts exactly one notification, and AB 07 01 00 removes it again.
        watchSends(new byte[]{(byte) 0xAB, 7, 1, 1});
        assertEquals(1, shadowOf(nm).size());
        watchSends(new byte[]{(byte) 0xAB, 7, 1, 0});
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void droppedLinkComesBackUntilMainCloses() {
        // The revision characteristic is needed again so that setup after reconnecting reaches the
        // settings sync.
        BluetoothGattService info = service("0000180A-0000-1000-8000-00805F9B34FB");
        ch(info, "00002A27-0000-1000-8000-00805F9B34FB", BluetoothGattCharacteristic.PROPERTY_READ).setValue("V1.2".getBytes());
        BluetoothGattCharacteristic write = connect(info);
        // Emptied so the assertion below proves a frame was written after the link dropped.
        write.setValue(new byte[0]);
        shadowOf(gatt).notifyDisconnection(MAC);
        idle(0);
        // The manager reconnects by itself within idle(0), so it reports connected again.
        assertTrue(MBleManager.getInstance().isConnect());
        // Set up again: notifications on, then the settings sync.
        assertArrayEquals(new byte[]{(byte) 0xAB, 2, 0}, write.getValue());
        // Find-phone frames are handled on the re-established link.
        watchSends(new byte[]{(byte) 0xAB, 7, 1, 1});
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());

        // Closing MainActivity disconnects the GATT and stops further reconnecting.
        main.destroy();
        idle(0);
        assertFalse(shadowOf(gatt).isConnected());
        assertFalse(MBleManager.getInstance().isConnect());
    }

    @Test
    public void watchAckAnsweredOrNextMessagePushed() {
        // Queued before any connection exists.
        MsgPushHelper.getMsgPushHelper().onMsgReceive("com.whatsapp", "Tom", "Hi");
        BluetoothGattCharacteristic write = connect();
        ack(0x10);
        assertArrayEquals(new byte[]{(byte) 0xAB, 1, 2, 0x10, 1}, write.getValue());
        // An 0x11 ack draws no write, so byte 3 still holds 0x10 from the previous answer.
        ack(0x11);
        assertEquals(0x10, write.getValue()[3]);

        // With MainActivity paused and stopped, an 0x13 ack makes the app write the queued message
        // frame.
        main.pause().stop();
        ack(0x13);
        assertArrayEquals(SettingIssuedUtils.pushMessage("com.whatsapp", "Tom", "Hi"), write.getValue());
    }
}
