/*
 * Opens MainActivity straight away and then finishes itself, so no screen of its own is ever
 * shown.
 */
package com.lanremex.ofitpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanremex.ofitpro.function.home.activity.MainActivity;

/**
 * Forwards to MainActivity and finishes.
 */
public class WelcomeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing here keeps this activity off the back stack, so Back from MainActivity does
        // not come back to it.
        finish();
    }
}
