/*
 * Shows the fact sheet of a single state, whose id arrives in the _item_id extra, inside a
 * fragment container with an up button and a title. onCreate looks up the state's feature id for
 * analytics and chooses between two fact sheet fragments by whether a fact sheet path exists and
 * the fact sheet feature is enabled. Back and home presses first offer the back action to the
 * shown fragment. Asset links clicked in a web view open IntroContentActivity instead of loading
 * in place.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.LayoutIds;
import app.core.ViewIds;
import app.support.AssetUtils;
import app.support.ContentPaths;
import app.support.NameResolver;

import analytics.FeatureFlags;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.State;

import base.BaseActivity;
import factsheet.FactSheetFragment;
import logging.Logger;
import mobile.util.StringUtils;
import callbacks.LinkListener;
import listeners.ResultListener;

import java.sql.SQLException;

public class StateActivity extends BaseActivity implements LinkListener {

    private int stateId;
    private int featureId;
    private String title;
    private boolean handleFragmentBack = true;

    /**
     * Returns true only when the fragment in the container implements ResultListener and its
     * handleBack consumed the press; callers then skip their own back handling.
     */
    private boolean tryPopFragment() {
        if (handleFragmentBack) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentById(ViewIds.FRAGMENT_CONTAINER);
            if (fragment instanceof ResultListener) {
                if (((ResultListener) fragment).handleBack()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the state has no fact sheet or the query throws; a null path makes
     * onCreate use the fallback fragment keyed by state id.
     */
    private String readFactSheetPath(int stateId) {
        try {
            State state = BaseActivity.getDatabaseHelper().getStateDao().getState(stateId);
            if (state.getHasFactSheet()) {
                return ContentPaths.getTextPath(state.getFactSheetPath());
            }
        } catch (SQLException e) {
            Logger.e(e, "Exception: %s", e.getMessage());
        }
        return null;
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView webView, String url) {
        Logger.d("shouldInterceptUrlLoading: %s", url);

        String assetPrefix = "file:///android_asset/";

        if (url.startsWith(assetPrefix)) {
            String contentPath = url.substring(assetPrefix.length());
            if (!AssetUtils.isAssetPathValid(contentPath)) {
                Logger.warn("invalid contentPath or does not exist: %s", contentPath);
            } else {

                Intent intent = new Intent(StateActivity.this, IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }
            // True is returned for every asset URL, valid or not, so the web view never loads an
            // asset link itself; other URLs return false and load normally.
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if (tryPopFragment()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.STATE_ACTIVITY);

        stateId = getIntent().getIntExtra("_item_id", -1);
        try {
            // If the lookup throws, featureId keeps its default of 0, which then feeds the
            // analytics key in onResume.
            featureId = BaseActivity.getDatabaseHelper().getStateDao().getFeatureId(stateId);
        } catch (SQLException e) {
            Logger.e(e, "Exception: %s", e.getMessage());
        }

        // A restored activity gets its fragment back from the fragment manager, so adding only on
        // first creation keeps the container from holding a duplicate.
        if (savedInstanceState == null) {

            String contentPath = readFactSheetPath(stateId);

            Fragment fragment;
            if (AppConfig.isFactSheetEnabled() && StringUtils.hasContent(contentPath)) {
                fragment = FactSheetFragment.newInstance(contentPath);
            } else {
                fragment = app.content.FactSheetFragment.newInstance(stateId);
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(ViewIds.FRAGMENT_CONTAINER, fragment);
            transaction.commit();
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // A blank or missing _title extra falls back to the state's resolved name.
        title = getIntent().getExtras().getString("_title");
        if (StringUtils.isBlankOrNull(title)) {
            title = NameResolver.getStateName2(stateId);
        }
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Logger.d("onOptionsItemSelected, itemId: %d", itemId);
        if (itemId == android.R.id.home) {
            // Home behaves like back here: a fragment that handles it keeps the activity open,
            // otherwise the activity finishes.
            if (tryPopFragment()) {
                return true;
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (FeatureFlags.isEnabled()) {
            String featureName = NameResolver.getFeatureName2(featureId);
            String stateName = NameResolver.getStateName2(stateId);
            // Builds a key such as /feature/<feature key>/state/<state key> from the resolved
            // names, and reports it only while the feature flag is on.
            String screenKey = String.format("/feature/%s/state/%s",
                    NameResolver.toResourceKey(featureName),
                    NameResolver.toResourceKey(stateName));

            BaseApplication.getInstance().getComponent().trackScreen(this, screenKey);
        }
    }
}
