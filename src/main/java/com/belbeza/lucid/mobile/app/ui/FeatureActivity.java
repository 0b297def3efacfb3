/*
 * Shows one feature chosen by the _item_id extra, hosting either its fact sheet or its detail
 * fragment in the content container. Back presses and Up navigation are first offered to the
 * hosted fragment through ResultListener.canHandleBack, and the activity closes only when the
 * fragment declines. Asset links from its web content open entity pages or intro content, and each
 * resume logs a screen view keyed by the feature name.
 */
package com.belbeza.lucid.mobile.app.ui;

import analytics.FeatureFlags;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import base.BaseActivity;

import callbacks.LinkListener;
import listeners.ResultListener;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Feature;

import app.content.EntityIntents;
import app.content.FeatureDetailFragment;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.LayoutIds2;
import app.core.ViewIds;

import factsheet.FactSheetFragment;

import java.sql.SQLException;

import logging.Logger;

import app.support.AssetUtils;
import app.support.ContentPaths;
import app.support.IdLookup;
import app.support.NameResolver;

import mobile.util.StringUtils;

/**
 * Activity for viewing a single character detail screen.
 */
@SuppressLint("DefaultLocale")
public class FeatureActivity extends BaseActivity implements LinkListener {

    /**
     * Id from the _item_id extra, -1 when absent; it selects the content fragment, the fallback
     * title and the tracking key.
     */
    private int featureId;
    private String title;
    private boolean fragmentBackEnabled = true;

    /**
     * Returns true only when the container's fragment is a ResultListener that reports it handled
     * back; any other fragment, or none, yields false.
     */
    private boolean handleFragmentBack() {
        if (fragmentBackEnabled) {
            // get current fragment
            final Fragment fragment = getSupportFragmentManager().findFragmentById(ViewIds.contentContainer);
            // check result
            if (fragment instanceof ResultListener) {
                // check fragment
                return ((ResultListener) fragment).canHandleBack();
            }
        }
        return false;
    }

    /**
     * Returns the text-content path of the fact sheet when the feature has one, or null when it
     * has none or the query throws.
     */
    private String loadFactSheetPath(final int featureId) {
        try {
            // load fact sheet entry
            final Feature featureItem =
                    getDatabaseHelper().getFeatureDao().getFeature(featureId);
            // check fact sheet flag
            if (featureItem.getHasFactSheet()) {
                // get path
                return ContentPaths.getTextPath(featureItem.getFactSheetPath());
            }
        } catch (final SQLException e) {
            Logger.error(e, "Exception: %s", e.getMessage());
        }
        return null;
    }

    // INTERFACE LinkListener

    @Override
    public boolean shouldInterceptUrlLoading(final WebView view, final String url) {
        Logger.debug("shouldInterceptUrlLoading, url: %s", url);
        if (url.startsWith("file:///android_asset/")) {
            // check for ID links
            final String contentPath = url.substring(22);
            // get links prefix
            final String contentPathPrefix = ContentPaths.getTextPath("");
            // A path under the text-content prefix is looked up as an entity fact sheet; a match
            // opens that entity, while -1 falls through to the intro-content handling.
            if (contentPath.startsWith(contentPathPrefix)) {
                // lookup entity
                final int entityId = IdLookup
                        .getEntityIdByFactSheetPath(contentPath.substring(contentPathPrefix.length()));
                // check result
                if (entityId != -1) {
                    // open entity content
                    EntityIntents.openEntity(this, entityId);
                    return true;
                }
            }
            // handle intro content link
            if (AssetUtils.isAssetPathValid(contentPath)) {
                // open intro activity with content path as data source and back navigation
                final Intent introIntent = new Intent(this, IntroContentActivity.class);
                introIntent.putExtra("_content_path", contentPath);
                introIntent.putExtra("_back_navigation", true);
                introIntent.putExtra("_title", "");
                startActivity(introIntent);
            } else {
                Logger.warn("invalid contentPath or does not exist: %s", contentPath);
            }
            // Asset links are always consumed, even when the path is invalid and nothing opens.
            return true;
        }
        return false;
    }

    // LIFECYCLE

    @Override
    public void onBackPressed() {
        if (handleFragmentBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate
        setContentView(LayoutIds2.activity_container);
        // get character id
        featureId = getIntent().getIntExtra("_item_id", -1);
        // check instance state
        if (savedInstanceState == null) {
            // determine fragment type
            final String factSheetPath = loadFactSheetPath(featureId);
            // The fragment is created only on first creation; after recreation the fragment
            // manager restores the one already in the container, so adding another would stack a
            // duplicate.
            final Fragment fragment;
            if (AppConfig.useFeatureFactSheets() && StringUtils.hasContent(factSheetPath)) {
                fragment = FactSheetFragment.newInstance(factSheetPath);
            } else {
                final Fragment featureFragment =
                        FeatureDetailFragment.newInstance(featureId);
                fragment = featureFragment;
            }
            // add fragment
            final FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            tx.add(ViewIds.contentContainer, fragment);
            tx.commit();
        }
        // setup action bar
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // get title
        title = getIntent().getStringExtra("_title");
        // A blank or missing _title falls back to the feature's name.
        if (StringUtils.isBlankOrNull(title)) {
            title = NameResolver.getFeatureName2(featureId);
        }
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up behaves like back: the fragment gets the first chance, and the activity finishes only
        // when it declines.
        if (item.getItemId() == android.R.id.home) {
            if (handleFragmentBack()) {
                return true;
            }
            // finish activity
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // log character screen view
        if (FeatureFlags.isEnabled()) {
            // get character name
            final String featureName =
                    NameResolver.getFeatureName2(featureId);
            // create key
            final String key =
                    String.format("/feature/%s", NameResolver.toResourceKey(featureName));
            // log screen
            BaseApplication.getInstance().getComponent().trackScreen(this, key);
        }
    }
}
