/*
 * Posts a delayed runnable in onCreate that opens MainActivity and finishes the splash after
 * SPLASH_TIME milliseconds. onDestroy removes the runnable, so a splash that is left early does
 * not start the main screen afterwards.
 */
package com.tormeria.rossini.ui.activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.tormeria.rossini.R;
import com.tormeria.rossini.ui.BaseActivity;
import com.tormeria.rossini.ui.activity.MainActivity;

/**
 * The launcher: shows the logo for a moment, then the main screen.
 */
public class SplashActivity extends BaseActivity {

    /**
     * The delay in milliseconds: 1000 is one second.
     */
    private static final long SPLASH_TIME = 1000;

    private final Handler mHandler = new Handler();
    private final Runnable mStartMain = () -> {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mHandler.postDelayed(mStartMain, SPLASH_TIME);
    }

    @Override
    protected void onDestroy() {
        // Removing the callback before the activity goes away stops the main screen from opening
        // after the splash is gone.
        mHandler.removeCallbacks(mStartMain);
        super.onDestroy();
    }
}
