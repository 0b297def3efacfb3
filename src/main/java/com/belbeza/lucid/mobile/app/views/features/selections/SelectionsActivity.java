/*
 * Screen that shows a FeatureFragment beneath a toolbar and titles itself from the "_title" intent
 * extra. The fragment is created only when none is found under ViewIds.selectionsFragment, so a
 * recreated activity keeps the fragment the fragment manager restored instead of adding a second
 * one.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;
import base.BaseActivity;
import app.ui.binding.ToolbarFrameBinding2;
import app.feature2.FeatureFragment;
import fragments.FragmentUtils;
import mobile.util.StringUtils;

public class SelectionsActivity extends BaseActivity {

    private ToolbarFrameBinding2 binding;
    /** Filled by SelectionsActivity_ViewBinding. */
    Toolbar mToolbar;
    private String title;

    /**
     * Returns null until the fragment has been added under this id.
     */
    private FeatureFragment getSelectionsFragment() {
        return (FeatureFragment) getSupportFragmentManager().findFragmentById(ViewIds.selectionsFragment);
    }

    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(IconResIds.upIndicator);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ToolbarFrameBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setupToolbar();

        if (null == getSelectionsFragment()) {
            FeatureFragment selectionsFragment = new FeatureFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), selectionsFragment, ViewIds.selectionsFragment);
        }

        // A blank or missing extra falls back to the default selections title.
        title = getIntent().getStringExtra("_title");
        if (StringUtils.isBlankOrNull(title)) {
            title = getString(StringIds.selectionsTitle);
        }

        setTitle(title);
    }
}
