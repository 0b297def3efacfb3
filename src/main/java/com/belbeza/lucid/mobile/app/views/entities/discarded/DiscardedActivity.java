/*
 * Hosts the discarded-entities list under a toolbar and sets the screen title. onCreate inflates
 * the toolbar-and-frame layout, configures the action bar, adds a DiscardedFragment to the
 * container only when none is already there, and then resolves the title from the launching
 * intent. The toolbar's up button is routed to the back action, so it returns to whatever screen
 * opened this one.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import base.BaseActivity;
import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.ui.binding.ToolbarFrameBinding;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedFragment;
import fragments.FragmentUtils;
import mobile.util.StringUtils;

/** Displays all discarded entities. */
public class DiscardedActivity extends BaseActivity {

    /**
     * Comes from the "_title" intent extra, or from the default discarded title string when that
     * extra is missing or blank.
     */
    private String title;
    private ToolbarFrameBinding binding;

    /**
     * Returns null before the first add; the cast throws ClassCastException if some other fragment
     * type sits in the container.
     */
    private DiscardedFragment getListFragment()
    {
        return (DiscardedFragment) getSupportFragmentManager().findFragmentById(ViewIds.frameContainer);
    }

    private void setupToolbar()
    {
        setSupportActionBar(binding.toolbar);

        // get the actionbar
        ActionBar actionBar = getSupportActionBar();
        // When no action bar is available, the up button and icon setup are skipped and the screen
        // still works.
        if (actionBar != null) {
            // show the up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(IconResIds.iconDiscarded);
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up behaves exactly like back, so there is no fixed parent screen.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // initialize binding
        binding = ToolbarFrameBinding.inflate(getLayoutInflater());
        // The content must be set before setupToolbar, because the toolbar is read from this
        // binding.
        setContentView(binding.getRoot());

        // setup toolbar
        setupToolbar();

        // create the discarded fragment
        if (getListFragment() == null)
        {
            // After a configuration change the fragment manager restores the existing fragment, so
            // the null check prevents stacking a second list on top of it.
            DiscardedFragment discarded = new DiscardedFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), discarded, ViewIds.frameContainer);
        }

        // get the title
        title = getIntent().getStringExtra("_title");
        // A blank extra such as "  " is treated like a missing one and replaced by the default.
        if (StringUtils.isBlankOrNull(title)) {
            title = getString(StringIds.titleDiscarded);
        }

        // set the title
        setTitle(title);
    }
}
