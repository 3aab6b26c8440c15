/*
 * Keeps one shared list of UserListener objects. Code that changes the stored user info calls
 * notifyUserUpdate() on the init() instance, and each listener's update() then runs on the
 * caller's thread, in the order the listeners were added.
 */
package com.lanremex.ofitpro.function.userinfo.update;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the user info stored under key_user_info changes.
 */
public class UpdateInfoUtils {
    private static final UpdateInfoUtils instance = new UpdateInfoUtils();
    /**
     * Duplicates are allowed: a listener added twice is called twice, and removeListener drops
     * only its first copy.
     */
    private final List<UserListener> listeners = new ArrayList<>();

    public static UpdateInfoUtils init() {
        return instance;
    }

    public void addListener(UserListener listener) {
        listeners.add(listener);
    }

    public void removeListener(UserListener listener) {
        listeners.remove(listener);
    }

    public void notifyUserUpdate() {
        for (UserListener listener : listeners) {
            listener.update();
        }
    }
}
