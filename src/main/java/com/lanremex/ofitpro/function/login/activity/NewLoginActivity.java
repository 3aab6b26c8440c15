/*
 * Checks the two fields, sends a signed login request and, on success, stores the session and
 * profile in preferences before opening MainActivity and closing itself; failures only show a
 * toast.
 */
package com.lanremex.ofitpro.function.login.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lanremex.ofitpro.Constans;
import com.lanremex.ofitpro.R;
import com.lanremex.ofitpro.base.activity.BaseActivity;
import com.lanremex.ofitpro.function.home.activity.MainActivity;
import com.lanremex.ofitpro.function.userinfo.update.UpdateInfoUtils;
import com.lanremex.ofitpro.network.NetWorkManager;
import com.lanremex.ofitpro.sharedpreferences.SpUtils;
import com.lanremex.ofitpro.utils.SignUtils;
import com.ys.module.toast.ToastTool;

import java.util.Map;

/**
 * Logs in with account and password. The extra showBackBtn (default true) shows the back button.
 */
public class NewLoginActivity extends BaseActivity {
    private EditText accountEt;
    private EditText passwordEt;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_new_login;
    }

    @Override
    protected void init() {
        accountEt = findViewById(R.id.login_account_et);
        passwordEt = findViewById(R.id.login_password_et);
        View back = findViewById(R.id.login_back_tv);
        // Hidden only when a caller passes showBackBtn as false.
        back.setVisibility(getIntent().getBooleanExtra("showBackBtn", true) ? View.VISIBLE : View.GONE);
        back.setOnClickListener(v -> finish());
        findViewById(R.id.login_submit_btn).setOnClickListener(v -> login());
    }

    private void login() {
        // The account is trimmed; the password is sent exactly as typed, spaces included.
        String account = accountEt.getText().toString().trim();
        String password = passwordEt.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            // The account is checked first: with both fields empty, only the account message
            // shows.
            ToastTool.showNormalLong(this, getString(TextUtils.isEmpty(account) ? R.string.login_account_empty : R.string.login_password_empty));
            return;
        }
        Map<String, String> map = Constans.getPubQueryMap();
        map.put("account", account);
        map.put("password", password);
        // Signed over the public query fields plus account and password; sign is added afterwards,
        // so it is not part of its own input.
        map.put("sign", SignUtils.getSign(map, true));
        // Success stores and navigates; an error shows a toast with the error message and leaves
        // the form filled in.
        NetWorkManager.toSubscribe(NetWorkManager.getRequest().postLogin(map), result -> {
            // The same keys the renewal in MainActivity stores, plus the account and the profile.
            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LAST_LOGIN_TIME, System.currentTimeMillis());
            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LOGIN_AUTHCODE, result.getAuthcode());
            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_LOGIN_EXPIRE_TIME, result.getExpires_in());
            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_USER_ID, result.getUid());
            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_USER_ACCOUNT, account);
            SpUtils.saveData(Constans.SHAREDPREFERENCES_KEY_USER_INFO, result.getUserinfo());
            // Called after the profile is saved, so anything that reads it in response sees the
            // new user.
            UpdateInfoUtils.init().notifyUserUpdate();
            startActivity(new Intent(this, MainActivity.class));
            // Finishing keeps the login screen out of the back stack behind MainActivity.
            finish();
        }, error -> ToastTool.showNormalLong(this, getString(R.string.login_failed, error.getMessage())));
    }
}
