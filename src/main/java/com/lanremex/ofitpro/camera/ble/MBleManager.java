/*
 * Single GATT link to the watch. connect drops any old link, saves the address under KEY_BIND_MAC,
 * tells listeners onStartConnect and opens GATT. The callbacks then run in a fixed chain:
 * connected, MTU request, service discovery, and then one CCCD write per notify characteristic
 * found, with each completed write starting the next. Writes, reads and notifications are handed
 * to NotifyWriteUtils. The connected flag is changed only in setConnected, which tells listeners
 * through the main-thread handler.
 */
package com.lanremex.ofitpro.camera.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanremex.ofitpro.BleConstants;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The GATT link to the watch. Listeners are told on the main thread.
 */
public class MBleManager {
    /** Address of the watch connected last, reconnected by BaseReconnectBlueActivity. */
    public static final String KEY_BIND_MAC = "key_bind_mac";
    /**
     * Notifications are enabled in this order, and characteristics the watch does not offer are
     * skipped, so the OTA ones only come into play while the watch is in OTA mode.
     */
    private static final String[] NOTIFY_UUIDS = {BleConstants.NOTIFY_UUID, BleConstants.OTANotifyUuid, BleConstants.OTANotifyUuid5610};
    private static final MBleManager instance = new MBleManager();

    public interface BleListener {
        void onStartConnect();

        void onConnectionChange(boolean connected);

        void onNotifySuccess(String uuid);
    }

    private final List<BleListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Android GATT runs one operation at a time, so this queue is drained one descriptor write per
     * onDescriptorWrite.
     */
    private final LinkedList<BluetoothGattCharacteristic> notifyQueue = new LinkedList<>();
    private Context context;
    private BluetoothGatt gatt;
    private volatile boolean connected;

    public static MBleManager getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept so this singleton does not hold on to an activity; init
        // must run before connect, which passes this context to connectGatt.
        this.context = context.getApplicationContext();
    }

    public void addBleListener(BleListener listener) {
        listeners.add(listener);
    }

    public void removeBleListener(BleListener listener) {
        listeners.remove(listener);
    }

    public boolean isConnect() {
        return connected;
    }

    public void connect(String mac) {
        // disconnect sets gatt to null before the new handle is assigned, so the old handle's
        // pending reconnect check (g == gatt) fails and it is not revived.
        disconnect();
        SpUtils.saveData(KEY_BIND_MAC, mac);
        for (BleListener l : listeners) {
            l.onStartConnect();
        }
        // autoConnect is false, so this is a direct connection attempt to the given address.
        gatt = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac).connectGatt(context, false, callback);
    }

    public void disconnect() {
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
        // Listeners hear about this only when the link was up before.
        setConnected(false);
    }

    /** Writes to the characteristic (of any service when service is null); false when not sent. */
    public boolean write(String service, String characteristic, byte[] data) {
        BluetoothGattCharacteristic c = find(service, characteristic);
        // A false result means nothing was written. A true result only means the request was
        // queued; the outcome arrives later in onCharacteristicWrite.
        if (!connected || c == null) {
            return false;
        }
        c.setValue(data);
        return gatt.writeCharacteristic(c);
    }

    public boolean read(String service, String characteristic) {
        BluetoothGattCharacteristic c = find(service, characteristic);
        // Because of short-circuiting, readCharacteristic is only called when the link is up and
        // the characteristic was found.
        return connected && c != null && gatt.readCharacteristic(c);
    }

    private BluetoothGattCharacteristic find(String service, String characteristic) {
        // A local copy keeps the loop on one handle even if disconnect sets gatt to null
        // meanwhile.
        BluetoothGatt g = gatt;
        if (g == null) {
            return null;
        }
        for (BluetoothGattService s : g.getServices()) {
            // A null service matches every service, so the first service in discovery order that
            // has the characteristic wins. A malformed UUID string makes fromString throw.
            if (service == null || s.getUuid().equals(UUID.fromString(service))) {
                BluetoothGattCharacteristic c = s.getCharacteristic(UUID.fromString(characteristic));
                if (c != null) {
                    return c;
                }
            }
        }
        return null;
    }

    private void setConnected(boolean c) {
        // Only an actual change is reported; for example, calling disconnect twice posts one
        // change at most.
        if (connected != c) {
            connected = c;
            // c is captured by value, so each posted runnable reports the state at the moment it
            // changed.
            handler.post(() -> {
                for (BleListener l : listeners) {
                    l.onConnectionChange(c);
                }
            });
        }
    }

    /** Switches on the next queued characteristic's notifications, one descriptor write at a time. */
    private void enableNextNotify(BluetoothGatt g) {
        BluetoothGattCharacteristic c = notifyQueue.poll();
        if (c != null) {
            g.setCharacteristicNotification(c, true);
            BluetoothGattDescriptor d = c.getDescriptor(UUID.fromString(BleConstants.CCCD_UUID));
            d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            // The write to the client configuration descriptor is what tells the watch to send;
            // setCharacteristicNotification only arms the callback locally.
            g.writeDescriptor(d);
        }
    }

    private final BluetoothGattCallback callback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // This callback arrives off the main thread; setConnected moves the listener calls
            // onto it.
            setConnected(newState == BluetoothProfile.STATE_CONNECTED);
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A settings reply is longer than the default 20-byte payload.
                g.requestMtu(247);
            } else {
                // The watch dropped the link: wait for it to come back and set it up again,
                // unless the app let it go (disconnect, or connect to another watch).
                handler.post(() -> {
                    if (g == gatt) {
                        g.connect();
                    }
                });
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            // Discovery starts once the MTU exchange ends, whatever its status.
            g.discoverServices();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Cleared first so that a rediscovery after a reconnect does not queue the same
            // characteristics twice.
            notifyQueue.clear();
            for (String uuid : NOTIFY_UUIDS) {
                BluetoothGattCharacteristic c = find(null, uuid);
                if (c != null) {
                    notifyQueue.add(c);
                }
            }
            // Only the first write starts here; each later one is started from onDescriptorWrite.
            enableNextNotify(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            // Read before posting. UUID.toString is lower case, so listeners must compare it
            // without regard to case against the upper-case BleConstants strings.
            String uuid = d.getCharacteristic().getUuid().toString();
            handler.post(() -> {
                for (BleListener l : listeners) {
                    l.onNotifySuccess(uuid);
                }
            });
            // The chain moves on whatever the write status was, and it stops once the queue is
            // empty.
            enableNextNotify(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // Each write completion hands only a success flag on, and the flag is true only for
            // GATT_SUCCESS.
            NotifyWriteUtils.getInstance().onWriteDone(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            NotifyWriteUtils.getInstance().onRead(c.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // Raw frames from any enabled characteristic, data or OTA, all go to the same handler.
            NotifyWriteUtils.getInstance().onNotify(c.getValue());
        }
    };
}
