/*
 * Runs against a local AccountServer that is started before and stopped after each test, with real
 * requests through NetWorkManager whose answers arrive asynchronously. waitFor therefore polls and
 * idles the main looper until a condition holds. The first test logs in for an authcode, backdates
 * the stored login and checks that setting up MainActivity renews it. It then reuses the spent
 * code and checks that the session is cleared and the login screen opened. The second drives
 * NewLoginActivity with an empty, a wrong and then the correct password.
 */
package com.lanremex.ofitpro.function.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.function.home.activity.MainActivity;
import com.lanremex.ofitpro.function.login.activity.NewLoginActivity;
import com.lanremex.ofitpro.function.userinfo.update.UpdateInfoUtils;
import com.lanremex.ofitpro.network.NetWorkManager;
import com.lanremex.ofitpro.network.bean.LoginBean;
import com.lanremex.ofitpro.network.bean.UserInfoBean;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.lanremex.ofitpro.utils.SignUtils;
import com.lanremex.ofitpro.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.AccountServer;

/** Session renewal, the "not logged in" answer and the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginSessionTest {

    @Before
    public void startServer() throws Exception {
        AccountServer.start();
    }

    @After
    public void stopServer() {
        AccountServer.stop();
    }

    /** Idles the main looper until the server's answer has been handled. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms, about 10 s. Each sleep is followed by an idle so callbacks
        // the response posts to the main thread get to run, and the final assert fails if time
        // runs out.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void resumeRenewsHalfSpentLoginAndNoLoginOpensLoginScreen() throws Exception {
        // The sign is added after the other entries, so the map it is computed from already holds
        // the account and password.
        Map<String, String> map = Constans.getPubQueryMap();
        map.put("account", "demo");
        map.put("password", "demo123");
        map.put("sign", SignUtils.getSign(map, true));
        // blockingFirst waits on the test thread for the login answer.
        LoginBean login = NetWorkManager.getRequest().postLogin(map).blockingFirst().getData();
        // Logged in 4000 s ago with 7200 s to live: past half its lifetime.
        long old = System.currentTimeMillis() - 4000 * 1000L;
        // Stored under the keys the app reads when it checks the session.
        SpUtils.saveData("key_login_authcode", login.getAuthcode());
        SpUtils.saveData("key_last_login_time", old);
        SpUtils.saveData("key_login_expire_time", 7200);
        SpUtils.saveData("key_user_id", login.getUid());

        // Setting up MainActivity starts the renewal, which succeeds once the stored login time
        // moves past the backdated one.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> (long) SpUtils.getData("key_last_login_time", 0L) > old);
        assertNotEquals(login.getAuthcode(), SpUtils.getData("key_login_authcode", ""));
        // 10001 is the user id the server returns for the demo account.
        assertEquals("10001", SpUtils.getData("key_user_id", ""));
        assertFalse(Utils.isLoginExpire());

        // The renewal spent the old authcode: the server answers "not logged in".
        SpUtils.saveData("key_login_authcode", login.getAuthcode());
        // Backdated again so the next resume retries renewal, now with a spent authcode.
        SpUtils.saveData("key_last_login_time", old);
        main.pause().resume();
        // The cleared user id marks that the "not logged in" answer has been handled.
        waitFor(() -> "".equals(SpUtils.getData("key_user_id", "")));
        assertEquals("", SpUtils.getData("key_login_authcode", ""));
        assertEquals(NewLoginActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void loginScreenRefusesEmptyFieldAndLogsIn() throws Exception {
        NewLoginActivity activity = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        EditText password = activity.findViewById(R.id.login_password_et);
        ((EditText) activity.findViewById(R.id.login_account_et)).setText("demo");
        activity.findViewById(R.id.login_submit_btn).performClick();
        // An empty password stops the submit with a toast.
        assertEquals(activity.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());

        password.setText("wrong");
        activity.findViewById(R.id.login_submit_btn).performClick();
        // The failure toast wraps the server's message in login_failed.
        waitFor(() -> activity.getString(R.string.login_failed, "wrong account or password").equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        boolean[] told = {false};
        // The listener records whether a successful login announces the user info update.
        UpdateInfoUtils.init().addListener(() -> told[0] = true);
        password.setText("demo123");
        activity.findViewById(R.id.login_submit_btn).performClick();
        waitFor(activity::isFinishing);
        assertTrue(told[0]);
        assertFalse(Utils.isLoginExpire());
        assertEquals("demo", SpUtils.getData("key_user_account", ""));
        // The user info is stored as an object, read back through getShareData.
        assertEquals("Demo", SpUtils.getShareData("key_user_info", UserInfoBean.class).getNickname());
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
