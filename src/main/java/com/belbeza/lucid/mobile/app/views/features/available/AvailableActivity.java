/*
 * Hosts the list of available features under a coordinator-layout toolbar and sets the screen
 * title. onCreate inflates the layout, configures the action bar, adds a FeatureListFragment to
 * the container only when none is there yet, and then takes the title from the intent or falls
 * back to a default. The toolbar's up button behaves like back.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import base.BaseActivity;
import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.ui.binding.CoordinatorToolbarBinding;
import app.features2.FeatureListFragment;
import fragments.FragmentUtils;
import mobile.util.StringUtils;

/** Displays the available features. */
public class AvailableActivity extends BaseActivity {

    private String title;
    private CoordinatorToolbarBinding binding;
    /** Filled by AvailableActivity_ViewBinding. */
    Toolbar mToolbar;

    /**
     * Returns null before the first add; the cast throws if a different fragment type sits in the
     * container.
     */
    private FeatureListFragment getListFragment()
    {
        return (FeatureListFragment) getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    private void setupToolbar()
    {
        setSupportActionBar(binding.toolbar);

        // get the actionbar
        ActionBar actionBar = getSupportActionBar();
        // When no action bar is available, the up button and icon setup are skipped.
        if (actionBar != null) {
            // show the up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(IconResIds.iconAvailable);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up simply goes back, so there is no fixed parent screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initialize binding
        binding = CoordinatorToolbarBinding.inflate(getLayoutInflater());
        // Must come before setupToolbar, which reads the toolbar from this binding.
        setContentView(binding.getRoot());

        // setup toolbar
        setupToolbar();

        // create the features fragment
        if (getListFragment() == null)
        {
            // The null check keeps a restored fragment after recreation instead of adding a second
            // one.
            FeatureListFragment features = new FeatureListFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), features, ViewIds.container);
        }

        // get the title
        title = getIntent().getStringExtra("_title");
        // A missing or blank "_title" extra, such as "  ", falls back to the default available
        // title string.
        if (StringUtils.isBlankOrNull(title)) {
            title = getString(StringIds.titleAvailable);
        }

        // set the title
        setTitle(title);
    }
}
