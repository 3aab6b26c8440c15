package com.lanremex.ofitpro.camera.ble;

import com.lanremex.ofitpro.aider.MsgReceiveCallback;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;

import java.util.LinkedList;

/**
 * Queues the phone's messages and writes them to the watch one by one.
 */
public class MsgPushHelper implements MsgReceiveCallback {

    private static final MsgPushHelper msgPushHelper = new MsgPushHelper();

    private final LinkedList<byte[]> msgQueue = new LinkedList<>();

    public static MsgPushHelper getMsgPushHelper() {
        return msgPushHelper;
    }

    @Override
    public void onMsgReceive(String packageName, String title, String content) {
        msgQueue.add(SettingIssuedUtils.pushMessage(packageName, title, content));
        pushMsg();
    }

    /**
     * Writes the oldest queued message. While the watch is disconnected the messages stay queued.
     */
    public void pushMsg() {
        if (MBleManager.getInstance().isConnect() && !msgQueue.isEmpty()) {
            NotifyWriteUtils.getInstance().write(msgQueue.poll());
        }
    }
}
