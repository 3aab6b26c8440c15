/*
 * Keeps one shared list of skin listeners; SkinManager.setCurSkinType calls notifySkinChange,
 * which tells each listener in the order it registered.
 */
package com.brirolor.skin;

import java.util.ArrayList;
import java.util.List;

public class SkinChangeHelper {

    private static final SkinChangeHelper instance = new SkinChangeHelper();

    private final List<SkinChangeListener> listeners = new ArrayList<>();

    public static SkinChangeHelper getInstance() {
        return instance;
    }

    public void registerListener(SkinChangeListener listener) {
        // A listener added twice is told twice, and unRegisterListener removes one entry per call.
        listeners.add(listener);
    }

    public void unRegisterListener(SkinChangeListener listener) {
        listeners.remove(listener);
    }

    /**
     * Package-private, so only code in this package can trigger it.
     */
    void notifySkinChange() {
        // A copy, so a listener may unregister while being told.
        for (SkinChangeListener listener : new ArrayList<>(listeners)) {
            listener.onSkinChange();
        }
    }

    public interface SkinChangeListener {
        void onSkinChange();
    }
}
