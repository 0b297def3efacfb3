/*
 * Shows the init layout and, after a delay of 1500 ms, routes to the first real screen and then
 * finishes itself. Routing takes the first match in order: splash screen, disclaimer, intro
 * through a configured action, welcome screen, and finally the main activity.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import base.BaseActivity;

import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import app.core.AppConfig;
import app.core.LayoutIds2;
import app.core.StringIds;

import logging.Logger;

import mobile.util.StringUtils;

/** Start-up activity that routes to the first screen after a short delay. */
public class InitActivity extends BaseActivity {

    // handler for running routines
    private final Handler handler = new Handler();

    /**
     * Each branch launches one activity and returns; the finally block finishes this activity in
     * every case, including when a launch throws.
     */
    private void routeOnStart() {
        try {
            // check config for splash screen launch option
            if (AppConfig.showSplashScreen()) {
                // show app splash activity
                launchActivity(new Intent(this, SplashScreenActivity.class));
                return;
            }

            if (AppConfig.showDisclaimer()) {
                // show disclaimer only
                launchActivity(new Intent(this, DisclaimerActivity.class));
                return;
            }

            // handle intro launched through a configured action
            if (AppConfig.showIntro()) {
                // When the intro is enabled but the action is empty, routing falls through to the
                // welcome check and then to the main activity.
                final String action = AppConfig.getIntroAction();
                // check action
                if (StringUtils.hasContent(action)) {
                    // create intro intent
                    Logger.info("showing intro: %s", action);
                    final Intent pagerIntent = new Intent();
                    pagerIntent.setAction(action);
                    pagerIntent.setPackage(getPackageName());
                    pagerIntent.putExtra("_on_start", true);
                    // launch activity
                    launchActivity(pagerIntent);
                    return;
                }
            }
            if (AppConfig.showWelcome()) {
                final Intent introIntent = new Intent(this, WelcomeActivity.class);
                // NO_HISTORY keeps the welcome screen out of the back stack once the user leaves
                // it.
                introIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                introIntent.putExtra("_content_path", getString(StringIds.intro));
                introIntent.putExtra("_init_on_start", true);
                // launch activity
                launchActivity(introIntent);
                return;
            }

            // create main activity intent
            final Intent startIntent = new Intent(this, MainActivity.class);
            // The main activity is told it was opened at start-up, with the welcome screen
            // disabled.
            startIntent.putExtra("_init_on_start", true);
            startIntent.putExtra("_welcome_on_start", false);
            startIntent.putExtra("_on_start", true);
            // launch activity
            launchActivity(startIntent);
        } finally {
            // finalize
            finish();
        }
    }

    private void launchActivity(final Intent intent) {
        // launch activity
        startActivity(intent);
        // The same fade transition applies to every launch from this router.
        overridePendingTransition(
                android.R.anim.fade_in, android.R.anim.fade_out);
    }

    // LIFECYCLE

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate
        setContentView(LayoutIds2.activity_init);
        // run routing
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the thread whose looper the handler was created with, 1500 ms
                        // after onCreate posted it.
                        routeOnStart();
                    }
                },
                1500L);
    }

    @Override
    protected void onDestroy() {
        // drop pending routing
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
