/*
 * Shows a welcome page in a WebView. When the continue button is pressed, it opens MainActivity,
 * first initialising the key named main if the intent asked for that. The page address comes from
 * the app preferences, or from a string resource if that is blank, and is turned into an asset or
 * external URI before loading. After a recreation, the WebView restores its saved state instead of
 * reloading. JavaScript, zoom and hardware layers are switched on only where AppConfig enables
 * them.
 */
package com.belbeza.lucid.mobile.app.views.welcome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.lucid.mobile.app.ui.MainActivity;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.StringIds;
import app.core.ViewIds;
import app.ui.binding.WebViewPanelBinding;
import model.Key;
import listeners.LoadListener;
import logging.Logger;
import navigation.ActivityLauncher;
import app.support.AssetUtils;
import tasks.InitialiseTask;
import mobile.util.StringUtils;

/**
 * Welcome screen shown when the app is accessed.
 */
public class WelcomeActivity extends AppCompatActivity implements LoadListener {

    private WebViewPanelBinding binding;

    /**
     * True only when the layout has a toolbar; when false, back presses are ignored.
     */
    private boolean hasToolbar;
    /**
     * Read from the _init_on_start extra, default false; decides whether continuing runs an
     * InitialiseTask first.
     */
    private boolean initOnStart;
    private String startUrl;

    /**
     * Looks the key up by name and runs an InitialiseTask on it, whose callback opens the main
     * screen only on success. An unknown name is only logged and nothing is launched.
     */
    private void initKey(String name) {

        Logger.debug("initKey: %s", name);

        Key key = BaseApplication.getInstance().getKeyByName(name);
        if (key == null) {
            Logger.warn("null key for name: %s", name);
            binding.button.setEnabled(true);
        } else {

            // initialise the key...

            InitialiseTask task = new InitialiseTask(this, false);
            task.setCallback(WelcomeActivity.this::onKeyInitialized);
            task.execute(key);
        }
    }

    /**
     * A false result leaves the activity on the welcome screen.
     */
    private void onKeyInitialized(boolean success) {
        if (success) {
            startMainActivity(WelcomeActivity.this);
        } else {
            binding.button.setEnabled(true);
        }
    }

    private void setupToolbar() {

        setSupportActionBar(binding.toolbar.toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            // A mask of just DISPLAY_SHOW_HOME with value 0 clears that one flag and leaves the
            // other display options as they were.
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setTitle(StringIds.welcomeTitle);
        }
    }

    private void configureWebView() {

        // configure javascript...

        if (AppConfig.isWelcomeJavascriptEnabled()) {
            binding.webView.getSettings().setJavaScriptEnabled(true);
        }

        // configure zoom...

        if (AppConfig.isWelcomeZoomEnabled()) {
            binding.webView.getSettings().setSupportZoom(true);
            binding.webView.getSettings().setBuiltInZoomControls(true);
            // Pinch zoom stays available while the on-screen zoom buttons stay hidden.
            binding.webView.getSettings().setDisplayZoomControls(false);
        }

        // configure hardware acceleration...

        if (AppConfig.isWelcomeHardwareAccelerated()) {
            binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    private static void startMainActivity(Context context) {

        // launch the main activity...

        final Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("_welcome_on_start", false);
        intent.putExtra("_on_start", true);

        ActivityLauncher.start(context, intent);
    }

    @Override
    public void onBackPressed() {

        // Without a toolbar the back press is dropped, so back does not leave this screen.
        if (hasToolbar) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setup the layout...

        binding = WebViewPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setup the toolbar...

        setupToolbar();

        // setup the web view...

        configureWebView();

        // get the welcome page and check for initialisation config...

        startUrl = BaseApplication.getInstance().getPreferences().getWelcomePage();

        if (StringUtils.isBlankOrNull(startUrl)) {
            startUrl = getResources().getString(StringIds.defaultWelcomePage);
        }

        hasToolbar = binding.toolbar.toolbar != null;
        initOnStart = getIntent().getBooleanExtra("_init_on_start", false);

        // load web content...

        if (savedInstanceState != null) {

            // restore the web view state...

            binding.webView.restoreState(savedInstanceState);

        } else if (StringUtils.hasContent(startUrl)) {

            // transform to an asset or external url...

            String url = AssetUtils.toAssetUri(startUrl);
            // Loading happens only on a fresh start with a non-empty address, because after a
            // recreation the restored state already holds the page.
            binding.webView.loadUrl(url);
        }

        binding.button.setOnClickListener(this::onViewClicked);

        BaseApplication.getInstance().setPaused(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // persist web view state...

        binding.webView.saveState(outState);

        // The WebView state is written into the bundle before the superclass call, and onCreate
        // reads it back with restoreState.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case ViewIds.continueButton:

                // Disabling the button first stops repeat taps from starting a second
                // initialisation or launch.
                Logger.debug("continue clicked...");

                // disable the button...

                binding.button.setEnabled(false);

                // initialise the key if required...

                if (initOnStart) {
                    initKey("main");
                } else {
                    startMainActivity(WelcomeActivity.this);
                }
                break;
        }
    }
}
