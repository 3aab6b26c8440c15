/*
 * Runs process-wide startup as the Android Application and holds state the rest of the app reads
 * through the static getApplication(): display metrics, two asset typefaces, the screen-on and
 * power-saving flags and the top activity. onCreate stores the instance first, then sets up
 * logging, sound, notification channels, typefaces, sport and skin configuration, adverts, push
 * and the saved unit preference in every process. Database, network, Bluetooth, broadcast
 * receivers, the activity tracker and the native library are set up only when the current process
 * name equals the package name, and the job scheduler is started last in all processes.
 */
package com.lanremex.ofitpro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.multidex.MultiDex;

import com.brirolor.skin.SkinManager;
import com.brirolor.skin.SkinType;
import com.brirolor.sportmodule.SportConfigure;
import com.lanremex.ofitpro.advert.AdHelper;
import com.lanremex.ofitpro.aider.PushAiderHelper;
import com.lanremex.ofitpro.appstatus.ActivityLifecycleListener;
import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.MsgPushHelper;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;
import com.lanremex.ofitpro.camera.ble.utils.SoundPlayUtil;
import com.lanremex.ofitpro.cameraModule.CameraSateReceiver;
import com.lanremex.ofitpro.databaseMoudle.DbCfgUtil;
import com.lanremex.ofitpro.network.NetWorkManager;
import com.lanremex.ofitpro.network.bean.UserInfoBean;
import com.lanremex.ofitpro.receiver.LocaleChangeReceiver;
import com.lanremex.ofitpro.receiver.ScreenStateReceiver;
import com.lanremex.ofitpro.service.JobSchedulerManager;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.ys.module.log.LogUtils;
import com.ys.module.log.WriteLogUtils;

import java.util.List;

public class MyApp extends Application {

    private static MyApp instance = null;

    public static MyApp getApplication() {
        return instance;
    }

    private DisplayMetrics displayMetrics = null;

    private Typeface numberTypeface;
    private Typeface pingFangBoldTypeface;

    private final boolean isDebug = false;

    private boolean isScreenOn = true;

    private boolean isPowerSavingOn = false;

    private ActivityLifecycleListener lifecycleListener;

    public boolean isDebug() {
        return isDebug;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so getApplication() returns this object for the rest of
        // startup, including for Constans members that call it while that class initializes.
        instance = this;
        AppConfig.getInstance();
        setLog();
        SoundPlayUtil.init(this);

        initNotification();

        // Both typefaces must be loaded before initSportConfig, which hands them to
        // SportConfigure; calling it earlier would pass null.
        numberTypeface = Typeface.createFromAsset(getAssets(), "BebasNeue.otf");
        pingFangBoldTypeface = Typeface.createFromAsset(getAssets(), "PingFangBold.ttf");

        // The cast requires a Boolean under this key; a missing key yields false.
        isPowerSavingOn = (boolean) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_POWER_SAVING, false);

        //初始化运动配置
        initSportConfig();

        //换肤
        SkinManager.getInstance().setContext(this);
        int skinCode = (int) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_SKIN_CODE, 0);
        SkinManager.getInstance().setCurSkinType(SkinType.valueOf(skinCode));
        //广告
        AdHelper.getInstance();
        //推送
        PushAiderHelper.getAiderHelper().start(this);
        PushAiderHelper.getAiderHelper().setMsgReceiveCallback(MsgPushHelper.getMsgPushHelper());
        // A saved profile overrides the unit setting: institution 1 turns metric on, any other
        // value turns it off; with no saved profile AppConfig keeps whatever it already had.
        UserInfoBean userInfoBean = SpUtils.getShareData(Constans.SHAREDPREFERENCES_KEY_USER_INFO, UserInfoBean.class);
        if(userInfoBean != null) {
            AppConfig.getInstance().setMetric(userInfoBean.getInstitution() == 1);
        }
        // Application.onCreate runs in every process the app starts, so the block below limits its
        // work to the process whose name equals the package; a null name from getProcessName skips
        // it as well.
        String processName = getProcessName(this, android.os.Process.myPid());
        if (null != processName && "com.lanremex.ofitpro".equals(processName)) {
            lifecycleListener = new ActivityLifecycleListener();
            registerActivityLifecycleCallbacks(lifecycleListener);

            DbCfgUtil.getDbCfgUtil().init(this);

            NetWorkManager.getInstance().init();
            //注册相机拍照广播
            CameraSateReceiver cameraSateReceiver = new CameraSateReceiver();
            cameraSateReceiver.initSelf();
            // The registerReceiver overload taking flags exists from API 26, so older versions use
            // the two-argument form; both branches register the same receivers.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(cameraSateReceiver, CameraSateReceiver.createIntentFilter(), Context.RECEIVER_EXPORTED);
                registerReceiver(new LocaleChangeReceiver(), new IntentFilter(Intent.ACTION_LOCALE_CHANGED), Context.RECEIVER_EXPORTED);
            }else {
                registerReceiver(cameraSateReceiver, CameraSateReceiver.createIntentFilter());
                registerReceiver(new LocaleChangeReceiver(), new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
            }
            initBle();

            // ACTION_SCREEN_OFF cannot be received through a manifest-declared receiver, so it is
            // registered at runtime here.
            IntentFilter screenIntentFilter = new IntentFilter();
            screenIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            screenIntentFilter.addAction(Intent.ACTION_USER_PRESENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                registerReceiver(new ScreenStateReceiver(), screenIntentFilter, Context.RECEIVER_EXPORTED);
            }else {
                registerReceiver(new ScreenStateReceiver(), screenIntentFilter);
            }
            // Native code from this library is available only in the main process.
            System.loadLibrary("hello-libs");
        }

        // Outside the process check, so the job scheduler is started in every process that creates
        // this Application.
        startJob();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, makes classes in secondary dex files loadable
        // for the rest of startup on versions without native multidex support.
        MultiDex.install(this);
    }

    private void initBle() {
        MBleManager.getInstance().init(this);
        NotifyWriteUtils.getInstance();
    }

    /**
     * 初始化运动配置
     */
    private void initSportConfig() {
        SportConfigure configure = SportConfigure.getInstance();
        configure.init(this);
        configure.setNotificationIconId(R.mipmap.notification_logo);
        configure.setChannelId("com.lanremex.ofitpro.notification.sport");
        configure.setNumberTypeface(numberTypeface);
        configure.setPingFangBoldTypeface(pingFangBoldTypeface);
        // The unit preference defaults to 1, read as metric, so SportConfigure starts metric
        // unless another value is stored.
        configure.setMetric((int)SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_DEVICE_UNIT, 1) == 1);
    }

    private void setLog(){
        WriteLogUtils.init(this);
        LogUtils.setLog(isDebug());
    }

    /**
     * Creates two channels on API 26 and later; below that nothing happens. The sport channel's ID
     * must match the one passed to SportConfigure in initSportConfig.
     */
    private void initNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //消息通知栏
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager == null){
                return;
            }
            NotificationChannel notificationChannel = new NotificationChannel(
                    "com.lanremex.ofitpro.notification",
                    "OFITPRO",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            notificationChannel.setDescription("");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setVibrationPattern(new long[]{500,500,500});
            notificationManager.createNotificationChannel(notificationChannel);

            // 运动通知栏
            NotificationChannel sportNotificationChannel = new NotificationChannel(
                    "com.lanremex.ofitpro.notification.sport",
                    "OFITPRO",
                    NotificationManager.IMPORTANCE_LOW
            );
            // The sport channel is low importance with lights and vibration off, so its
            // notifications appear without sound, light or vibration.
            sportNotificationChannel.setDescription("");
            sportNotificationChannel.enableLights(false);
            sportNotificationChannel.setLightColor(Color.RED);
            sportNotificationChannel.enableVibration(false);
            sportNotificationChannel.setVibrationPattern(new long[]{0});
            notificationManager.createNotificationChannel(sportNotificationChannel);
        }
    }

    /**
     * 获取文件目录路径
     *
     * @return 文件目录路径
     */
    public String getFilesDirPath() {
        return getFilesDir().getAbsolutePath();
    }

    /**
     * 获取缓存目录路径
     *
     * @return 缓存目录路径
     */
    public String getCacheDirPath() {
        return getCacheDir().getAbsolutePath();
    }

    /**
     * 获取屏幕高度
     */
    public int getScreenHeight() {
        // Metrics are fetched lazily on first use and kept until setDisplayMetrics replaces them;
        // both getters share the same cached object.
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.heightPixels;
    }

    /**
     * 获取屏幕宽度
     */
    public int getScreenWidth() {
        if (displayMetrics == null) {
            setDisplayMetrics(getResources().getDisplayMetrics());
        }
        return displayMetrics.widthPixels;
    }

    public void setDisplayMetrics(DisplayMetrics displayMetrics) {
        this.displayMetrics = displayMetrics;
    }

    public Typeface getNumberTypeface() {
        return numberTypeface;
    }

    public Typeface getPingFangBoldTypeface() {
        return pingFangBoldTypeface;
    }

    public boolean isScreenOn() {
        return isScreenOn;
    }

    public void setScreenOn(boolean screenOn) {
        isScreenOn = screenOn;
    }

    public boolean isPowerSavingOn() {
        return isPowerSavingOn;
    }

    public void setPowerSavingOn(boolean powerSavingOn) {
        isPowerSavingOn = powerSavingOn;
    }

    /**
     * Returns null in processes where the lifecycle listener was never registered, and otherwise
     * whatever the listener reports.
     */
    public Activity getTopActivity() {
        if (lifecycleListener != null) {
            return lifecycleListener.getTopActivity();
        }
        return null;
    }



    /**
     * 获取进程号对应的进程名
     *
     * @param pid 进程号
     * @return 进程名
     */
    public String getProcessName(Context cxt, int pid) {
        // Scans the running app processes for a matching pid and returns its name; null if the
        // list is unavailable or no entry matches.
        ActivityManager am = (ActivityManager)cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public void startJob() {
        JobSchedulerManager jobSchedulerManager = JobSchedulerManager.getJobSchedulerInstance(this);
        jobSchedulerManager.startJobScheduler();
    }
}
