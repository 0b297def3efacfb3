/*
 * Lets the user swipe through every state of the feature that the requested state belongs to, one
 * fact sheet fragment per page, starting on the requested state. stateIds is loaded once in
 * onCreate and shared by the adapter, the page change listener and onResume. While resumed the
 * activity listens on the event bus for discarded and restored entities and reports each as a long
 * snackbar. It also reports an analytics screen key on resume and on each page change.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.LayoutIds;
import app.core.ViewIds;
import app.support.ContentPaths;
import app.support.NameResolver;
import app.support.ResourceUtils;

import analytics.FeatureFlags;

import com.belbeza.lucid.mobile.core.model.State;

import base.BaseActivity;
import factsheet.FactSheetFragment;
import logging.Logger;
import mobile.util.CollectionUtils;
import mobile.util.StringUtils;
import events.Event;
import events.EventBus;
import events.EventListener;
import helpers.SnackbarUtils;

import java.sql.SQLException;
import java.util.List;

public class StatePagerActivity extends BaseActivity implements EventListener {

    /**
     * Raw list of Integer state ids whose index is the page position; it stays null if the
     * database lookup fails.
     */
    private List stateIds;
    private int featureId;
    private String title;
    private StatePagerAdapter adapter;
    private ViewPager pager;
    private View emptyView;

    /**
     * Returns null when the state has no fact sheet or the query throws, which makes getItem fall
     * back to the fragment keyed by state id.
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

    private void showStatusMessage(String message) {
        final boolean l = true;
        showMessageOnUi(message, l);
    }

    /**
     * Posts the snackbar to the UI thread so it is built there whichever thread calls this;
     * emptyView serves as its anchor view.
     */
    private void showMessageOnUi(final String m, final boolean l) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int duration = l ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;
                SnackbarUtils.show(SnackbarUtils.make(emptyView, m, duration));
            }
        });
    }

    @Override
    public void onEvent(String eventName, Event event) {
        String message;

        // Event data is the count as an Integer; a count of 1 picks the singular resource, so 1
        // discard uses status_entity_discarded and 3 use status_entities_discarded, each formatted
        // with the count and the current total.
        if ("entities_discarded".equals(eventName)) {
            int discardCount = (Integer) event.getData();

            int totalCount = getEntityCounts().getTotal();

            message = ResourceUtils.getFormattedStringByName(
                    discardCount == 1 ? "status_entity_discarded" : "status_entities_discarded",
                    discardCount, totalCount);
        } else if ("entities_restored".equals(eventName)) {
            int restoreCount = (Integer) event.getData();

            int resultCount = getEntityCounts().getTotal();

            message = ResourceUtils.getFormattedStringByName(
                    restoreCount == 1 ? "status_entity_restored" : "status_entities_restored",
                    restoreCount, resultCount);
        } else {
            // Any other event name is ignored and shows nothing.
            return;
        }

        showStatusMessage(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.STATE_PAGER_ACTIVITY);

        int stateId = getIntent().getIntExtra("_item_id", -1);
        try {
            featureId = BaseActivity.getDatabaseHelper().getStateDao().getFeatureId(stateId);
            // On SQLException stateIds may stay null; getCount then reports 0 pages and the
            // lookup below is skipped.
            stateIds = BaseActivity.getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);
        } catch (SQLException e) {
            Logger.e(e, "Exception: %s", e.getMessage());
        }

        adapter = new StatePagerAdapter(getSupportFragmentManager());

        pager = findViewById(ViewIds.PAGER);
        pager.addOnPageChangeListener(new StatePageChangeListener());
        pager.setAdapter(adapter);

        emptyView = findViewById(ViewIds.EMPTY_VIEW);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        title = getIntent().getStringExtra("_title");
        if (StringUtils.isBlankOrNull(title)) {
            title = NameResolver.getFeatureName2(featureId);
        }
        actionBar.setTitle(title);

        int index = 0;
        // stateId is boxed to an Integer for contains and indexOf, so matching is by value; with
        // ids [4, 7, 9] and stateId 7 the pager opens on page 1, while -1 or an absent id opens
        // page 0.
        if (stateId != -1 && stateIds != null && stateIds.contains(stateId)) {
            index = stateIds.indexOf(stateId);
        }

        pager.setCurrentItem(index);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registrations in onResume so discard and restore events are handled only
        // while the activity is in the foreground.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register("entities_discarded", this);
        EventBus.getDefault().register("entities_restored", this);

        if (FeatureFlags.isEnabled()) {
            // With no state ids the key is built for state id -1.
            int stateId = -1;
            if (CollectionUtils.isNotEmpty(stateIds)) {
                stateId = (Integer) stateIds.get(pager.getCurrentItem());
            }

            String featureName = NameResolver.getFeatureName2(featureId);
            String stateName = NameResolver.getStateName2(stateId);
            String screenKey = String.format("/feature/%s/state/%s",
                    NameResolver.toResourceKey(featureName),
                    NameResolver.toResourceKey(stateName));

            BaseApplication.getInstance().getComponent().trackScreen(this, screenKey);
        }
    }

    /**
     * FragmentStatePagerAdapter creates a page's fragment through getItem when needed and may
     * destroy pages away from the current one, saving their state, so getItem can run again for
     * the same position.
     */
    private class StatePagerAdapter extends FragmentStatePagerAdapter {

        public StatePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.d("destroyItem, position: %d", position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Zero pages when the id list could not be loaded, so getItem is not asked for any
            // position then.
            if (stateIds != null) {
                return stateIds.size();
            }
            return 0;
        }

        @Override
        public Fragment getItem(int position) {
            Logger.d("getItem, position: %d", position);
            int stateId = (Integer) stateIds.get(position);

            String contentPath = readFactSheetPath(stateId);
            Logger.d("contentPath: %s", contentPath);

            Fragment fragment;
            if (AppConfig.isFactSheetEnabled() && StringUtils.hasContent(contentPath)) {
                fragment = FactSheetFragment.newInstance(contentPath);
            } else {
                fragment = app.content.FactSheetFragment.newInstance(stateId);
            }

            return fragment;
        }
    }

    /**
     * Reports the analytics key for each page the user moves to, built the same way as in onResume
     * but from the selected position.
     */
    private class StatePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (FeatureFlags.isEnabled()) {
                int stateId = -1;
                if (CollectionUtils.isNotEmpty(stateIds)) {
                    stateId = (Integer) stateIds.get(position);
                }

                String featureName = NameResolver.getFeatureName2(featureId);
                String stateName = NameResolver.getStateName2(stateId);
                String screenKey = String.format("/feature/%s/state/%s",
                        NameResolver.toResourceKey(featureName),
                        NameResolver.toResourceKey(stateName));

                BaseApplication.getInstance().getComponent().trackScreen(StatePagerActivity.this, screenKey);
            }
        }
    }
}
