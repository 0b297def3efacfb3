package com.belbeza.lucid.mobile.app.views.disclaimer;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.StringIds;
import app.core.ViewIds;

import app.support.AssetUtils;

import app.ui.binding.WebContentBinding;

import logging.Logger;

import listeners.LoadListener;

import mobile.util.StringUtils;

/**
 * Shows the disclaimer page in a web view; the action button leaves it for the configured start
 * screen and finishes it.
 */
public class DisclaimerActivity extends AppCompatActivity
        implements LoadListener {

    private WebContentBinding binding;
    private String url;
    /**
     * True only when the layout has a toolbar; back navigation is ignored otherwise so the
     * disclaimer cannot be skipped.
     */
    private boolean backEnabled;


    private void setupToolbar() {
        // Configure toolbar with title and navigation.
        //
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Clears only the home display flag, leaving the other action bar options as they are.
            actionBar.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_HOME);
            actionBar.setTitle(StringIds.disclaimerTitle);
        }
    } // end of setupToolbar method


    private void configureWebView() {
        //-- set up web view options
        //
        if( AppConfig.isWebJavaScriptEnabled() )
            binding.webView.getSettings().setJavaScriptEnabled(true);

        if( AppConfig.isWebZoomEnabled() ) {
            binding.webView.getSettings().setSupportZoom(true);
            binding.webView.getSettings().setBuiltInZoomControls(true);
            binding.webView.getSettings().setDisplayZoomControls(false);
        }

        if( AppConfig.useHardwareLayer() ) {
            binding.webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        //--
    } // end of configureWebView method


    /**
     * Exactly one start screen is launched: the intro action, else the welcome screen, else the
     * main activity.
     */
    private void continueToApp() {
        // Delegate to start activity if configured.
        //
        try {
            // Get start action name if configured.
            //
            if(AppConfig.isIntroActionEnabled()) {
                // With the intro action enabled but the name empty, the welcome check follows,
                // then the main activity.
                String actionName = AppConfig.getIntroActionName();

                if( StringUtils.hasContent(actionName) ) {
                    Logger.d("showing intro using actionName: %s", actionName);

                    Intent intent = new Intent();
                    intent.setAction( actionName );
                    // Limiting the implicit intent to this package keeps the action from resolving
                    // to another app's activity.
                    intent.setPackage( getPackageName() );
                    // Indicate that the intro is shown on start.
                    intent.putExtra("_on_start", true);
                    startActivity(intent);
                    return;
                }
            }
            // default welcome activity if configured.
                if(AppConfig.isWelcomeEnabled()) {
                    // Launch welcome screen when app starts.
                    Intent intent = new Intent(this, WelcomeActivity.class);
                    // No history, so the welcome screen is not kept in the back stack.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    // Ask the welcome screen to initialise on this start.
                    intent.putExtra("_init_on_start", true);
                    intent.putExtra("_content_path", getString(StringIds.welcomeContentPath));
                    startActivity(intent);
                    return;
                }

            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("_init_on_start", true);
            // Skip the welcome screen.
            intent.putExtra("_welcome_on_start", false);
            // Indicate that the main activity is being started.
            intent.putExtra("_on_start", true);
            startActivity(intent);
        }
        finally {
            // In finally, so the disclaimer closes even if a start call throws, and is never
            // returned to by back.
            finish();
        }
    } // end of continueToApp method


    @Override
    public void onBackPressed() {
        // Back is only allowed when a toolbar is shown.
        if(backEnabled)
            super.onBackPressed();
    } // end of onBackPressed method


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //-- create layout
        //
        binding = WebContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        //-- handle toolbar if included.
        //
        if (binding.toolbar != null) {
            setupToolbar(); }

        // Back stays disabled for the life of the activity when the layout has no toolbar.
        backEnabled = (binding.toolbar != null);
        //--

        configureWebView();

        //-- get the url for the disclaimer
        //
        url = BaseApplication.getInstance().getSelectedKey().getDisclaimerUrl();

        // fall back to the app disclaimer.
        if(StringUtils.isBlankOrNull(url))
            url = getResources().getString(StringIds.disclaimerUrl);
        //--

        //--
        //
        if( savedInstanceState != null )
            binding.webView.restoreState(savedInstanceState);
        else
            if(StringUtils.hasContent(url)) {
                // The URL is mapped to an asset URI before loading, so a relative disclaimer path
                // resolves to bundled content.
                String assetUrl = AssetUtils.toAssetUri(url);
                binding.webView.loadUrl(assetUrl);
            }
        //--

        //--
        //
        binding.actionButton.setOnClickListener(this::onViewClicked);
        //--

        BaseApplication.getInstance().setPaused(true);
    } // end of onCreate method


    /**
     * The toolbar home button goes through onBackPressed, so it obeys the same backEnabled rule.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        else
            return super.onOptionsItemSelected(item);
    } // end of onOptionsItemSelected method


    @Override
    protected void onSaveInstanceState(Bundle outState){
        //--
        //
        binding.webView.saveState(outState);
        //--

        super.onSaveInstanceState(outState);
    } // end of onSaveInstanceState method


    @Override
    public void onViewClicked(View view) {
        // Only the action button continues; any other view click is ignored.
        if(view.getId() == ViewIds.actionButton)
            continueToApp();
    } // end of onViewClicked method

} // end of DisclaimerActivity class
