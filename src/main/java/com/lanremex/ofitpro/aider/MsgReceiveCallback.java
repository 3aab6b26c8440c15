package com.lanremex.ofitpro.aider;

/**
 * Receives the notifications posted on the phone.
 */
public interface MsgReceiveCallback {
    void onMsgReceive(String packageName, String title, String content);
}
