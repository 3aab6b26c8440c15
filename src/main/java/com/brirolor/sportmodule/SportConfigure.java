/*
 * One shared instance holds the module's settings. init must run before SportSpUtils or the
 * database manager is used, since both depend on what it sets up. The other setters feed
 * SportActivity's notification, fonts and profile.
 */
package com.brirolor.sportmodule;

import android.content.Context;
import android.graphics.Typeface;

import com.brirolor.sportmodule.bean.UserInfoBean;
import com.brirolor.sportmodule.database.manager.SportDataManagerFactory;

/** The sport module's settings, set by the app at start and read by the sport screens. */
public class SportConfigure {

    private static final SportConfigure instance = new SportConfigure();
    /**
     * The application context rather than the caller's, so an activity passed to init is not kept;
     * null until init runs.
     */
    private Context context;
    /**
     * Used as the notification's small icon; 0 until set.
     */
    private int notificationIconId;
    private String channelId;
    private Typeface numberTypeface;
    private Typeface pingFangBoldTypeface;
    private boolean metric = true;
    /**
     * Null leaves SportActivity on its defaults of 60 kg and a 0.7 m stride.
     */
    private UserInfoBean userInfo;

    public static SportConfigure getInstance() {
        return instance;
    }

    /** Keeps the application context and opens the module's database. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        // Creates a new database manager on each call.
        SportDataManagerFactory.getInstance().init(this.context);
    }

    public Context getContext() {
        return context;
    }

    public int getNotificationIconId() {
        return notificationIconId;
    }

    public void setNotificationIconId(int notificationIconId) {
        this.notificationIconId = notificationIconId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public Typeface getNumberTypeface() {
        return numberTypeface;
    }

    public void setNumberTypeface(Typeface numberTypeface) {
        this.numberTypeface = numberTypeface;
    }

    public Typeface getPingFangBoldTypeface() {
        return pingFangBoldTypeface;
    }

    public void setPingFangBoldTypeface(Typeface pingFangBoldTypeface) {
        this.pingFangBoldTypeface = pingFangBoldTypeface;
    }

    public boolean isMetric() {
        return metric;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }
}
