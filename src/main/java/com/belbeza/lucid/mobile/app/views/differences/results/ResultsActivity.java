/*
 * Hosts a ResultsFragment under a toolbar whose up button acts as back. onCreate inflates the
 * layout and sets up the toolbar, then adds the fragment with the "_entity_ids" and "_feature_ids"
 * lists copied from the launching intent under the same keys. The title comes from the "_title"
 * extra or a default string.
 */
package com.belbeza.lucid.mobile.app.views.differences.results;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;

import base.BaseActivity;

import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;

import app.ui.binding.CoordinatorToolbarThirdBinding;

import fragments.FragmentUtils;

import logging.Logger;

import mobile.util.StringUtils;

import java.util.ArrayList;

public class ResultsActivity extends BaseActivity
{
    private CoordinatorToolbarThirdBinding binding;



    private ResultsFragment findResultsFragment()
    {
        // Null until a fragment has been added; the cast assumes the container holds a
        // ResultsFragment.
        return (ResultsFragment) getSupportFragmentManager().findFragmentById(ViewIds.container);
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

        binding = CoordinatorToolbarThirdBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();

        // Either list may be null when the extra is missing; the fragment then falls back to an
        // empty list.
        final ArrayList<Integer> entityIds  = getIntent().getIntegerArrayListExtra("_entity_ids");
        final ArrayList<Integer> featureIds = getIntent().getIntegerArrayListExtra("_feature_ids");

        // After recreation the fragment manager restores the existing fragment, so a new one is
        // added only when the container is empty.
        if (findResultsFragment() == null)
        {
            final Bundle args = new Bundle();
            args.putIntegerArrayList("_entity_ids", entityIds);
            args.putIntegerArrayList("_feature_ids", featureIds);

            final Fragment f = new ResultsFragment();
            f.setArguments(args);

            FragmentUtils.addFragment(getSupportFragmentManager(), f, ViewIds.container);
        }

        String title = getIntent().getStringExtra("_title");
        // A null or blank extra falls back to the default results title.
        setTitle(StringUtils.isBlankOrNull(title) ? getString(StringIds.resultsTitle) : title);
    }
}
