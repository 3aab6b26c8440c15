/*
 * The launch path runs end to end. A login request goes through NetWorkManager while AccountServer
 * is up, and its result is stored under the keys the expiry check reads. Splash, Welcome and
 * MainActivity are then built one after another, each from the intent the previous one started.
 * Finally the main screen's decor view is drawn into a bitmap and written as PNG, and the activity
 * is torn down before the server stops.
 */
package com.lanremex.ofitpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.job.JobScheduler;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lanremex.ofitpro.function.home.activity.MainActivity;
import com.lanremex.ofitpro.network.NetWorkManager;
import com.lanremex.ofitpro.network.bean.LoginBean;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.lanremex.ofitpro.utils.SignUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import stub.server.AccountServer;

/**
 * The app's start, and the README's start command: the launcher's intent through Splash and Welcome to the
 * main screen, whose screenshot is saved as target/main-screen.png (the build runs Robolectric's
 * native graphics, so it shows real pixels).
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void launcherOpensMainScreen() throws Exception {
        // Started before the login request and stopped only after the main screen is torn down.
        AccountServer.start();
        MyApp app = MyApp.getApplication();
        // A user who logged in before, so the main screen stays (else it hands over to login).
        Map<String, String> map = Constans.getPubQueryMap();
        map.put("account", "demo");
        map.put("password", "demo123");
        // The sign is added last, so it covers the common fields plus the account and password.
        map.put("sign", SignUtils.getSign(map, true));
        // blockingFirst waits for the first response, so the stored login exists before any
        // activity starts.
        LoginBean login = NetWorkManager.getRequest().postLogin(map).blockingFirst().getData();
        SpUtils.saveData("key_login_authcode", login.getAuthcode());
        SpUtils.saveData("key_last_login_time", System.currentTimeMillis());
        // The server's expires_in becomes the lifetime the expiry check compares against.
        SpUtils.saveData("key_login_expire_time", login.getExpires_in());
        SpUtils.saveData("key_user_id", login.getUid());

        // MyApp.onCreate ran to its end: fonts, channels and the periodic job exist.
        assertNotNull(app.getNumberTypeface());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("com.lanremex.ofitpro.notification.sport"));
        assertFalse(app.getSystemService(JobScheduler.class).getAllPendingJobs().isEmpty());

        // Resolved from the manifest's launcher entry, so the test starts where a user's tap
        // would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // getNextStartedActivity removes the intent it returns, so each step sees only its own
        // hand-off.
        Intent welcome = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // Splash finishes itself, which keeps it out of the back stack.
        assertTrue(splash.isFinishing());
        Activity welcomeActivity = Robolectric.buildActivity(WelcomeActivity.class, welcome).setup().get();
        // Welcome moves on to the main screen because the stored login is still fresh.
        Intent main = shadowOf(welcomeActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        Activity mainActivity = controller.get();
        // Drains the tasks posted during setup so the screen is fully laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Started: " + launch.getComponent().getShortClassName() + " -> "
                + welcome.getComponent().getShortClassName() + " -> " + main.getComponent().getShortClassName());

        View decor = mainActivity.getWindow().getDecorView();
        // The decor size is only non-zero after layout; ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        // FileOutputStream does not create a missing target directory.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved as " + png.getAbsolutePath());
        // The activity is paused, stopped and destroyed so it releases what it registered before
        // the server goes away.
        controller.pause().stop().destroy();
        AccountServer.stop();
    }
}
