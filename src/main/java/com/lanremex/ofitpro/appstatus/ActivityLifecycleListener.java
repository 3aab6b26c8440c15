package com.lanremex.ofitpro.appstatus;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.ys.module.utils.ActivityCollectorUtils;

/**
 * Keeps the activity list and the last resumed activity, and counts started activities: the
 * first start brings the app to the foreground, the last stop sends it to the background.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private int startedCount = 0;
    private Activity topActivity;

    public Activity getTopActivity() {
        return topActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityCollectorUtils.addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedCount++ == 0) {
            AppStatusHelper.getInstance().setForeground(true);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--startedCount == 0) {
            AppStatusHelper.getInstance().setForeground(false);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityCollectorUtils.removeActivity(activity);
        if (topActivity == activity) {
            topActivity = null;
        }
    }
}
