/*
 * Lets the user pick subsets from two tabs, each tied to a subset type. It returns RESULT_OK after
 * saving the chosen ids, or RESULT_CANCELED otherwise. A SubsetPresenter holds the selections and
 * loads the items for a type, then hands them back through showSubsets to a SubsetAdapter. Taps on
 * the adapter come back through onItemSelected. The presenter is attached in onCreate before any
 * load and detached in onDestroy, and its state and the selected tab are kept in the
 * saved-instance Bundle.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.tabs.TabLayout;
import com.belbeza.lucid.mobile.app.views.subsets.model.BaseItem;

import app.core.ColorIds;
import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;
import base.BaseActivity;
import app.ui.binding.TabbedListBinding;
import app.dialogs.ConfirmDialogFragment;
import listeners.LoadListener;
import listeners.ResultListener2;
import listeners.SubsetSelectionListener;
import logging.Logger;
import app.subsets.SubsetAdapter;
import app.subsets.SubsetPresenter;
import app.subsets.SubsetPresenterImpl;
import app.subsets.SubsetView;
import mobile.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class SubsetsActivity extends BaseActivity implements SubsetView, ResultListener2, SubsetSelectionListener, LoadListener {

    /**
     * When true, showSubsets rebuilds the options menu after each load so the select-all title can
     * follow the new items.
     */
    private boolean optionsMenuDirty = true;
    private TabbedListBinding binding;

    private SubsetAdapter adapter;

    private SubsetPresenter presenter;

    private String title;

    /**
     * True when every id from adapter.getSelectedIds is already selected in the presenter, so an
     * empty id list also gives true; both the select-all toggle and its menu title depend on this.
     */
    private boolean allSubsetsSelected() {
        for (int subsetId : adapter.getSubsetIds()) {
            if (!presenter.isSelected(subsetId)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Position 1 gives type 2, and any other position, including -1 when no tab is selected, gives
     * type 1.
     */
    private byte tabToSubsetType(int tabPosition) {
        switch (tabPosition) {
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    /**
     * Inverse of tabToSubsetType: type 2 opens on tab 1, and every other type opens on tab 0.
     */
    private int subsetTypeToTab(int subsetType) {
        switch (subsetType) {
            case 2:
                return 1;
            default:
                return 0;
        }
    }

    private void refreshData() {

        Logger.debug("refreshData...");

        // Reloads the type of the tab now selected, so the list follows the tab rather than the
        // type from the intent.
        byte subsetType = tabToSubsetType(binding.tabLayout.getSelectedTabPosition());

        // refresh the subsets...

        presenter.loadSubsets(subsetType);
    }

    private void setupToolbar() {

        // setup action bar...

        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setHomeAsUpIndicator(IconResIds.homeAsUpIcon);
        }
    }

    private void setupTabLayout(int tabIndex) {

        // create the subset type tabs...

        Logger.debug("setupTabLayout, tabIndex: %d", tabIndex);

        // The second addTab argument marks the tab selected. The listener is added only after both
        // tabs exist, so this first selection starts no load and onCreate loads explicitly
        // instead.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(getString(StringIds.firstTabLabel)), tabIndex == 0);
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(getString(StringIds.secondTabLabel)), tabIndex == 1);
        binding.tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Logger.debug("onTabSelected, position: %d", tab.getPosition());

                // Each tab switch asks the presenter for that tab's type, and the items come back
                // through showSubsets.
                presenter.loadSubsets(tabToSubsetType(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Logger.debug("onTabReselected, position: %d", tab.getPosition());
            }
        });
    }

    private void showDiscardChangesDialog() {

        Logger.debug("showDiscardChangesDialog...");

        // confirm discarding the changes...

        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(
                3000,
                getString(StringIds.discardChangesMessage));

        // Request code 3000 links the dialog's answer to onResult. The button labels are written
        // into the fragment's arguments after newInstance, so they must be set before show.
        confirmDialogFragment.getArguments().putString("_positive_text", getString(StringIds.positiveButtonLabel));
        confirmDialogFragment.getArguments().putString("_negative_text", getString(StringIds.negativeButtonLabel));

        confirmDialogFragment.show(getSupportFragmentManager(), "_confirm_dialog");
    }

    private void updateConfirmButton() {
        binding.actionButton.setEnabled(presenter.hasSelections());
    }

    /**
     * Toggles every listed subset: if all are selected, each is deselected, otherwise each is
     * selected. For example, with ids 4 and 7 and only 4 selected, both end up selected. The
     * finally block reloads the current tab even if a selection call throws.
     */
    public void doSelectAction() {

        Logger.debug("doSelectAction...");

        try {

            // Worked out once before the loop, because the loop itself changes what
            // allSubsetsSelected would return.
            boolean selected = !allSubsetsSelected();

            for (int subsetId : adapter.getSubsetIds()) {
                onItemSelected(subsetId, selected);
            }
        } finally {

            // refresh the subsets...

            refreshData();
        }
    }

    @Override
    public void showSubsets(byte subsetType, List<BaseItem> items) {

        Logger.debug("onSubsetsLoaded: %s", items);

        try {

            adapter.setItems(items);


        } finally {

            // Rebuilding the menu lets onPrepareOptionsMenu recompute the select-all title, and
            // because it sits in finally it still runs if setItems throws.
            if (optionsMenuDirty) {
                invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onItemSelected(int position, boolean selected) {

        Logger.debug("onItemSelected: %d, selected: %b", position, selected);

        try {

            presenter.setSelected(position, selected);

        } finally {

            // Runs in finally so the button's enabled state, which needs at least one selection,
            // follows the presenter even when setSelected throws.
            updateConfirmButton();
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Serializable data) {

        Logger.debug("onDialogResult, request: %d, result: %d", requestCode, resultCode);

        switch (requestCode) {

            // Only the discard dialog's answer is handled: result -1 drops the pending selections
            // by leaving with RESULT_CANCELED, and any other result keeps the screen open.
            case 3000:
                switch (resultCode) {

                    // user wants to discard changes...

                    case -1:
                        setResult(RESULT_CANCELED);
                        finish();
                        break;

                    default:

                        break;
                }

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // With pending selections, back opens the discard dialog instead of closing at once.
        if (presenter.hasSelections()) {
            showDiscardChangesDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setup the layout...

        binding = TabbedListBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The presenter is created and attached before the tabs, the restore and the first load,
        // all of which call into it.
        presenter = new SubsetPresenterImpl();
        presenter.attach(this);

        // setup the adapter...

        adapter = new SubsetAdapter(this);
        adapter.setListener(this);

        // setup the recycler view

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        binding.actionButton.setOnClickListener(this::onViewClicked);

        // get the extras from the intent...

        title = getIntent().getStringExtra("_title");
        byte subsetType = getIntent().getByteExtra("_subset_type", (byte) 1);

        if (StringUtils.isBlankOrNull(title)) {
            title = getString(StringIds.subsetsTitle);
        }

        int tabIndex = subsetTypeToTab(subsetType);

        Logger.debug("tabIndex: %d", tabIndex);

        // if we have saved state then get the tab index from there...

        if (savedInstanceState != null) {
            // A saved tab position overrides the one taken from the intent, and the presenter's
            // selections are restored before the first load.
            tabIndex = savedInstanceState.getInt("_tab_index", tabIndex);
            presenter.restoreState(savedInstanceState);
        }

        // setup the toolbar and tabbed layout...

        setupToolbar();
        setupTabLayout(tabIndex);

        setTitle(title);

        // configure the button state...

        updateConfirmButton();

        // load the subsets...

        presenter.loadSubsets(tabToSubsetType(tabIndex));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(ColorIds.subsetsMenu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {

        presenter.detach();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;

            case ViewIds.menuSelectAll:
                doSelectAction();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        Logger.debug("onPrepareOptionsMenu...");

        // Shows deselect-all when every listed subset is selected and select-all otherwise, which
        // matches what doSelectAction will do.
        final int menuStringId = allSubsetsSelected() ? StringIds.deselectAllLabel : StringIds.selectAllLabel;

        menu.findItem(ViewIds.menuSelectAll).setTitle(getString(menuStringId));

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // The tab position goes under _tab_index, the key onCreate reads back, followed by the
        // presenter's own state.
        super.onSaveInstanceState(outState);

        // save the tab index...

        outState.putInt("_tab_index", binding.tabLayout.getSelectedTabPosition());

        // save the presenter state...

        presenter.saveState(outState);
    }

    @Override
    public void onViewClicked(View view) {

        Logger.debug("onViewClicked...");

        switch (view.getId()) {

            case ViewIds.action_button:

                // With selections, the ids are saved through the presenter and RESULT_OK is set;
                // with none, RESULT_CANCELED is set. In both cases the activity finishes.
                if (presenter.hasSelections()) {

                    // save the selected subset ids and return...

                    presenter.saveSelections(presenter.getSelectedSubsetIds());
                    setResult(RESULT_OK);

                } else {

                    setResult(RESULT_CANCELED);
                }

                finish();
                break;
        }
    }
}
