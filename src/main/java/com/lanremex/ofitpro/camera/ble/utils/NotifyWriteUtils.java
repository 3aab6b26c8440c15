/*
 * Keeps writes to the watch one at a time: write appends a frame and its optional WriteCallback to
 * two parallel queues, next sends the head whenever nothing is in flight, and onWriteDone or an
 * immediate refusal reports the result to that callback. onRead starts a settings sync by queuing
 * a KEY_SETTINGS request, and onNotify ends it when the reply arrives; other notifications become
 * broadcasts or BleDataUtils events.
 */
package com.lanremex.ofitpro.camera.ble.utils;

import android.content.Intent;

import com.lanremex.ofitpro.BleConstants;
import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.MyApp;
import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.SettingIssuedUtils;
import com.lanremex.ofitpro.camera.ble.enums.DataType;
import com.lanremex.ofitpro.camera.ble.enums.DeviceContro;
import com.lanremex.ofitpro.camera.ble.infoutils.BleDataUtils;
import com.lanremex.ofitpro.camera.ble.ota.OTANotifyWriteUtils;
import com.ys.module.log.LogUtils;

import java.util.LinkedList;

/**
 * Writes frames to the watch one at a time (the next after the watch confirms the last) and
 * parses the frames it notifies.
 */
public class NotifyWriteUtils {
    private static final NotifyWriteUtils instance = new NotifyWriteUtils();

    /** Told once its frame is written (sent true) or refused or not sent (false). */
    public interface WriteCallback {
        void onWritten(boolean sent);
    }

    private final LinkedList<byte[]> queue = new LinkedList<>();
    /** One for each queued frame; null for plain writes. */
    private final LinkedList<WriteCallback> doneQueue = new LinkedList<>();
    /**
     * Callback of the frame in flight; null when no frame is in flight or the frame had none.
     */
    private WriteCallback current;
    /**
     * True while one frame awaits onWriteDone; next sends nothing until it clears.
     */
    private boolean busy;
    private boolean ota;
    private volatile DataType dataStatus = DataType.IDLE;

    public static NotifyWriteUtils getInstance() {
        return instance;
    }

    public DataType getDataStatus() {
        return dataStatus;
    }

    /** Drops every queued frame and ends a running sync. */
    public synchronized void resetAll() {
        queue.clear();
        doneQueue.clear();
        busy = false;
        dataStatus = DataType.IDLE;
    }

    /** In OTA mode frames go to the OTA characteristic once OTANotifyWriteUtils says it is ready. */
    public synchronized void setOTA(boolean ota) {
        // Setting this does not call next; queued frames wait until
        // OTANotifyWriteUtils.setOTAReady calls it.
        this.ota = ota;
    }

    public void readData(String service, String characteristic) {
        MBleManager.getInstance().read(service, characteristic);
    }

    public void write(byte[] data) {
        write(data, null);
    }

    public synchronized void write(byte[] data, WriteCallback done) {
        queue.add(data);
        doneQueue.add(done);
        next();
    }

    public synchronized void onWriteDone(boolean sent) {
        busy = false;
        runDone(sent);
        next();
    }

    public synchronized void next() {
        // Loops so that when a write is refused at once, the following frames still get their turn
        // in the same call.
        while (!busy && !queue.isEmpty() && (!ota || OTANotifyWriteUtils.getInstance().isOTAReady())) {
            busy = true;
            current = doneQueue.poll();
            boolean sent = ota ? MBleManager.getInstance().write(null, BleConstants.OTANotifyUuid, queue.poll())
                    : MBleManager.getInstance().write(BleConstants.SERVICE_UUID, BleConstants.WRITE_UUID, queue.poll());
            // A refused write is reported here: busy is cleared and the callback is told false.
            if (!sent) {
                busy = false;
                runDone(false);
            }
        }
    }

    private void runDone(boolean sent) {
        WriteCallback r = current;
        // Cleared before the call so that a callback which queues another frame, and may thereby
        // set a new current at once, does not have it wiped.
        current = null;
        if (r != null) {
            r.onWritten(sent);
        }
    }

    /** The hardware revision has been read: the settings sync starts. */
    public void onRead(byte[] value) {
        LogUtils.e("revision: " + new String(value));
        dataStatus = DataType.SYNCHRONOUS;
        write(SettingIssuedUtils.pack(SettingIssuedUtils.KEY_SETTINGS));
    }

    public void onNotify(byte[] value) {
        LogUtils.e("notify: " + HexUtil.encodeHexStr(value));
        // Frames not starting with HEAD are dropped; value[1] is the key, and the cases below read
        // their data from value[3] on.
        if (value[0] != SettingIssuedUtils.HEAD) {
            return;
        }
        switch (value[1]) {
            case SettingIssuedUtils.KEY_ACK:
                // Broadcast limited to this package, carrying the acknowledged command key and the
                // success byte.
                Intent intent = new Intent("com.lanremex.ofitpro.setting_sync_success")
                        .putExtra("commandKey", value[3])
                        .putExtra("success", value[4])
                        .setPackage(MyApp.getApplication().getPackageName());
                MyApp.getApplication().sendBroadcast(intent);
                break;
            case SettingIssuedUtils.KEY_SETTINGS:
                UserInfoAndRemindUtils.parsingUseInfoAndRemind(value);
                // Ends the sync that onRead began.
                dataStatus = DataType.IDLE;
                break;
            case SettingIssuedUtils.KEY_CAMERA:
                // The byte is the DeviceContro ordinal: 0 open, 1 close, 2 take photo.
                BleDataUtils.setDeviceContro(DeviceContro.values()[value[3]]);
                break;
            case SettingIssuedUtils.KEY_FIND_PHONE:
                // 1 starts the find-phone alert; any other value stops it.
                MyApp.getApplication().sendBroadcast(new Intent(value[3] == 1 ? Constans.ACTION_FIND_DEVICE : Constans.ACTION_EXIT_FIND_DEVICE)
                        .setPackage(MyApp.getApplication().getPackageName()));
                break;
        }
    }
}
