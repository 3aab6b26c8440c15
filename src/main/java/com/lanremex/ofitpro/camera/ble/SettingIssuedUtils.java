package com.lanremex.ofitpro.camera.ble;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Builds the frames written to the watch. Every frame, both ways, is HEAD, command key, payload
 * length, payload.
 */
public class SettingIssuedUtils {
    public static final byte HEAD = (byte) 0xAB;
    /** Watch to phone: payload commandKey, success; phone to watch: the same, as the answer. */
    public static final byte KEY_ACK = 0x01;
    /** Phone to watch: no payload; watch to phone: 11 bytes of user info, then the setting records. */
    public static final byte KEY_SETTINGS = 0x02;
    /** Payload: a DeviceContro ordinal (0 open, 1 close, 2 take photo). */
    public static final byte KEY_CAMERA = 0x03;
    public static final byte KEY_LANGUAGE = 0x04;
    public static final byte KEY_MESSAGE = 0x05;
    public static final byte KEY_FILE = 0x06;
    /** Watch to phone: payload 1 starts finding the phone, 0 stops it. */
    public static final byte KEY_FIND_PHONE = 0x07;
    /** System languages in the order of the watch's language codes. */
    private static final String[] LANGUAGES = {"en", "zh", "ja", "ko", "de", "fr", "es", "it", "pt", "ru"};
    /** Apps in the order of the watch's message types; any other app is type MSG_OTHER. */
    private static final String[] APPS = {"com.android.dialer", "com.android.mms", "com.tencent.mm",
            "com.tencent.mobileqq", "com.facebook.katana", "com.twitter.android", "com.skype.raider",
            "jp.naver.line.android", "com.whatsapp", "com.kakao.talk", "com.instagram.android",
            "com.viber.voip", "com.zing.zalo"};
    private static final int MSG_OTHER = APPS.length;

    public static byte[] pack(byte key, byte... payload) {
        byte[] frame = new byte[payload.length + 3];
        frame[0] = HEAD;
        frame[1] = key;
        frame[2] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 3, payload.length);
        return frame;
    }

    public static byte[] switchPhoto(boolean open) {
        return pack(KEY_CAMERA, (byte) (open ? 0 : 1));
    }

    public static byte[] setLanguage(String systemLanguage) {
        int code = Arrays.asList(LANGUAGES).indexOf(systemLanguage);
        return pack(KEY_LANGUAGE, (byte) Math.max(code, 0));
    }

    /**
     * Payload: message type, title length, title, content (UTF-8, cut on a character boundary to at
     * most 32 and 200 bytes so the frame fits one write).
     */
    public static byte[] pushMessage(String packageName, String title, String content) {
        int type = Arrays.asList(APPS).indexOf(packageName);
        byte[] t = cut(title, 32);
        byte[] c = cut(content, 200);
        byte[] payload = new byte[2 + t.length + c.length];
        payload[0] = (byte) (type < 0 ? MSG_OTHER : type);
        payload[1] = (byte) t.length;
        System.arraycopy(t, 0, payload, 2, t.length);
        System.arraycopy(c, 0, payload, 2 + t.length, c.length);
        return pack(KEY_MESSAGE, payload);
    }

    private static byte[] cut(String s, int max) {
        byte[] b = (s == null ? "" : s).getBytes(StandardCharsets.UTF_8);
        if (b.length <= max) {
            return b;
        }
        // Back to the first byte of the character that the cut falls in (not a 10xxxxxx byte).
        while ((b[max] & 0xC0) == 0x80) {
            max--;
        }
        return Arrays.copyOf(b, max);
    }
}
