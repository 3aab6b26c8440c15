/*
 * Uploads a file as a chain of frames on the main thread: the constructor shows the optional
 * progress dialog and posts the file read, then sendNext builds one frame, queues it through
 * NotifyWriteUtils and only sends the next once that write reports back. Every outcome passes
 * through end, which dismisses the dialog before telling the callback OTAFinish or OTAError.
 */
package com.lanremex.ofitpro.camera.ble.ota;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.SettingIssuedUtils;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Sends a file to the watch in KEY_FILE frames, each payload being type, sub, frame index (two
 * bytes, big-endian), data. Frame 0 carries the file size (four bytes), the others up to 128
 * bytes of the file. Starts on the main thread after the constructor, once setCallback is done.
 */
public class OTAUtils {
    private static final int CHUNK = 128;

    public interface Callback {
        void OTAFinish();

        void OTAError();

        void progress(int progress);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final byte type;
    private final byte sub;
    private Callback callback;
    private ProgressDialog dialog;
    private byte[] file;
    private int index;
    private int count;

    public OTAUtils(Context context, byte type, byte sub, String path, String message, boolean showDialog) {
        this.type = type;
        this.sub = sub;
        if (showDialog) {
            dialog = new ProgressDialog(context);
            dialog.setMessage(message);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setCancelable(false);
            dialog.show();
        }
        handler.post(() -> {
            File f = new File(path);
            file = new byte[(int) f.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(f))) {
                in.readFully(file);
            } catch (IOException e) {
                end(false);
                return;
            }
            // Ceiling division: a 300-byte file gives count 3, so frames 0 to 3 go out (the size
            // frame, then 128, 128 and 44 bytes); an empty file gives count 0 and only the size
            // frame.
            count = (file.length + CHUNK - 1) / CHUNK;
            sendNext();
        });
    }

    public OTAUtils setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    private void sendNext() {
        // Checked before every frame, so a dropped link ends the upload with OTAError.
        if (!MBleManager.getInstance().isConnect()) {
            end(false);
            return;
        }
        // The index runs to count inclusive because frame 0 is the size frame; in the 300-byte
        // example, index 4 ends with success.
        if (index > count) {
            end(true);
            return;
        }
        byte[] data = index == 0 ? new byte[]{(byte) (file.length >> 24), (byte) (file.length >> 16), (byte) (file.length >> 8), (byte) file.length}
                : Arrays.copyOfRange(file, (index - 1) * CHUNK, Math.min(index * CHUNK, file.length));
        byte[] payload = new byte[data.length + 4];
        payload[0] = type;
        payload[1] = sub;
        // Only the low 16 bits of the index are sent, high byte first.
        payload[2] = (byte) (index >> 8);
        payload[3] = (byte) index;
        System.arraycopy(data, 0, payload, 4, data.length);
        // Divided over count + 1 frames: with count 3 the values are 0, 25, 50 and 75 as frames 0
        // to 3 go out.
        int progress = index * 100 / (count + 1);
        if (dialog != null) {
            dialog.setProgress(progress);
        }
        callback.progress(progress);
        // Advanced before the write so that the sendNext run by the reply builds the following
        // frame.
        index++;
        NotifyWriteUtils.getInstance().write(SettingIssuedUtils.pack(SettingIssuedUtils.KEY_FILE, payload),
                sent -> handler.post(() -> {
                    if (sent) {
                        sendNext();
                    } else {
                        end(false);
                    }
                }));
    }

    private void end(boolean success) {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (success) {
            callback.OTAFinish();
        } else {
            callback.OTAError();
        }
    }
}
