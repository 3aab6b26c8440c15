/*
 * A single shared instance fans foreground and background changes out to registered listeners.
 * ActivityLifecycleListener in this package is what calls setForeground, on the first started
 * activity and on the last stopped one. Listeners are called in the order they were registered.
 */
package com.lanremex.ofitpro.appstatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when the app comes to the foreground or goes to the background.
 */
public class AppStatusHelper {

    private static final AppStatusHelper instance = new AppStatusHelper();

    private final List<AppStatusListener> listeners = new ArrayList<>();

    public static AppStatusHelper getInstance() {
        return instance;
    }

    /**
     * The same listener added twice is kept twice and called twice for each change.
     */
    public void registerAppStatusListener(AppStatusListener listener) {
        listeners.add(listener);
    }

    /**
     * Package-private so that only code in this package can report a status change.
     */
    void setForeground(boolean foreground) {
        for (AppStatusListener listener : listeners) {
            if (foreground) {
                listener.onAppForeground();
            } else {
                listener.onAppBackground();
            }
        }
    }

    public interface AppStatusListener {
        void onAppForeground();

        void onAppBackground();
    }
}
