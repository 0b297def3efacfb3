/*
 * Runs a search screen made of a SearchView bar over one RecyclerView, whose adapter switches
 * between mode 1, which lists past queries, and mode 0, which lists results. A submitted query is
 * trimmed and sent to the presenter along with three option flags. The presenter answers through
 * showResults, which saves the query to the persisted history and fills the results list that the
 * adapter reads through a DataSource. Tapping a history row runs that query again, and tapping a
 * result opens the entity screen, either paged or single. The options sheet edits the flags, and
 * the last query and the flags are kept across recreation through the saved-instance bundle, with
 * onResume replaying the query.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;

import base.BaseActivity;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;
import com.belbeza.lucid.mobile.app.views.search.model.SearchHistory;
import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;
import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResults;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.IntResIds;
import app.core.StringIds;
import app.core.ViewIds;

import app.ui.data.DataSource;

import app.ui.binding.SearchBarBinding;

import listeners.LoadListener;

import logging.Logger;

import menu.ui.MenuDialogFragment;
import menu.ui.MenuItemListener;

import search.Presenter;
import app.search.SearchHistoryStore;
import app.search.SearchPresenter;
import app.search.SearchResultsView;
import app.search.SearchSettings;

import mobile.util.StringUtils;

import app.support.KeyboardUtils;
import app.support.ResourceUtils;
import app.support.TextUtils2;
import app.support.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the presenter's view, as the listener for the options sheet's items, and as a
 * LoadListener whose loading callback only logs.
 */
public class SearchActivity extends BaseActivity
        implements SearchResultsView, MenuItemListener, LoadListener {

    /**
     * Inflated first in onCreate; the search view, the results list and both toolbar buttons are
     * all reached through it.
     */
    private SearchBarBinding binding;

    // views that SearchActivity_ViewBinding binds:
    android.view.ViewGroup mSearchToolbar;
    SearchView mSearchView;
    android.widget.ImageButton mBackButton;
    android.widget.ImageButton mOptionsButton;
    androidx.recyclerview.widget.RecyclerView mRecyclerView;

    private Presenter presenter;
    private SearchResultsAdapter resultsAdapter;

    /**
     * Null until the first results arrive, and the results DataSource reports a count of 0 while
     * it is null; clearResults empties it in place.
     */
    private List<SearchResult> results;
    /**
     * Rebuilt as a fresh list from SearchHistoryStore on create and after every shown result; read
     * by the history DataSource and indexed by position when a history row is clicked.
     */
    private List<String> queryHistory;
    /**
     * Set from the launching intent or from the query echoed back with the results; saved under
     * _last_query, replayed in onResume and sent to opened entities for highlighting.
     */
    private String lastQuery;

    // search options:
    private boolean matchAllWords = SearchSettings.isMatchAllWordsDefault();
    /**
     * Only takes effect when at least one feature is selected; otherwise submitSearchQuery sends
     * false in its place.
     */
    private boolean searchRemainingItems = SearchSettings.isSearchRemainingItemsDefault();
    private boolean sortByResultCount = SearchSettings.isSortByResultCount();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = SearchBarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());

        presenter = new SearchPresenter();
        // Attached here and detached in onDestroy, so the presenter's callbacks into this view are
        // limited to the activity's lifetime.
        presenter.attachView(this);

        resultsAdapter = new SearchResultsAdapter(
                this, Glide.with(this));

        // One click handler serves both modes; onResultItemClicked reads the adapter's mode to
        // decide whether a row is a result or a history entry.
        resultsAdapter.setClickListener(view -> onResultItemClicked(view));
        resultsAdapter.setResultsDataSource(new DataSource() {

            @Override
            public SearchResult getDataItemAt(int index) {
                return results.get(index);
            }

            @Override
            public int getDataCount() {
                return results != null
                        ? results.size()
                        : 0;
            }
        });
        resultsAdapter.setHistoryDataSource(new DataSource() {

            @Override
            public String getDataItemAt(int index) {
                return queryHistory.get(index);
            }

            @Override
            public int getDataCount() {
                return queryHistory != null
                        ? queryHistory.size()
                        : 0;
            }
        });

        // start with the history view (mode 1):
        resultsAdapter.setViewMode(1);
        binding.resultsList.setLayoutManager(
                new LinearLayoutManager(this));
        binding.resultsList.setAdapter(resultsAdapter);

        // load saved query if any:
        if (savedInstanceState != null) {
            // Restored before handleIntent runs, so a query carried by an ACTION_SEARCH or
            // ACTION_VIEW intent overwrites this saved one.
            lastQuery = savedInstanceState.getString("_last_query");

            // retrieve search options:
            matchAllWords = savedInstanceState.getBoolean(
                    "_match_all_words", SearchSettings.isMatchAllWordsDefault());
            searchRemainingItems = savedInstanceState.getBoolean(
                    "_search_remaining_items", SearchSettings.isSearchRemainingItemsDefault());
            sortByResultCount = savedInstanceState.getBoolean(
                    "_sort_result_count", SearchSettings.isSortByResultCount());
        }

        setupSearchView();
        // Puts the adapter back in history mode and refreshes it, whatever mode was set above.
        loadSearchHistory();

        // listen for view clicks:
        binding.leadingButton.setOnClickListener(this::onViewClicked);
        binding.trailingButton.setOnClickListener(this::onViewClicked);

        // Only stores the query; the search itself runs when onResume replays lastQuery.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy so the presenter drops its reference to this view first.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.d("onNewIntent: %s", intent);

        // Only updates lastQuery; onResume, which Android calls after onNewIntent, submits it.
        handleIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume...");

        // simulate search if any:
        if (StringUtils.hasContent(lastQuery)) {
            // Passing true goes through onQueryTextSubmit, so the search runs again with the
            // current flags and the keyboard is hidden.
            binding.searchView.setQuery(lastQuery, true);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreate, or the restored values fall back
        // to the SearchSettings defaults.
        outState.putString("_last_query", lastQuery);

        // save current search options:
        outState.putBoolean("_match_all_words", matchAllWords);
        outState.putBoolean("_search_remaining_items", searchRemainingItems);
        outState.putBoolean("_sort_result_count", sortByResultCount);
    }

    @Override
    public void onViewClicked(View view) {
        Logger.d("onViewClicked...");
        if (view.getId() == ViewIds.showResultsButton) {
            // Switches to results mode without searching again, showing whatever the results list
            // already holds.
            resultsAdapter.setViewMode(0);
            resultsAdapter.notifyDataSetChanged();

        } else if (view.getId() == ViewIds.leadingButton) {
            Logger.d("onViewClicked: back_button");
            onBackPressed();

        } else if (view.getId() == ViewIds.trailingButton) {
            Logger.d("onViewClicked: options_button");

            // hide keyboard if any:
            setSearchFocus(false);

            // Same tag that showOptionsMenu and dismissOptionsMenu use, so the options button
            // works as a toggle: a second tap closes the open sheet.
            String tag = "_bottom_menu";
            if (hasFragment(tag)) {
                dismissOptionsMenu();

            } else {
                showOptionsMenu();
            }
        }
    }

    @Override
    public void onItemClick(int position, BaseMenuItem menuItem) {
        Logger.d("onMenuItemSelected: %d", position);

        // view type 3: toggle item
        if (menuItem.getViewType() == 3) {
            ToggleMenuItem toggleMenuItem = (ToggleMenuItem) menuItem;
            boolean reloadResults = false;

            if (toggleMenuItem.getActionId() == ViewIds.matchAllWordsToggle) {
                // Records whether the value actually changed, so choosing the current state again
                // starts no search; for example, matchAllWords false and the toggle reporting true
                // gives reloadResults true.
                reloadResults = matchAllWords != toggleMenuItem.isValue();
                matchAllWords = toggleMenuItem.isValue();

            } else if (toggleMenuItem.getActionId() == ViewIds.searchRemainingItemsToggle) {
                reloadResults = searchRemainingItems != toggleMenuItem.isValue();
                searchRemainingItems = toggleMenuItem.isValue();

            } else if (toggleMenuItem.getActionId() == ViewIds.sortResultCountToggle) {
                reloadResults = sortByResultCount != toggleMenuItem.isValue();
                sortByResultCount = toggleMenuItem.isValue();
            }

            // Searches again only while the adapter shows results (mode 0) and without hiding the
            // keyboard; in history mode the new flag simply applies to the next search.
            if (reloadResults && isQueryEmpty()) {
                submitSearchQuery(lastQuery, false);
            }
        }
    }

    /**
     * Leaves the adapter in results mode with nothing listed until showResults fills it.
     */
    public void clearResults() {
        // clear current cache first:
        if (results != null) {
            results.clear();
        }
        resultsAdapter.setViewMode(0);
        resultsAdapter.clearResults();
    }

    @Override
    public void showResults(SearchResults searchResults) {
        Logger.d("onSearchResults: %s", searchResults);

        // save last query:
        lastQuery = searchResults.getQuery();

        // add query to history:
        saveQueryToHistory(lastQuery);

        try {
            // A new list, so the in-place clear in clearResults empties this copy and not the list
            // held by searchResults.
            results = new ArrayList<>();
            results.addAll(searchResults.getResults());

            resultsAdapter.setSearchResults(searchResults);
            resultsAdapter.setViewMode(0);

        } finally {
            // In finally, so the adapter is notified even if copying or setting the results throws
            // partway through.
            resultsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        Logger.d("showLoading: %b", loading);
    }

    private void loadSearchHistory() {
        SearchHistory searchHistory = SearchHistoryStore.load();

        queryHistory = new ArrayList<>();
        // A null query list from the store gives an empty history instead of a null field.
        if (searchHistory.getQueries() != null) {
            queryHistory.addAll(searchHistory.getQueries());
        }

        // refresh adapter:
        resultsAdapter.setViewMode(1);
        resultsAdapter.notifyDataSetChanged();
    }

    private void setSearchFocus(boolean focus) {
        Logger.d("focusSearchView: %b", focus);

        if (focus) {
            binding.searchView.requestFocus();
            KeyboardUtils.toggleKeyboard(binding.searchView);

        } else {
            binding.searchView.clearFocus();
            // The clear button is hidden together with the focus, so a blurred bar shows no clear
            // control.
            updateClearButton(false);
            KeyboardUtils.hideKeyboard(binding.searchView);
        }
    }

    /**
     * True when at least one feature is selected in the player state; this controls both the
     * remaining-items toggle and its flag.
     */
    private boolean hasCategories() {
        return BaseApplication.getInstance().getPlayerState().countSelectedFeatures() > 0;
    }

    private void handleIntent(Intent intent) {
        Logger.d("handleIntent, action: %s", intent.getAction());

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            // ACTION_SEARCH takes the query extra unchanged.
            String query = intent.getStringExtra(SearchManager.QUERY);
            Logger.d("handleIntent, action_search: %s", query);
            lastQuery = query;

        } else if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            Uri data = intent.getData();
            String lastSegment = data.getLastPathSegment();
            Logger.d("handleIntent, action_view: %s", lastSegment);

            // ACTION_VIEW uses the last path segment of the data URI, passed through
            // capitalizeFirst, as the query.
            lastQuery = TextUtils2.capitalizeFirst(lastSegment);
        }
    }

    private boolean isQueryEmpty() {
        // True in results mode (0) and false in history mode (1); callers use it to decide what a
        // row click or an option change means.
        return resultsAdapter.getViewMode() == 0;
    }

    private void dismissOptionsMenu() {

        // get the dialog:
        Fragment fragment = getSupportFragmentManager()
                .findFragmentByTag("_bottom_menu");

        // The sheet may already be gone, hence the null check before the cast.
        if (fragment != null) {
            ((AppCompatDialogFragment) fragment).dismiss();
        }
    }

    private void onResultItemClicked(View view) {
        int position, entityId;

        // In results mode the row carries its entity id as a tag, and the keyboard is hidden
        // before the entity screen opens.
        if (isQueryEmpty()) {
            KeyboardUtils.hideKeyboardForActivity(this);
            entityId = ViewUtils.getTagInt(view, ViewIds.tag_item_id);
            openEntityView(entityId);

        } else {
            // refresh results with clicked:
            position = ViewUtils.getTagInt(view, ViewIds.positionTag);
            String query = queryHistory.get(position);
            binding.searchView.setQuery(query, true);
        }
    }

    private void onClearQueryClicked(View view) {
        // Clears the text without submitting, then switches to history mode explicitly.
        binding.searchView.setQuery("", false);
        resultsAdapter.setViewMode(1);
        resultsAdapter.notifyDataSetChanged();
    }

    private void showOptionsMenu() {
        Logger.d("showOptionsMenu....");

        // The order is header, match-all, an optional remaining-items toggle, then sort, so
        // positions shift when there are no categories; onItemClick therefore matches by action
        // id, not by position.
        List<BaseMenuItem> mMenuItems = new ArrayList<>();

        // match options:
        HeaderMenuItem headerItem = new HeaderMenuItem(
                getString(StringIds.searchOptionsHeader));

        mMenuItems.add(headerItem);

        ToggleMenuItem toggleMenuItem = new ToggleMenuItem(ViewIds.matchAllWordsToggle);
        toggleMenuItem.setValue(matchAllWords);
        toggleMenuItem.setTitle(getString(StringIds.matchAllWordsTitle));
        toggleMenuItem.setHint(getString(StringIds.matchAllWordsHint));

        mMenuItems.add(toggleMenuItem);

        if (hasCategories()) {
            toggleMenuItem = new ToggleMenuItem(ViewIds.searchRemainingItemsToggle);
            toggleMenuItem.setValue(searchRemainingItems);
            toggleMenuItem.setTitle(getString(StringIds.searchRemainingItemsTitle));
            toggleMenuItem.setHint(getString(StringIds.searchRemainingItemsHint));

            mMenuItems.add(toggleMenuItem);
        }

        // result options:
        toggleMenuItem = new ToggleMenuItem(ViewIds.sortResultCountToggle);
        toggleMenuItem.setValue(sortByResultCount);
        toggleMenuItem.setTitle(getString(StringIds.sortResultCountTitle));
        toggleMenuItem.setHint(getString(StringIds.sortResultCountHint));

        mMenuItems.add(toggleMenuItem);

        // initialize and show the dialog box:
        Bundle parameters = new Bundle();
        // Sent as a parcelable list under _menu_items; the user's choices come back through
        // onItemClick.
        parameters.putParcelableArrayList("_menu_items", new ArrayList<>(mMenuItems));

        MenuDialogFragment sheetFragment = new MenuDialogFragment();
        sheetFragment.setArguments(parameters);
        sheetFragment.show(getSupportFragmentManager(), "_bottom_menu");
    }

    private void openEntityView(int entityId) {
        Logger.d("openEntityView: %d", entityId);

        // lookup the paged other item ids:
        boolean enablePaging = AppConfig.isPagingEnabled();

        String highlightQuery = "";

        if (enablePaging) {
            ArrayList<Integer> otherIds = new ArrayList<>();
            // Collects the ids of all current results in list order, so the pager can swipe
            // through them starting from the one passed as _item_id.
            for (int index = 0; index < results.size(); index++) {
                SearchResult result = results.get(index);
                otherIds.add(result.getEntityId());
            }

            // then open the paged view:
            Intent intent = new Intent(this, EntityPagerActivity.class);
            intent.putExtra("_item_id", entityId);
            intent.putIntegerArrayListExtra("_item_ids", otherIds);

            if (SearchSettings.isHighlightQuery()) {
                // Lowercased when present; a blank lastQuery still sends the empty string under
                // _search_query.
                if (StringUtils.hasContent(lastQuery)) {
                    highlightQuery = lastQuery.toLowerCase();
                }

                Logger.d("highlighting query: %s", highlightQuery);
                intent.putExtra("_search_query", highlightQuery);
            }

            startActivity(intent);

        } else {
            // open the classic item view:
            Intent intent = new Intent(this, EntityActivity.class);
            intent.putExtra("_item_id", entityId);

            if (SearchSettings.isHighlightQuery()) {
                if (StringUtils.hasContent(lastQuery)) {
                    highlightQuery = lastQuery.toLowerCase();
                }

                Logger.d("highlighting query: %s", highlightQuery);
                intent.putExtra("_search_query", highlightQuery);
            }

            startActivity(intent);
        }
    }

    private void onSearchQueryChange(String query) {
        Logger.log("searchQueryChange: %s", query);

        // update clear query button:
        updateClearButton(StringUtils.hasContent(query));

        // back to the history view once the query is cleared:
        if (StringUtils.isBlankOrNull(query) && isQueryEmpty()) {
            resultsAdapter.setViewMode(1);
            resultsAdapter.notifyDataSetChanged();
        }
    }

    private void submitSearchQuery(String query, boolean hideKeyboard) {
        Logger.d("searchQuerySubmit: %s", query);

        try {
            // Runs first, so a blank submit still clears the old results and leaves an empty
            // results mode.
            clearResults();

            if (StringUtils.hasContent(query)) {
                // The remaining-items choice is sent only when categories are selected; otherwise
                // false is sent.
                boolean selectedItemsOnly = hasCategories()
                        ? searchRemainingItems
                        : false;

                presenter.search(
                        new SearchQuery(query.trim(), new SearchOptions(
                                matchAllWords, selectedItemsOnly, sortByResultCount)));
            }
        } finally {
            // In finally, so the keyboard is hidden even if clearing or searching throws.
            if (hideKeyboard) {
                setSearchFocus(false);
            }
        }
    }

    private void setupSearchView() {
        Logger.d("setupSearchView...");

        // The system searchable configuration is attached only when the searchable resource flag
        // is set.
        if (ResourceUtils.getBoolean2(BoolResIds.searchable)) {
            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);

            binding.searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
        }

        binding.searchView.setIconifiedByDefault(false);
        binding.searchView.setQueryHint(getString(StringIds.searchQueryHint));
        binding.searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // ORed into the existing IME options, adding the search action and turning off the
        // fullscreen extract editor.
        binding.searchView.setImeOptions(
                binding.searchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH
                        | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);

        binding.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextChange(String query) {
                onSearchQueryChange(query);
                // Returning true marks the event as handled, so the SearchView does not start its
                // own handling.
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                submitSearchQuery(query, true);
                // Returning true keeps the SearchView from firing a search intent of its own after
                // the query has been handled here.
                return true;
            }
        });

        // clear button resets the query:
        ImageView clearQueryButton = binding.searchView
                .findViewById(androidx.appcompat.R.id.search_close_btn);

        if (clearQueryButton != null)
            clearQueryButton.setOnClickListener(view -> onClearQueryClicked(view));

        // update the text color for the search view:
        EditText searchEditText = binding.searchView
                .findViewById(androidx.appcompat.R.id.search_src_text);

        if (searchEditText != null) {
            // Applies the themed text and hint colors to the SearchView's inner text field when it
            // is found.
            searchEditText.setTextColor(getResources().getColor(IntResIds.searchTextColor));
            searchEditText.setHintTextColor(getResources().getColor(IntResIds.searchHintColor));
        }
    }

    private void updateClearButton(boolean enable) {

        // The same internal close button as in setupSearchView, looked up again on each call.
        ImageView clearQueryButton = binding.searchView
                .findViewById(androidx.appcompat.R.id.search_close_btn);

        if (clearQueryButton != null)
            clearQueryButton.setVisibility(enable
                    ? View.VISIBLE
                    : View.GONE);
    }

    private void saveQueryToHistory(String query) {
        // Reloads from the store instead of editing queryHistory, so the persisted history stays
        // the source; how duplicates are handled is up to SearchHistory.addQuery.
        SearchHistory searchHistory = SearchHistoryStore.load();
        searchHistory.addQuery(query);

        queryHistory = new ArrayList<>();
        // The in-memory list is rebuilt from the updated history before it is saved, so the
        // history view matches what is stored.
        queryHistory.addAll(searchHistory.getQueries());

        // store the updated history:
        SearchHistoryStore.save(searchHistory);
    }
}
