/*
 * Main screen that hosts four tab fragments in a ViewPager and coordinates phone-side work for a
 * connected Bluetooth device. On startup, init() registers listeners and two receivers, checks
 * notification access and login-related state, and starts MsgPushService. Device events come in
 * through BleInfoCallback methods and local broadcasts handled by mStateReceiver, which drives
 * find-phone alerts, contact sync, bonding retries, camera launch and home view refreshes. The
 * isFinding flag, findPhoneDialog and the notification built by initFindPhoneNotification are
 * shared between the broadcast cases, statusChange and the dialog buttons. onDestroy undoes the
 * registrations made in init and disconnects the device.
 */
package com.lanremex.ofitpro.function.home.activity;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.brirolor.skin.SkinChangeHelper;
import com.brirolor.skin.SkinManager;
import com.brirolor.skin.SkinType;
import com.brirolor.sportmodule.SportConfigure;
import com.lanremex.ofitpro.AppConfig;
import com.lanremex.ofitpro.BleConstants;
import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.MyApp;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.aider.NPNotificationService;
import com.lanremex.ofitpro.aider.NotificationMsgUtil;
import com.lanremex.ofitpro.aider.PushAiderHelper;
import com.lanremex.ofitpro.appstatus.AppStatusHelper;
import com.lanremex.ofitpro.base.activity.BaseReconnectBlueActivity;
import com.lanremex.ofitpro.camera.ble.HealthUtils;
import com.lanremex.ofitpro.camera.ble.MBleManager;
import com.lanremex.ofitpro.camera.ble.MsgPushHelper;
import com.lanremex.ofitpro.camera.ble.bean.AlarmClockBean;
import com.lanremex.ofitpro.camera.ble.callback.BleInfoCallback;
import com.lanremex.ofitpro.camera.ble.enums.DataType;
import com.lanremex.ofitpro.camera.ble.enums.DeviceContro;
import com.lanremex.ofitpro.camera.ble.enums.SettingSuccess;
import com.lanremex.ofitpro.camera.ble.ota.OTANotifyWriteUtils;
import com.lanremex.ofitpro.camera.ble.ota.OTAUtils;
import com.lanremex.ofitpro.camera.ble.utils.HexUtil;
import com.lanremex.ofitpro.camera.ble.utils.NotifyWriteUtils;
import com.lanremex.ofitpro.camera.ble.utils.SoundPlayUtil;
import com.lanremex.ofitpro.function.camera.activity.BaseCameraTakePhotoActivity;
import com.lanremex.ofitpro.function.home.fragment.DataFragment;
import com.lanremex.ofitpro.function.home.fragment.HomeFragment;
import com.lanremex.ofitpro.function.home.fragment.MyFragment;
import com.lanremex.ofitpro.function.home.fragment.SportFragment;
import com.lanremex.ofitpro.function.login.activity.NewLoginActivity;
import com.lanremex.ofitpro.function.userinfo.update.UpdateInfoUtils;
import com.lanremex.ofitpro.function.userinfo.update.UserListener;
import com.lanremex.ofitpro.network.NetWorkManager;
import com.lanremex.ofitpro.network.bean.UserInfoBean;
import com.lanremex.ofitpro.network.request.RequestUtils;
import com.lanremex.ofitpro.receiver.NotificationDeleteReceiver;
import com.lanremex.ofitpro.service.MsgPushService;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.lanremex.ofitpro.utils.SignUtils;
import com.lanremex.ofitpro.utils.Utils;
import com.lanremex.ofitpro.view.MsgBottomDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.ys.module.log.LogUtils;
import com.ys.module.toast.ToastTool;
import com.ys.module.utils.ActivityCollectorUtils;
import com.ys.module.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ycpermission.runchinaup.core.RequestPermissionInfo;
import ycpermission.runchinaup.core.YCPermissionRequester;
import ycpermission.runchinaup.core.callback.PermissionCallback;

public class MainActivity extends BaseReconnectBlueActivity implements BleInfoCallback, PermissionCallback, UserListener, SkinChangeHelper.SkinChangeListener {
    @BindView(R.id.main_container_vp)
    ViewPager containerVp;
    /**
     * Preference key that marks the first launch; init() flips its stored value to false on that
     * first run.
     */
    private final String isFirst = "isFirst";
    /**
     * Created lazily by requestPermission and reused for every later request, so the info passed
     * in later calls is not applied until the field is set back to null.
     */
    private YCPermissionRequester ycPermissionRequester = null;
    private QMUIDialog mNoticeDialog, findPhoneDialog;
    private MsgBottomDialog firstBindDialog = null;
    private NotificationManager notificationManager;
    private Notification findPhoneNotification;
    /**
     * One fixed id lets notify() and each cancel() call refer to the same find-phone notification,
     * so a new alert replaces the old one instead of stacking.
     */
    private int notificationId = 10011;
    /**
     * Raw address bytes taken from the ACTION_CREATE_BOND broadcast; connectRun skips all work
     * while this is null or empty.
     */
    private byte[] bluetoothDeviceMac;
    /**
     * Counts createBond() calls made by connectRun; reset to 0 for each new bond request and
     * capped at 3 attempts.
     */
    private int connectTimes = 0;
    /**
     * Time of the last forwarded sync acknowledgement, used to drop repeats that arrive within
     * 5000 ms.
     */
    private long syncAllMillis = 0;
    /**
     * True between a find-phone request and its cancel or exit, so statusChange can show the
     * dialog again after a reconnect.
     */
    private boolean isFinding = false;
    @BindView(R.id.main_bottom_navigator_rg)
    RadioGroup navigatorRg;
    /**
     * Replaced on each tab click; hideAll() adds hide operations to whichever transaction is
     * current.
     */
    private FragmentTransaction transaction;

    private HomeFragment homeFragment;
    private DataFragment dataFragment;
    private SportFragment sportFragment;
    private MyFragment myFragment;
    /**
     * Order of this list sets the page indices: 0 home, 1 data, 2 sport, 3 my, which
     * onPageSelected, click and onNewIntent all depend on.
     */
    private List<Fragment> fragments = new ArrayList<>();

    private FragmentPagerAdapter pagerAdapter;

    @Override
    protected void beforeContent() {
        // setTheme only affects views inflated after it, so the skin-based theme is applied here
        // before any content is set.
        super.beforeContent();
        if (SkinManager.getInstance().getCurSkinType() == SkinType.SKIN_LIST_LIGHT) {
            setTheme(R.style.ThemeListLight);
        } else {
            setTheme(R.style.ThemeListDark);
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean isDisableStatusBar() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An intent with mission_sport = 1 reopens this activity on page 2, the sport fragment;
        // any other value, or no extra, leaves the current page unchanged.
        if (intent.getIntExtra("mission_sport", 0) == 1) {
            containerVp.setCurrentItem(2);
        }
    }

    @Override
    protected void onCreateMap(Bundle savedInstanceState) {
        super.onCreateMap(savedInstanceState);
        // After a restore, the fields are still null on the new instance, so the else branch
        // builds fresh fragments as well.
        transaction = getSupportFragmentManager().beginTransaction();
        if (null == savedInstanceState) {
            homeFragment = new HomeFragment();
            sportFragment = new SportFragment();
            dataFragment = new DataFragment();
            myFragment = new MyFragment();
        } else {
            if (homeFragment == null) {
                homeFragment = new HomeFragment();
            }
            if (dataFragment == null) {
                dataFragment = new DataFragment();
            }
            if (sportFragment == null) {
                sportFragment = new SportFragment();
            }
            if (myFragment == null) {
                myFragment = new MyFragment();
            }
        }
        fragments.add(homeFragment);
        fragments.add(dataFragment);
        fragments.add(sportFragment);
        fragments.add(myFragment);
        if (containerVp != null) {
            // A limit of 6 is larger than the four pages, so every page stays attached once
            // created rather than being destroyed when off screen.
            containerVp.setOffscreenPageLimit(6);
        }
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed
        // state; the other pages stop at started.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter builds each fragment's tag from this id, so a new instance
                // at the same position gets a new tag; onSkinChange relies on this to get its new
                // MyFragment added instead of the old one being reused.
                return fragments.get(position).hashCode();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes notifyDataSetChanged drop and re-create every page, which is
                // how a replaced fragment reaches the screen.
                return POSITION_NONE;
            }
        };
        containerVp.setAdapter(pagerAdapter);
        containerVp.setCurrentItem(0, false);
        containerVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom radio group in step when the page changes by swipe; page 1 also
                // calls dataFragment.setShow() so the data tab can refresh each time it is
                // selected.
                switch (position) {
                    case 0:
                        navigatorRg.check(R.id.main_tab_health_rbtn);
                        break;
                    case 1:
                        if (dataFragment != null) {
                            dataFragment.setShow();
                        }
                        navigatorRg.check(R.id.main_tab_data_rbtn);
                        break;
                    case 2:
                        navigatorRg.check(R.id.main_tab_sport_rbtn);
                        break;
                    case 3:
                        navigatorRg.check(R.id.main_tab_my_rbtn);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void init() {
        super.init();
        // This activity registers as the listener for app status, skin changes and, further down,
        // user updates; the skin and user-update listeners are removed in onDestroy.
        AppStatusHelper.getInstance().registerAppStatusListener(this);
        SkinChangeHelper.getInstance().registerListener(this);
        setStatusBar();
        if (!PushAiderHelper.getAiderHelper().isNotifyEnable(MyApp.getApplication())) {
            LogUtils.i("通知权限没有打开或通知服务未启动");
            showOpenNotificationAccess();
        } else {
            // If access is already enabled, the app waits 60000 ms (one minute) and then checks
            // that NPNotificationService is actually running; if not, a dialog that cannot be
            // cancelled offers to open the access settings.
            mHandler.postDelayed(() -> {
                if (!NotificationMsgUtil.isServiceExisted(MainActivity.this, NPNotificationService.class)) {
                    QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(MainActivity.this)
                            .setTitle(R.string.hint_text)
                            .setMessage(R.string.open_notification_fail)
                            .addAction(R.string.cancenl, (dialog1, index) -> dialog1.dismiss())
                            .addAction(R.string.text_confirm, (dialog1, index) -> {
                                PushAiderHelper.getAiderHelper().goToSettingNotificationAccess(MyApp.getApplication());
                                dialog1.dismiss();
                            })
                            .create();
                    dialog.setCancelable(false);
                    dialog.show();
                }
            }, 60000);
        }
        // On API 26 and later, the flags overload with RECEIVER_NOT_EXPORTED keeps broadcasts from
        // other apps out of this receiver; older versions use the plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(tokenReceiver, new IntentFilter(Constans.ACTION_NO_LOGIN), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(tokenReceiver, new IntentFilter(Constans.ACTION_NO_LOGIN));
        }
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Builds the notification early so it exists before any find-phone broadcast, although it
        // is built again when one arrives.
        initFindPhoneNotification();
        // All actions handled by mStateReceiver must be added to this filter, or its switch cases
        // never run.
        IntentFilter intentFilter = new IntentFilter("com.lanremex.ofitpro.msg_push_complete");
        intentFilter.addAction("com.lanremex.ofitpro.setting_sync_success");
        intentFilter.addAction("OFITPRO.com.simpleCamera.enterCamera_for_app");
        intentFilter.addAction(Constans.ACTION_CREATE_BOND);
        intentFilter.addAction(Constans.ACTION_SYNC_CONTACT);
        intentFilter.addAction(Constans.ACTION_FIND_DEVICE);
        intentFilter.addAction(Constans.ACTION_FIND_NOTIFICATION_DELETE);
        intentFilter.addAction(Constans.ACTION_EXIT_FIND_DEVICE);
        intentFilter.addAction(Constans.ACTION_HOME_VIEW_UPDATE);
        intentFilter.addAction("com.lanremex.ofitpro.bandle_success");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mStateReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mStateReceiver, intentFilter);
        }


        UpdateInfoUtils.init().addListener(this);
        update();
        boolean isFirstBleApp = (boolean) SpUtils.getData(isFirst, true);
        if (isFirstBleApp) {
            SpUtils.saveData(isFirst, false);
        }
        // 如果连接的状态下，但是版本信息没有获取到，同步的开关也一直没有开启，主动去请求一遍。
        if (MBleManager.getInstance().isConnect()) {
            // After 3000 ms, if the data status is still not SYNCHRONOUS, this repeats the same
            // reset and characteristic read that onNotifySuccess performs for the main notify
            // UUID.
            mHandler.postDelayed(() -> {
                if (NotifyWriteUtils.getInstance().getDataStatus() != DataType.SYNCHRONOUS) {
                    NotifyWriteUtils.getInstance().resetAll();
                    NotifyWriteUtils.getInstance().readData("0000180A-0000-1000-8000-00805F9B34FB", "00002A27-0000-1000-8000-00805F9B34FB");
                }
            }, 3000);

        }


        // Reports app type 1 and the installed version name; the query map is signed last so the
        // sign covers every other entry, and the result and error are both ignored.
        Map<String, String> queryMap = Constans.getPubQueryMap();
        queryMap.put("app_type", "1");
        queryMap.put("app_version", AppUtils.getVersion(MainActivity.this));
        queryMap.put("sign", SignUtils.getSign(queryMap, true));
        NetWorkManager.toSubscribe(NetWorkManager.getRequest().postAddMemberLife(queryMap), result -> {
        }, error -> {

        });

        long lastRequestUpdateTime = (long) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_LAST_REQUEST_UPDATE_INFO, 0L);
        // 8 * 60 * 60 * 1000 = 28,800,000 ms, or eight hours; for example, a stored time
        // 30,000,000 ms in the past passes the check and the current time is saved, while one
        // 20,000,000 ms in the past leaves the stored time unchanged.
        if (System.currentTimeMillis() - lastRequestUpdateTime > 8 * 60 * 60 * 1000) {
            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LAST_REQUEST_UPDATE_INFO, System.currentTimeMillis());
        }

        RequestUtils.getAdvertConfig();

        startService(new Intent(this, MsgPushService.class));
    }

    /**
     * Both branches draw the layout behind the status bar; the light skin also sets
     * LIGHT_STATUS_BAR so the status bar icons are dark. Below API 23 no flags are set.
     */
    private void setStatusBar() {
        View view = getWindow().getDecorView();
        if (SkinManager.getInstance().getCurSkinType() == SkinType.SKIN_LIST_DARK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    @Override
    public void onStartConnect() {

    }

    @Override
    protected void statusChange(boolean isConnected) {
        super.statusChange(isConnected);
        if (isConnected) {
            // Records each connection time through AppConfig; if a find-phone alert is still in
            // progress, the dialog is shown again on the current top activity, unless one is
            // already showing.
            AppConfig.getInstance().addLimitTime(System.currentTimeMillis());
            if (isFinding) {
                if (findPhoneDialog == null || !findPhoneDialog.isShowing()) {
                    findPhoneDialog = new QMUIDialog.MessageDialogBuilder(MyApp.getApplication().getTopActivity())
                            .setMessage(getString(R.string.text_phone_found))
                            .addAction(getString(R.string.cancenl), (dialog, index) -> {
                                // Cancelling ends the find: it clears the flag, removes the
                                // notification and posts message 101 to the inherited handler, the
                                // same steps as the exit broadcast.
                                isFinding = false;
                                notificationManager.cancel(notificationId);
                                mHandler.sendEmptyMessage(101);
                                dialog.dismiss();
                            })
                            .create();
                    findPhoneDialog.setCancelable(false);
                    findPhoneDialog.show();
                }
            }
        }
    }

    @OnClick({R.id.main_tab_data_rbtn, R.id.main_tab_health_rbtn, R.id.main_tab_my_rbtn, R.id.main_tab_sport_rbtn})
    public void click(View v) {
        // Opens a new transaction for hideAll(); the visible page itself changes through
        // setCurrentItem, and onPageSelected then checks the same radio button again.
        transaction = getSupportFragmentManager().beginTransaction();
        hideAll();
        switch (v.getId()) {
            case R.id.main_tab_health_rbtn:
                navigatorRg.check(R.id.main_tab_health_rbtn);
                containerVp.setCurrentItem(0);
                break;
            case R.id.main_tab_data_rbtn:
                navigatorRg.check(R.id.main_tab_data_rbtn);
                containerVp.setCurrentItem(1);
                break;
            case R.id.main_tab_sport_rbtn:
                navigatorRg.check(R.id.main_tab_sport_rbtn);
                containerVp.setCurrentItem(2);
                break;
            case R.id.main_tab_my_rbtn:
                navigatorRg.check(R.id.main_tab_my_rbtn);
                containerVp.setCurrentItem(3);
                break;
        }
    }

    /**
     * Needs all four fragment fields to be non-null, which onCreateMap ensures before any click
     * can happen.
     */
    private void hideAll() {
        transaction.hide(sportFragment);
        transaction.hide(dataFragment);
        transaction.hide(myFragment);
        transaction.hide(homeFragment);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checks and renews the login every time the activity returns to the foreground, not only
        // on creation.
        login();
    }

    @Override
    protected void onDestroy() {
        // Dismisses any open dialogs first, then disconnects the device and unregisters the two
        // receivers registered in init(); unregistering a receiver that was never registered would
        // throw.
        if (mNoticeDialog != null && mNoticeDialog.isShowing()) {
            mNoticeDialog.dismiss();
        }
        if (findPhoneDialog != null && findPhoneDialog.isShowing()) {
            findPhoneDialog.dismiss();
        }
        if (firstBindDialog != null && firstBindDialog.isShowing()) {
            firstBindDialog.dismiss();
        }
        MBleManager.getInstance().disconnect();
        unregisterReceiver(tokenReceiver);
        unregisterReceiver(mStateReceiver);
        SkinChangeHelper.getInstance().unRegisterListener(this);
        UpdateInfoUtils.init().removeListener(this);
        // Leaves the language preference in automatic mode for the next launch.
        SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LANGUAGE_AUTO, true);

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the whole task to the background instead of finishing this activity, so the
        // main screen and its receivers stay alive. Other keys return false without calling super,
        // so they are reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            LogUtils.e("keyCode: KEYCODE_BACK");
            moveTaskToBack(true);
            return true;
        }
        return false;
    }

    @Override
    public void onNotifySuccess(String uuid) {
        LogUtils.e("mainActivity onNotifySuccess----" + uuid);
        // The notify UUID that is enabled selects the mode: the main UUID means normal data mode,
        // so OTA is switched off, state is reset and the characteristic read starts syncing; the
        // OTA UUID switches to OTA mode and marks the OTA writer ready. A third UUID is matched
        // but nothing is done for it.
        if (uuid.equalsIgnoreCase(BleConstants.NOTIFY_UUID)) {
            NotifyWriteUtils.getInstance().setOTA(false);
            LogUtils.e("通知开启");
            NotifyWriteUtils.getInstance().resetAll();
            NotifyWriteUtils.getInstance().readData("0000180A-0000-1000-8000-00805F9B34FB", "00002A27-0000-1000-8000-00805F9B34FB");

        } else if (uuid.equalsIgnoreCase(BleConstants.OTANotifyUuid)) {
            NotifyWriteUtils.getInstance().setOTA(true);
            NotifyWriteUtils.getInstance().resetAll();
            OTANotifyWriteUtils.getInstance().setOTAReady();
        } else if (uuid.equalsIgnoreCase(BleConstants.OTANotifyUuid5610)) {
        }


    }

    /**
     * 登录失效广播接收器，清除登录信息并跳转登录页
     */
    private final BroadcastReceiver tokenReceiver = new BroadcastReceiver() {
        // Clears every stored login and user key, opens the login screen without a back button,
        // closes every other activity except the login one, and then finishes this one, so the
        // user cannot go back to a logged-out main screen.
        @Override
        public void onReceive(Context context, Intent intent) {

            SpUtils.clearShareData(Constans.SHAREDPREFERENCES_KEY_USER_ACCOUNT);
            SpUtils.clearShareData(Constans.SHAREDPREFERENCES_KEY_LOGIN_UUID);
            SpUtils.clearShareData(Constans.SHAREDPREFERENCES_KEY_LOGIN_AUTHCODE);
            SpUtils.clearShareData(Constans.SHAREDPREFERENCES_KEY_LAST_LOGIN_TIME);
            SpUtils.clearShareData(Constans.SHAREDPREFERENCES_KEY_LOGIN_EXPIRE_TIME);
            SpUtils.clearShareData(Constans.SHAREDPREFERENCES_KEY_USER_ID);
            SpUtils.clearShareData(Constans.SHAREDPREFERENCES_KEY_USER_INFO);
            SpUtils.clearShareData(Constans.SHAREDPREFERENCES_KEY_USER_HEAD_PATH);

            Intent loginIntent = new Intent(MainActivity.this, NewLoginActivity.class);
            loginIntent.putExtra("showBackBtn", false);
            startActivity(loginIntent);
            ActivityCollectorUtils.finishOther(NewLoginActivity.class);
            finish();
        }
    };

    private void initFindPhoneNotification() {

        // With no top activity, the method returns early and findPhoneNotification keeps its
        // previous value, which is null if it was never built.
        if (MyApp.getApplication().getTopActivity() == null) {
            return;
        }

        // The tap target is the class of whatever activity is on top when this runs, which is why
        // the find-device case builds the notification again right before posting it.
        Intent contentIntent = new Intent(this, MyApp.getApplication().getTopActivity().getClass());
        PendingIntent pendingIntent = null;
        // FLAG_IMMUTABLE is added on API 23 and later; FLAG_UPDATE_CURRENT keeps a single
        // PendingIntent for request code 0 and refreshes its extras.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(this,
                    0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            pendingIntent = PendingIntent.getActivity(this,
                    0, contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        //响铃设备停止
        Intent notificationDeleteIntent = new Intent(this, NotificationDeleteReceiver.class);
        notificationDeleteIntent.setAction("notification_cancelled");
        //通知被清除时触发的广播
        PendingIntent notificationDeletePendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_CANCEL_CURRENT replaces any earlier delete PendingIntent, so only the latest
            // notification's delete action is live.
            notificationDeletePendingIntent = PendingIntent.getBroadcast(this, 0, notificationDeleteIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            notificationDeletePendingIntent = PendingIntent.getBroadcast(this, 0, notificationDeleteIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 a notification needs a channel id; older versions use the builder
            // without one.
            builder = new Notification.Builder(this, "com.lanremex.ofitpro.notification");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentIntent(pendingIntent)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.device_is_found_phone))
                .setSmallIcon(R.mipmap.notification_logo)
                .setDeleteIntent(notificationDeletePendingIntent);

        findPhoneNotification = builder.build();

    }

    private final BroadcastReceiver mStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent with no action is ignored, so the string switch below never gets a null
            // value.
            if (action == null) {
                return;
            }
            switch (action) {
                case "android.os.action.POWER_SAVE_MODE_CHANGED":
                    LogUtils.e("ACTION_POWER_SAVE_MODE_CHANGED ----- ACTION_POWER_SAVE_MODE_CHANGED");
                    break;
                case "android.os.action.DEVICE_IDLE_MODE_CHANGED":
                    LogUtils.e("ACTION_DEVICE_IDLE_MODE_CHANGED ----- ACTION_DEVICE_IDLE_MODE_CHANGED");
                    break;


                case "OFITPRO.com.simpleCamera.enterCamera_for_app":
                    // The camera permission flow starts only when the inherited isNeedSync flag is
                    // set.
                    if (isNeedSync) {
                        requestCameraPermission();
                    }
                    break;
                case Constans.ACTION_SYNC_CONTACT:
                    // Starts the contact transfer 5000 ms after the broadcast, using OTAUtils with
                    // the fixed bytes 4 and 1 and the contact file path; the callback only shows a
                    // success or failure toast, and progress updates are ignored.
                    mHandler.postDelayed(() -> new OTAUtils(MainActivity.this, (byte) 4, (byte) 1, Constans.CONTACT_FILE_PATH, getString(R.string.hint_syncing_contacts), true)
                            .setCallback(new OTAUtils.Callback() {
                                @Override
                                public void OTAFinish() {
                                    ToastTool.showNormalLong(MyApp.getApplication(), getString(R.string.toast_sync_contacts_success));
                                }

                                @Override
                                public void OTAError() {
                                    ToastTool.showNormalLong(MyApp.getApplication(), getString(R.string.toast_sync_contacts_fail));
                                }

                                @Override
                                public void progress(int progress) {

                                }
                            }), 5000);
                    break;

                case "com.lanremex.ofitpro.setting_sync_success":
                    if (isNeedSync) {

                        // Throttle: for example, with syncAllMillis at 10,000 ms, an intent at
                        // 14,000 ms is dropped and one at 15,001 ms is forwarded and becomes the
                        // new mark. Missing extras default to byte 0.
                        if (System.currentTimeMillis() - syncAllMillis > 5000) {
                            syncAllMillis = System.currentTimeMillis();
                            byte key = intent.getByteExtra("commandKey", (byte) 0);
                            byte result = intent.getByteExtra("success", (byte) 0);
                            HealthUtils.sportAckSuccess(key, result);
                        }
                    } else {
                        // Without isNeedSync, a settings acknowledgement instead triggers the next
                        // message push.
                        MsgPushHelper.getMsgPushHelper().pushMsg();
                    }
                    break;


                case Constans.ACTION_CREATE_BOND:
                    // Saves the device address and restarts the attempt count, then runs
                    // connectRun after 3 seconds.
                    bluetoothDeviceMac = intent.getByteArrayExtra("remoteDeviceMac");
                    connectTimes = 0;
                    mHandler.postDelayed(connectRun, 3 * 1000);
                    break;
                // 找到手机停止
                case Constans.ACTION_FIND_NOTIFICATION_DELETE:
                    // Stops finding and tells the handler to stop. Unlike the exit case, it does
                    // not cancel the notification.
                    isFinding = false;
                    if (findPhoneDialog != null && findPhoneDialog.isShowing()) {
                        findPhoneDialog.dismiss();
                    }
                    mHandler.sendEmptyMessage(101);
                    break;
                // 退出找手机
                case Constans.ACTION_EXIT_FIND_DEVICE:
                    isFinding = false;
                    if (findPhoneDialog != null && findPhoneDialog.isShowing()) {
                        findPhoneDialog.dismiss();
                    }

                    notificationManager.cancel(notificationId);
                    mHandler.sendEmptyMessage(101);
                    break;
                case Constans.ACTION_FIND_DEVICE:
                    // The flag is set before the top-activity check, so a find that returns early
                    // still counts as in progress and statusChange can show the dialog later.
                    isFinding = true;
                    if (findPhoneDialog != null && findPhoneDialog.isShowing()) {
                        findPhoneDialog.dismiss();
                    }
                    if (MyApp.getApplication().getTopActivity() == null) {
                        return;
                    }
                    // Plays the alert sound, builds the notification again for the current top
                    // activity and posts it under the shared id, replacing any earlier alert.
                    SoundPlayUtil.getLostPlayUtil().play();
                    initFindPhoneNotification();
                    notificationManager.notify(notificationId, findPhoneNotification);

                    // The dialog is shown right away only with isNeedSync; otherwise it waits
                    // until statusChange sees a connection while isFinding is still set.
                    if (isNeedSync) {
                        findPhoneDialog = new QMUIDialog.MessageDialogBuilder(MyApp.getApplication().getTopActivity())
                                .setMessage(getString(R.string.text_phone_found))
                                .addAction(getString(R.string.cancenl), (dialog, index) -> {
                                    isFinding = false;
                                    notificationManager.cancel(notificationId);
                                    mHandler.sendEmptyMessage(101);
                                    dialog.dismiss();
                                })
                                .create();
                        findPhoneDialog.setCancelable(false);
                        findPhoneDialog.show();

                    }

                    break;
                case Constans.ACTION_HOME_VIEW_UPDATE:
                    if (homeFragment != null) {
                        homeFragment.setBottomGrid();
                    }
                    break;
                case "com.lanremex.ofitpro.bandle_success":
                    if (homeFragment != null) {
                        homeFragment.showSuccessAnt();
                    }
                    break;
            }
        }
    };


    /**
     * 再次绑定
     */
    private final Runnable connectRun = new Runnable() {
        @Override
        public void run() {
            // Each run: if the device has no bond, it increments connectTimes and calls
            // createBond(); then, while not connected and not bonded, it schedules itself again
            // after 35000 ms. For example, three runs with BOND_NONE bring connectTimes to 3, and
            // the retries stop. Runs that find the state BONDING do not raise the count but still
            // schedule another run.
            if (bluetoothDeviceMac != null && bluetoothDeviceMac.length > 0) {
                BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothDeviceMac);
                // BLUETOOTH_CONNECT exists from Android 12; before it bonding needs no runtime grant.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.e("ACTION_CREATE_BOND: mac== " + HexUtil.encodeHexStr(bluetoothDeviceMac) + " BondState == " + remoteDevice.getBondState());
                    if (remoteDevice.getBondState() == BluetoothDevice.BOND_NONE) {
                        connectTimes++;
                        remoteDevice.createBond();
                    }
                    if (!isConnectForNull() && remoteDevice.getBondState() != BluetoothDevice.BOND_BONDED && connectTimes < 3) { //没有连上，进行下次连接尝试
                        // Removing this runnable before posting it keeps a single pending retry
                        // instead of a growing chain.
                        mHandler.removeCallbacks(this);
                        mHandler.postDelayed(this, 35000);
                    }
                }
            }
        }
    };

    @Override
    public void callDeviceContro(DeviceContro deviceContro) {
        // Runs on the UI thread so that starting an activity and the permission dialog happen
        // there.
        runOnUiThread(() -> {
            if (deviceContro == DeviceContro.DEVICE_OPEN_PHOTO) {
                int cameraop = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                // 权限是否已经授 true为已经授予
                boolean isGranted = cameraop == PackageManager.PERMISSION_GRANTED;
                // Up to API 28, saving photos also needs WRITE_EXTERNAL_STORAGE, so both
                // permissions must be granted before the camera opens.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    int writeStorageOP = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    isGranted = isGranted && writeStorageOP == PackageManager.PERMISSION_GRANTED;
                }
                if (isGranted) {
                    showActivity(BaseCameraTakePhotoActivity.class);
                } else {
                    requestCameraPermission();
                }
            }
        });

    }

    public void requestCameraPermission() {
        RequestPermissionInfo info = new RequestPermissionInfo();
        // The permission list and both messages follow the same API 28 split as callDeviceContro,
        // so what is asked matches what was checked.
        String[] permissionArr = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? new String[]{
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
        } : new String[]{Manifest.permission.CAMERA};
        info.setPermissionArr(permissionArr);
        String title = getResources().getString(R.string.permission_agin_title);
        info.setPermissionTitle(title);
        String msg = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P ? getString(
                R.string.take_photo_message_camera_sdcard) : getString(
                R.string.take_photo_message);
        info.setPermissionMessage(msg);
        info.setPermissionCancelText(getString(android.R.string.cancel));
        info.setPermissionSureText(getString(android.R.string.ok));
        String againMsg = Build.VERSION.SDK_INT > Build.VERSION_CODES.P ? getString(
                R.string.take_photo_message) : getString(
                R.string.take_photo_message_camera_sdcard);
        info.setAgainPermissionMessage(againMsg);
        info.setAgainPermissionSureText(getString(android.R.string.ok));
        info.setAgainPermissionCancelText(getString(android.R.string.cancel));
        requestPermission(info);
    }

    public void requestPermission(RequestPermissionInfo requestPermissionInfo) {
        if (requestPermissionInfo == null) {
            LogUtils.e("权限列表为空，不请求");
            return;
        }
        // The info given here is used only when the requester is first created; later calls reuse
        // the existing requester.
        if (ycPermissionRequester == null) ycPermissionRequester = new YCPermissionRequester(
                requestPermissionInfo);
        ycPermissionRequester.requestPermission(this, this);
    }

    @Override
    public void onGetAllPermission() {
        LogUtils.e("有权限，打开相机");
        // Opens the camera only while the device is connected and a requester exists, then clears
        // the requester so the next request builds a new one with fresh info.
        if (MBleManager.getInstance().isConnect()) {
            if (ycPermissionRequester != null)
                showActivity(
                        BaseCameraTakePhotoActivity.class);
            ycPermissionRequester = null;
        }
    }

    @Override
    public void onPermissionsGranted(int i, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        if (MBleManager.getInstance().isConnect()) {
            // Tells the device to leave camera mode when it is connected, since the phone camera
            // cannot open without the permissions.
            sendBroadcast(new Intent("OFITPRO.com.simpleCamera.exitCamera_for_dev"));
        }
        // A non-empty "again" message means the user should be told about permissions denied with
        // never-ask-again; requestCameraPermission always sets this message.
        RequestPermissionInfo requestPermissionInfo = ycPermissionRequester.getPermissionInfo();
        if (requestPermissionInfo != null && !TextUtils.isEmpty(
                requestPermissionInfo.getAgainPermissionMessage())) {
            ycPermissionRequester.checkDeniedPermissionsNeverAskAgain(this,
                    list);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system result to the requester, which then calls back onGetAllPermission or
        // onPermissionsDenied.
        if (ycPermissionRequester != null)
            ycPermissionRequester.onRequestPermissionsResult(this,
                    requestCode, permissions, grantResults, this);
    }

    /**
     * Each call builds a new dialog that cannot be cancelled and replaces mNoticeDialog; onDestroy
     * dismisses whichever instance the field holds last.
     */
    private synchronized void showOpenNotificationAccess() {
        mNoticeDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(R.string.hint_text)
                .setMessage(getString(R.string.open_notification_access))
                .addAction(getString(R.string.cancenl), (dialog, index) -> dialog.dismiss())
                .addAction(getString(R.string.go_set), (dialog, index) -> {
                    PushAiderHelper.getAiderHelper().goToSettingNotificationAccess(MyApp.getApplication());
                    dialog.dismiss();
                })
                .create();
        mNoticeDialog.setCancelable(false);
        if (!mNoticeDialog.isShowing()) {
            mNoticeDialog.show();
        }
    }

    @Override
    public void callSettingSuccess(SettingSuccess settingType, boolean isSuccess) {

    }

    @Override
    public void callUserUpdate() {

    }

    @Override
    public void callSettingUpdate() {

    }

    @Override
    public void callAlarmclock(List<AlarmClockBean> list) {

    }

    @Override
    public void update() {

        // Copies the stored user profile and head image path, defaulting to an empty string, into
        // the sport module's configuration; it returns without changes when no profile is stored.
        // init() calls it once, and UpdateInfoUtils calls it again on each user update.
        UserInfoBean shareData = SpUtils.getShareData(Constans.SHAREDPREFERENCES_KEY_USER_INFO, UserInfoBean.class);
        String photoPath = (String) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_USER_HEAD_PATH, "");
        if (shareData == null) return;
        com.brirolor.sportmodule.bean.UserInfoBean userInfoBean = new com.brirolor.sportmodule.bean.UserInfoBean();
        userInfoBean.setUserName(shareData.getNickname());
        userInfoBean.setHeadImgPath(photoPath);
        userInfoBean.setGender(shareData.getSex());
        userInfoBean.setHeight(shareData.getStature());
        userInfoBean.setWeight(shareData.getWeight());
        SportConfigure.getInstance().setUserInfo(userInfoBean);
    }

    private void login() {
        // lastLoginTime is stored in milliseconds, while expireTime is in seconds, so both sides
        // of the comparison below are converted to seconds.
        long lastLoginTime = (long) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_LAST_LOGIN_TIME, 0L);
        //登录过期时间，获取到的时间为秒
        int expireTime = (int) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_LOGIN_EXPIRE_TIME, 0);
        String userId = (String) SpUtils.getData(Constans.SHAREDPREFERENCES_KEY_USER_ID, "");
        //判断登录状态，如果最后一次登录时间超过一半，则进行自动登录
        if (System.currentTimeMillis() / 1000 > lastLoginTime / 1000 + expireTime / 2) {
            Map<String, String> map = Constans.getPubQueryMap();
            map.put("sign", SignUtils.getSign(map, true));
            NetWorkManager.toSubscribe(NetWorkManager.getRequest().postLoginRenew(map), result -> {
                // A successful renewal saves the new login time, auth code, lifetime and user id,
                // which moves the next halfway point forward; errors are ignored, so the check
                // runs again on the next onResume.
                SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LAST_LOGIN_TIME, System.currentTimeMillis());
                SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LOGIN_AUTHCODE, result.getAuthcode());
                SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LOGIN_EXPIRE_TIME, result.getExpires_in());
                SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_USER_ID, result.getUid());
            }, error -> {
            });
        } else {
            // Before the halfway point, an expired login opens the login screen without a back
            // button; a valid login with no stored user id is renewed so that a user id is saved.
            if (Utils.isLoginExpire()) {
                Intent intent = new Intent(this, NewLoginActivity.class);
                intent.putExtra("showBackBtn", false);
                startActivity(intent);
            } else {
                if (TextUtils.isEmpty(userId)) {
                    Map<String, String> map = Constans.getPubQueryMap();
                    map.put("sign", SignUtils.getSign(map, true));
                    NetWorkManager.toSubscribe(NetWorkManager.getRequest().postLoginRenew(map), result -> {
                        SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LAST_LOGIN_TIME, System.currentTimeMillis());
                        SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LOGIN_AUTHCODE, result.getAuthcode());
                        SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LOGIN_EXPIRE_TIME, result.getExpires_in());
                        SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_USER_ID, result.getUid());
                    }, error -> {
                    });
                }
            }

        }
    }

    @Override
    public void onSkinChange() {
        // Only the "my" page at index 3 is rebuilt for the new skin. The hashCode-based item id
        // and POSITION_NONE make the pager show the new instance; then the status bar flags are
        // reapplied and the pager jumps to the first page.
        fragments.remove(3);
        myFragment = new MyFragment();
        fragments.add(3, myFragment);
        pagerAdapter.notifyDataSetChanged();
        setStatusBar();
        containerVp.setCurrentItem(0, false);
    }

}
