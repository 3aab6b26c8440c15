/*
 * Base screen that fixes the order of setup: beforeContent, the layout inflate, the view binding,
 * the status bar, then onCreateMap and init. Subclasses supply the layout id and init, and can
 * override the other hooks.
 */
package com.lanremex.ofitpro.base.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Inflates setLayoutId() into view, binds it, then runs onCreateMap and init.
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected View view;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Before super.onCreate so a theme set here applies to the whole window.
        beforeContent();
        super.onCreate(savedInstanceState);
        // The inflated root is kept in view so that subclasses can reach the whole layout.
        view = getLayoutInflater().inflate(setLayoutId(), null);
        setContentView(view);
        // Binding has to come after setContentView, because the bound views must already exist.
        unbinder = ButterKnife.bind(this);
        if (isDisableStatusBar()) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // onCreateMap runs before init and gets the saved state, so map setup is done before init
        // uses it.
        onCreateMap(savedInstanceState);
        init();
    }

    protected abstract int setLayoutId();

    protected void beforeContent() {
    }

    protected abstract void init();

    public boolean isDisableStatusBar() {
        return false;
    }

    protected void onCreateMap(Bundle savedInstanceState) {
    }

    public void showActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    @Override
    protected void onDestroy() {
        // Unbinding runs before super.onDestroy, while the activity's fields are still valid.
        unbinder.unbind();
        super.onDestroy();
    }
}
