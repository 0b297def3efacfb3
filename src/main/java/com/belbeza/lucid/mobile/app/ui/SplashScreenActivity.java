/*
 * Shows a full-screen splash image, picked by the screen's aspect ratio, and moves on when a 5.5
 * second timer fires or when the image is tapped. Both paths set canNavigate and call
 * navigateNext. navigateNext starts the first enabled destination in the order disclaimer, intro
 * action, welcome, main, then finishes this activity.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import app.core.AppConfig;
import app.core.IconResIds;
import app.core.StringIds;
import mobile.util.StringUtils;
import app.ui.binding.ImageFrameBinding;

import com.belbeza.lucid.mobile.app.views.disclaimer.DisclaimerActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import base.BaseActivity;
import logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

public class SplashScreenActivity extends BaseActivity {

    private ImageFrameBinding binding;

    private boolean canNavigate;
    private Timer splashTimer;

    /**
     * Divides the longer side by the shorter, so the ratio is at least 1 in either orientation;
     * 1080 by 2340 pixels gives about 2.17 and picks the long image, while 1536 by 2048 gives
     * about 1.33 and picks the regular one.
     */
    private float screenAspectRatio() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.heightPixels > dm.widthPixels) {
            return (float) dm.heightPixels / (float) dm.widthPixels;
        } else {
            return (float) dm.widthPixels / (float) dm.heightPixels;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ImageFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());

        // long screens get their own splash image
        if (screenAspectRatio() < 1.5) {
            binding.image.setImageResource(IconResIds.splashImage);
        } else {
            binding.image.setImageResource(IconResIds.splashImageLong);
        }

        binding.image.setClickable(true);
        binding.image.setOnClickListener(this::onSplashClick);

        // The task runs on the Timer's own thread after 5500 milliseconds, so navigateNext is
        // reached from there as well as from a tap.
        splashTimer = new Timer();
        splashTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                canNavigate = true;
                navigateNext();
            }
        }, 5500);
    }

    private void onSplashClick(View view) {
        if (splashTimer != null) {
            // Cancelling stops the pending task so a tap does not also lead to a timed call.
            splashTimer.cancel();
            canNavigate = true;
        }
        navigateNext();
    }

    private void startActivityWithFade(Intent intent) {
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private void navigateNext() {
        // After a first navigation, the finish call in the finally block makes isFinishing true,
        // so a later timer or tap call stops here instead of starting a second screen.
        if (isFinishing())
            return;

        if (!canNavigate)
            return;

        try {
            if (AppConfig.isDisclaimerEnabled()) {
                startActivityWithFade(new Intent(this, DisclaimerActivity.class));
                return;
            } else if (AppConfig.isIntroPageEnabled()) {
                String actionName = AppConfig.getIntroPageAction();
                // An intro page enabled with a blank action falls through to the welcome check
                // and then to MainActivity.
                if (StringUtils.hasContent(actionName)) {
                    Logger.d("showing introPage with actionName: %s", actionName);
                    Intent intent = new Intent();
                    intent.setAction(actionName);
                    // Restricting the implicit intent to this app's package keeps the action from
                    // resolving to another app's activity.
                    intent.setPackage(getPackageName());
                    intent.putExtra("_on_start", true);
                    startActivityWithFade(intent);
                    return;
                }
            }
            if (AppConfig.isWelcomeRequired()) {
                Intent intent = new Intent(this, WelcomeActivity.class);
                // With FLAG_ACTIVITY_NO_HISTORY the welcome screen is not kept on the back stack
                // once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.putExtra("_content_path", getString(StringIds.WELCOME_CONTENT));
                intent.putExtra("_init_on_start", true);
                startActivityWithFade(intent);
                return;
            }

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("_init_on_start", true);
            intent.putExtra("_welcome_on_start", false);
            intent.putExtra("_on_start", true);
            startActivityWithFade(intent);
        } finally {
            finish();
        }
    }
}
