package com.lanremex.ofitpro.camera.ble.utils;

import android.content.Context;
import android.media.SoundPool;

import com.lanremex.ofitpro.R;

/**
 * The find-phone ring: a short beep looped from play() until stop().
 */
public class SoundPlayUtil {

    private static SoundPlayUtil lostPlayUtil;

    private final SoundPool soundPool = new SoundPool.Builder().build();
    private final int soundId;
    private int streamId;

    private SoundPlayUtil(Context context) {
        // Loaded at start, so the sound is ready when the watch asks for the phone.
        soundId = soundPool.load(context, R.raw.find_phone_ring, 1);
    }

    public static void init(Context context) {
        lostPlayUtil = new SoundPlayUtil(context);
    }

    public static SoundPlayUtil getLostPlayUtil() {
        return lostPlayUtil;
    }

    public void play() {
        soundPool.stop(streamId);
        streamId = soundPool.play(soundId, 1f, 1f, 1, -1, 1f);
    }

    public void stop() {
        soundPool.stop(streamId);
    }
}
