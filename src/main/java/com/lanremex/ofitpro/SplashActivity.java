/*
 * Acts as a pass-through screen: it fixes portrait orientation and keyboard behavior, starts
 * WelcomeActivity, then finishes itself so pressing back from the next screen does not return
 * here.
 */
package com.lanremex.ofitpro;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);

        startActivity(new Intent(SplashActivity.this,WelcomeActivity.class));

        finish();
    }
}
