/*
 * Hosts a FeaturesFragment under a toolbar whose up button acts as back. onCreate inflates the
 * layout and sets up the toolbar, then adds the fragment with the "_feature_ids" list from the
 * launching intent and sets the title from the "_title" extra or a default string.
 */
package com.belbeza.lucid.mobile.app.views.differences.features;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;

import app.ui.binding.CoordinatorToolbarAltBinding;

import app.features.FeaturesFragment;

import fragments.FragmentUtils;

import logging.Logger;

import mobile.util.StringUtils;

import java.util.ArrayList;

public class FeaturesActivity extends BaseActivity
{
    private CoordinatorToolbarAltBinding binding;



    private FeaturesFragment findFeaturesFragment()
    {
        // Null until a fragment has been added to the container; the cast assumes only a
        // FeaturesFragment is placed there.
        return (FeaturesFragment) getSupportFragmentManager().findFragmentById(ViewIds.container);
    }



    private void setupToolbar()
    {
        setSupportActionBar(binding.toolbar);
        final ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setHomeAsUpIndicator(IconResIds.homeAsUpIcon);
        }
    }



    @Override
    public boolean onSupportNavigateUp()
    {
        // Up navigation reuses the back behaviour and reports the event as handled.
        onBackPressed();
        return true;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.d("onCreate...");
        super.onCreate(savedInstanceState);

        binding = CoordinatorToolbarAltBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();

        // May be null when the intent carries no such extra; it is passed on unchanged.
        final ArrayList<Integer> featureIds = getIntent().getIntegerArrayListExtra("_feature_ids");
        Logger.i("featureIds: %s", featureIds);

        // After recreation the fragment manager restores the earlier fragment, so a new one is
        // added only when the container is empty and the restored one keeps its first arguments.
        if (findFeaturesFragment() == null)
        {
            final Bundle args = new Bundle();
            args.putIntegerArrayList("_feature_ids", featureIds);

            final Fragment f = new FeaturesFragment();
            f.setArguments(args);

            FragmentUtils.addFragment(getSupportFragmentManager(), f, ViewIds.container);
        }

        String title = getIntent().getStringExtra("_title");
        // A null or blank extra falls back to the default features title.
        setTitle(StringUtils.isBlankOrNull(title) ? getString(StringIds.featuresTitle) : title);
    }
}
