/*
 * Shows a searchable list of factsheets: an EntityListFragment in the container, plus a search bar
 * that the options menu shows and hides. Each change to the search text filters the list at once;
 * the keyboard's search action filters again with the current text and hides the keyboard; the
 * bar's own button hides the bar. searchVisible records whether the bar is shown, and the menu
 * toggle uses it. The listeners look up the fragment on every event, so they rely on the list
 * fragment that onCreate adds before setupSearch runs.
 */
package com.belbeza.lucid.mobile.app.views.factsheets;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import base.BaseActivity;
import app.core.IconResIds;
import app.core.MenuIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.ui.binding.ToolbarBinding;
import entities.ui.EntityListFragment;
import fragments.FragmentUtils;
import app.support.KeyboardUtils;
import logging.Logger;
import mobile.util.StringUtils;

/** Displays a searchable list of factsheets. */
public class FactsheetsActivity extends BaseActivity {

    private ToolbarBinding binding;

    private String title;
    /**
     * Starts false, so the first setupSearch call hides the bar and keyboard. Every show or hide
     * goes through setSearchVisible, which keeps this flag in step with the bar.
     */
    private boolean searchVisible = false;

    /**
     * Returns null if nothing has been added to the container; the cast throws if a different
     * fragment type is there.
     */
    private EntityListFragment getSearchFragment()
    {
        return (EntityListFragment) getSupportFragmentManager().findFragmentById(ViewIds.container);
    }

    /** Closes the search bar when its button is clicked. */
    private void onSearchClick(View view) {

        // hide the search input
        setSearchVisible(false);
    }

    /** Handle search action keyboard events. */
    private boolean onEditorAction(TextView view, int actionId, KeyEvent event)
    {
        // log
        Logger.d("onEditorAction: %d", actionId);
        // Returns true for every action id, so other keyboard actions such as done are consumed
        // without filtering.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onSearchSubmit();
        }

        return true;
    }

    /** Filters the list on the current search query. */
    private void onSearchSubmit()
    {
        // Filters with the text currently in the input, the same text the watcher last applied,
        // and then hides the keyboard, which typing alone does not do.
        Logger.d("onSearchSubmit...");

        // get the search query
        String query = binding.includedBinding.searchInput.getText().toString();

        // apply filters on the factsheets fragment
        getSearchFragment().filterEntities(query);

        // hide the keyboard
        KeyboardUtils.hideKeyboard(binding.includedBinding.searchInput);
    }

    /** Update the fragment filter as the search text is being changed. */
    private void onSearchTextChanged(CharSequence query)
    {
        // Runs on every keystroke; clearing the field passes an empty string to filterEntities.
        Logger.d("onSearchTextChanged: %s", query);

        // apply filters on the factsheets fragment
        getSearchFragment().filterEntities(query.toString());
    }

    /** @param visible Show search input if true, hide if false. */
    private void setSearchVisible(boolean visible)
    {
        Logger.d("setSearchVisible: %b", visible);

        // Only focus and the keyboard are needed here, so the plain View type is enough for the
        // input.
        View input = binding.includedBinding.searchInput;
        if (visible) {
            // Focus is requested before the keyboard is toggled so typing goes to the search
            // input.
            input.requestFocus();

            // show the keyboard
            KeyboardUtils.toggleKeyboard(binding.includedBinding.searchInput);
        }
        else {

            // hide the keyboard
            KeyboardUtils.hideKeyboard(input);
        }

        // show the search bar
        binding.includedBinding.container.setVisibility(visible ? View.VISIBLE : View.GONE);

        // set visibility setting
        searchVisible = visible;
    }

    private void setupToolbar()
    {
        setSupportActionBar(binding.toolbar);

        // get the actionbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // show the up button
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(IconResIds.iconFactsheets);
        }
    }

    /**
     * Must run after the binding is inflated, because it reads the included search views.
     */
    private void setupSearch()
    {
        // apply visibility states
        setSearchVisible(searchVisible);

        // add listener for search click
        binding.includedBinding.frame.setOnClickListener(this::onSearchClick);

        // add listener for search action keyboard events
        binding.includedBinding.searchInput.setOnEditorActionListener(this::onEditorAction);

        // add listener so search results update as user types
        binding.includedBinding.searchInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            // The full current text is passed on, not just the changed span that start, before and
            // count describe.
            @Override
            public void onTextChanged(CharSequence query, int start, int before, int count) {
                // update filter
                onSearchTextChanged(query);
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Up behaves exactly like back, returning to whatever screen opened this one.
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Logger.d("onCreate...");
        super.onCreate(savedInstanceState);

        // initialize binding
        binding = ToolbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setup toolbar
        setupToolbar();

        // create the search fragment
        if (getSearchFragment() == null)
        {
            // On recreation the fragment manager restores the existing list, so this null check
            // prevents adding a duplicate.
            EntityListFragment search = new EntityListFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), search, ViewIds.container);
        }

        // setup search toolbar
        setupSearch();

        // get the title
        title = getIntent().getStringExtra("_title");
        // A missing or blank "_title" extra falls back to the default factsheets title string.
        if (StringUtils.isBlankOrNull(title)) {
            title = getString(StringIds.titleFactsheets);
        }

        // set the title
        setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // inflate menu items
        MenuInflater inflater = getMenuInflater();
        // The inflated menu supplies the search action item that onOptionsItemSelected handles.
        inflater.inflate(MenuIds.factsheets, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        Logger.d("onOptionsItemSelected, itemId: %d", itemId);

        // handle actions
        if (itemId == ViewIds.actionSearch) {
            // toggle visibility
            setSearchVisible(!searchVisible);
            // For example, with the bar hidden a tap shows it and opens the keyboard, and a second
            // tap hides both; the event is consumed either way.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
