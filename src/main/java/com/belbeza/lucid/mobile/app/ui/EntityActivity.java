/*
 * Hosts the detail screen for one entity, chosen by the "_item_id" extra. On first creation it
 * puts a fact-sheet fragment in the content frame when fact sheets are enabled and the entity has
 * one, and otherwise a detail fragment that receives the optional extras; after recreation the
 * existing fragment is kept. Menu entries and buttons appear according to boolean resource flags
 * and start entity-level actions through EntityIntents. Back, links-menu, search and menu-button
 * events go to whichever fragment fills the content frame, and scroll events drive the floating
 * button through a hide-on-scroll listener. Links to bundled assets inside web content are
 * intercepted and open either another entity or a content screen.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import analytics.FeatureFlags;

import base.BaseActivity;

import app.ui.binding.MainBinding;

import callbacks.EntityHost;
import callbacks.LinkListener;
import listeners.LoadListener;
import listeners.ResultListener;
import callbacks.ScrollHost;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Entity;

import app.content.EntityDetailFragment;
import app.content.EntityIntents;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.MenuIds;
import app.core.StringIds;
import app.core.ViewIds;

import app.discard.DiscardDetailsSheet;

import factsheet.FactSheetFragment;

import handlers.HideOnScrollListener;
import handlers.MenuItemListener;
import callbacks.ViewClickListener;

import app.support.AssetUtils;
import app.support.ContentPaths;
import app.support.IdLookup;
import app.support.KeyboardUtils;
import app.support.NameResolver;
import app.support.ResourceUtils;
import app.support.ViewUtils;

import mobile.util.StringUtils;

import java.sql.SQLException;

import ui.ActionSheetFragment;

public class EntityActivity extends BaseActivity implements LoadListener, EntityHost, ScrollHost, LinkListener {
    
    
    private MainBinding binding;
    /**
     * Final flags set once in the constructor and not changed afterwards.
     */
    private final boolean fabVisibleInitially;
    private final boolean searchFocusPending;
    private boolean searchEnabled;
    private boolean searchVisible;
    private int itemId;
    private String searchQuery;
    private EntityHost searchListener;
    
    
    public EntityActivity() {
        super();
        fabVisibleInitially = true;
        searchEnabled = false;
        searchVisible = false;
        searchFocusPending = false;
        // Receives the scroll events forwarded by onScrollChanged; hiding and showing toggle the
        // floating button, and each returns the new visibility.
        searchListener = new HideOnScrollListener() {
            
            public boolean onHide() {
                return setFabVisible(false);
            }
            
            public boolean onShow() {
                return setFabVisible(true);
            }
        };
    }
    
    @Override
    public void onBackPressed() {
        // The content fragment gets the back press first; if it consumes it, for example to close
        // its own search, the activity stays open.
        if (hasActiveSearch()) {
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        
        setupToolbar();
        
        // -1 when the extra is missing; the value is passed on unchanged to fragments, lookups and
        // intents.
        itemId = getIntent().getIntExtra("_item_id", -1);
        
        // The resource flag is the default, and the intent extra overrides it in either direction
        // only when present.
        searchEnabled = ResourceUtils.getBoolean2(BoolResIds.searchEnabled);
        if (getIntent().hasExtra("_enable_search")) {
            searchEnabled = getIntent().getBooleanExtra("_enable_search", searchEnabled);
        }
        
        // Only on first creation; after recreation the fragment manager restores the fragment
        // already in the frame, so adding another would duplicate it.
        if (savedInstanceState == null) {
            String factSheetPath = loadFactSheetPath(itemId);
            // loadFactSheetPath returns null when the entity has no fact sheet or the query fails,
            // which selects the detail fragment.
            boolean simpleEnabled = AppConfig.isFactSheetEnabled() && StringUtils.hasContent(factSheetPath);
            
            Fragment f;
            if (simpleEnabled) {
                // show the entity's fact sheet
                f = FactSheetFragment.newInstance(factSheetPath);
            }
            else {
                f = EntityDetailFragment.newInstance(itemId);
                // Each optional extra is copied onto the new fragment only when the intent carries
                // it, so absent keys stay absent rather than becoming defaults.
                if (getIntent().hasExtra("_content_path")) {
                    String contentPath = getIntent().getStringExtra("_content_path");
                    f.getArguments().putString("_content_path", contentPath);
                }
                if (getIntent().hasExtra("_search_query")) {
                    String searchFilter = getIntent().getStringExtra("_search_query");
                    f.getArguments().putString("_search_query", searchFilter);
                }
                if (getIntent().hasExtra("_show_title")) {
                    boolean showTitle = getIntent().getBooleanExtra("_show_title", false);
                    f.getArguments().putBoolean("_show_title", showTitle);
                }
            }
            
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.add(ViewIds.contentFrame, f);
            ft.commit();
        }
        
        hideSearchNav();
        
        binding.fab.setOnClickListener(this::onViewClicked);
        // The floating button starts hidden here and again on every resume; only the scroll
        // listener shows it.
        setFabVisible(false);
        
        int flag = View.GONE;
        // The action button's listener is attached only when the container is made visible.
        if (ResourceUtils.getBoolean2(BoolResIds.actionButtonEnabled)) {
            binding.buttonFrame.actionButton.setOnClickListener(this::onViewClicked);
            flag = View.VISIBLE;
        }
        binding.buttonFrame.actionContainer.setVisibility(flag);
        
        // getExtras() is dereferenced without a check; a blank title falls back to the entity's
        // name or to a fixed resource, depending on config.
        String title = getIntent().getExtras().getString("_title");
        if (StringUtils.isBlankOrNull(title)) {
            if (AppConfig.useEntityNameAsTitle()) {
                title = NameResolver.getEntityTitle(itemId);
            }
            else {
                title = ResourceUtils.getStringByName("title_entity");
            }
        }
        setTitle(title);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // load menu
        menu.clear();
        getMenuInflater().inflate(MenuIds.entity, menu);
        
        // Each optional group is inflated only when its boolean resource is set; search uses
        // searchEnabled, which the launching intent may have overridden.
        if (ResourceUtils.getBoolean2(BoolResIds.descriptionEnabled)) {
            getMenuInflater().inflate(MenuIds.entityDescription, menu);
        }
        if (ResourceUtils.getBoolean2(BoolResIds.linksEnabled)) {
            getMenuInflater().inflate(MenuIds.entityLinks, menu);
        }
        if (ResourceUtils.getBoolean2(BoolResIds.reportEnabled)) {
            getMenuInflater().inflate(MenuIds.entityReport, menu);
        }
        if (searchEnabled) {
            getMenuInflater().inflate(MenuIds.entitySearch, menu);
        }
        if (ResourceUtils.getBoolean2(BoolResIds.shareEnabled)) {
            getMenuInflater().inflate(MenuIds.entityShare, menu);
        }
        
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        timber.log.Timber.d("onOptionsItemSelected, itemId: %d", menuItem.getItemId());
        if (menuItem.getItemId() == ViewIds.menuSearch) {
            if (searchEnabled) {
                EntityIntents.openSearch(this, itemId);
            }
            return true;
        } else if (menuItem.getItemId() == ViewIds.menuDescription) {
            if (ResourceUtils.getBoolean2(BoolResIds.descriptionEnabled)) {
                EntityIntents.openDescription(this, itemId);
            }
            return true;
        } else if (menuItem.getItemId() == ViewIds.menuLinks) {
            if (ResourceUtils.getBoolean2(BoolResIds.linksEnabled)) {
                // forward event to fragment content
                androidx.fragment.app.Fragment f = getSupportFragmentManager().findFragmentById(ViewIds.contentFrame);
                if (f instanceof EntityDetailFragment) {
                    EntityDetailFragment edf = (EntityDetailFragment) f;
                    edf.openEntityLinksMenu();
                }
            }
            return true;
        } else if (menuItem.getItemId() == ViewIds.menuReport) {
            if (ResourceUtils.getBoolean2(BoolResIds.reportEnabled)) {
                EntityIntents.submitReport(this, itemId);
            }
            return true;
        } else if (menuItem.getItemId() == ViewIds.menuShare) {
            if (ResourceUtils.getBoolean2(BoolResIds.shareEnabled)) {
                EntityIntents.shareEntity(this, itemId);
            }
            return true;
        } else if (menuItem.getItemId() == android.R.id.home) {
            // The up button follows the same rule as back: an active search in the fragment is
            // closed first.
            if (hasActiveSearch()) {
                return true;
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        setFabVisible(false);
        
        if (FeatureFlags.isEnabled()) {
            // The screen name is "/entity/" followed by the resource key made from the entity's
            // title.
            String screenName = String.format("/entity/%s", NameResolver.toResourceKey(NameResolver.getEntityTitle(itemId)));
            BaseApplication.getInstance().getComponent().trackScreen(this, screenName);
        }
    }
    
    @Override
    public void onViewClicked(View view) {
        timber.log.Timber.d("onViewClicked...");
        
        // sheet is assigned only in the discard and report branches; every other branch returns,
        // so the show call at the end always has a sheet.
        BottomSheetDialogFragment sheet;
        if (view.getId() == ViewIds.discardButton) {
            // The discard id is read from the clicked view's tag, not from this activity's itemId.
            int discardId = ViewUtils.getTagInt(view, ViewIds.tagItemId);
            Bundle args = new Bundle();
            args.putInt("_item_id", discardId);
            sheet = new DiscardDetailsSheet();
            sheet.setArguments(args);
        } else if (view.getId() == ViewIds.menuButton) {
            // forward event to fragment content
            androidx.fragment.app.Fragment f = getSupportFragmentManager().findFragmentById(ViewIds.contentFrame);
            if (f instanceof MenuItemListener) {
                MenuItemListener menuItemListener = (MenuItemListener) f;
                menuItemListener.onMenuItemClick();
            }
            return;
        } else if (view.getId() == ViewIds.reportButton) {
            // With direct reporting enabled the report opens at once and the action sheet is
            // skipped.
            if (ResourceUtils.getBoolean2(BoolResIds.directReportEnabled)) {
                EntityIntents.submitReport(this, itemId);
                return;
            }
            
            // default action sheet
            sheet = new ActionSheetFragment();
        } else if (view.getId() == ViewIds.searchCloseButton) {
            setSearchVisible(false);
            return;
        } else if (view.getId() == ViewIds.searchUpButton) {
            setFragmentSearchMode(true);
            return;
        } else if (view.getId() == ViewIds.searchDownButton) {
            setFragmentSearchMode(false);
            return;
        } else if (ViewUtils.getDefaultTagString(view).startsWith("action:")) {
            // views tagged with an action send it as a local broadcast
            String actionTag = view.getTag().toString();
            // A tag such as "action:open" sends the action "open" together with this entity's id.
            String action = actionTag.substring("action:".length());
            
            Intent intent = new Intent();
            intent.setAction(getString(StringIds.entityActionBroadcast));
            // Setting the package limits the broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            intent.putExtra("_action", action);
            intent.putExtra("_item_id", itemId);
            
            timber.log.Timber.d("sending broadcast: %s", intent.getAction());
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return;
        } else {
            return;
        }
        sheet.show(getSupportFragmentManager(), "bottom_sheet");
    }
    
    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        timber.log.Timber.d("shouldInterceptUrlLoading: %s", url);
        
        if (url.startsWith("file:///android_asset/")) {
            String contentPath = url.substring(22);
            String tempPath = ContentPaths.getTextPath("");
            // A path under the text-content prefix is stripped of it and looked up as a fact-sheet
            // path; a match (any id other than -1) opens that entity in a new screen.
            if (contentPath.startsWith(tempPath)) {
                String factSheetPath = contentPath.substring(tempPath.length());
                int entityId = IdLookup.getEntityIdByFactSheetPath(factSheetPath);
                if (entityId != -1) {
                    EntityIntents.openEntity(this, entityId);
                    return true;
                }
            }
            
            // Other asset links open the content screen with an empty title only if the asset
            // exists, and are otherwise just logged; in both cases true is returned, so the web
            // view never loads an asset link itself, while non-asset URLs are left to it.
            String assetPath = AssetUtils.assetUriToPath(url);
            if (!AssetUtils.isAssetPathValid(assetPath)) {
                timber.log.Timber.w("invalid assetPath or does not exist: %s", assetPath);
            }
            else {
                Intent intent = new Intent(this, IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public void onScrollChanged(int startPosition, int count) {
        searchListener.onScrollChanged(startPosition, count);
    }
    
    @Override
    public void onSearchResultsChanged(int selectedPosition, int count) {
        if (StringUtils.hasContent(searchQuery)) {
            // The count is 1-based: selected position 2 of 5 shows "3/5", and no matches shows
            // "0/0" with the arrows hidden.
            binding.panel.searchCount.setText(String.format("%d/%d", count > 0 ? (selectedPosition + 1) : 0, count));
            binding.panel.searchCount.setVisibility(View.VISIBLE);
            
            binding.panel.searchNext.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            binding.panel.searchPrevious.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
        else {
            binding.panel.searchCount.setVisibility(View.GONE);
            
            binding.panel.searchNext.setVisibility(View.GONE);
            binding.panel.searchPrevious.setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns its argument so the hide and show callbacks can return the new state directly.
     */
    private boolean setFabVisible(boolean fabVisible) {
        timber.log.Timber.d("setFabVisible: %b", fabVisible);
        ViewUtils.setVisibleOrGone(binding.fab, fabVisible);
        return fabVisible;
    }
    
    /**
     * The up arrow passes true and the down arrow false; only a fragment implementing
     * ViewClickListener receives the call.
     */
    private void setFragmentSearchMode(boolean enabled) {
        // forward search state to fragment content
        androidx.fragment.app.Fragment f = getSupportFragmentManager().findFragmentById(ViewIds.contentFrame);
        if (f instanceof ViewClickListener) {
            ViewClickListener vcl = (ViewClickListener) f;
            vcl.setSearchMode(enabled);
        }
    }

    private boolean hasActiveSearch() {
        // The content fragment decides whether back was used up; fragments that do not implement
        // ResultListener never consume it.
        androidx.fragment.app.Fragment resultFragment = getSupportFragmentManager().findFragmentById(ViewIds.contentFrame);
        if (resultFragment instanceof ResultListener) {
            ResultListener listener = (ResultListener) resultFragment;
            return listener.consumeBackPressed();
        }
        return false;
    }
    
    private void hideSearchNav() {
        binding.panel.searchBar.setVisibility(View.GONE);
    }
    
    private String loadFactSheetPath(int itemId) {
        try {
            Entity entity = getDatabaseHelper().getEntityDao().getEntity(itemId);
            // Returns null when the entity has no fact sheet or the query throws.
            if (entity.getHasFactSheet()) {
                String aName = entity.getFactSheetPath();
                return ContentPaths.getTextPath(aName);
            }
        }
        catch(SQLException e) {
            timber.log.Timber.e(e, "Exception: %s", e.getMessage());
        }
        return null;
    }
    
    private void setSearchVisible(boolean visible) {
        timber.log.Timber.d("setSearchVisible: %b", visible);
        View editText = binding.panel.searchInput;
        // Showing the bar focuses the input, opens the keyboard and hides the count and arrows
        // until onSearchResultsChanged reports results.
        if (visible) {
            // default focus on search text-view
            editText.requestFocus();
            KeyboardUtils.toggleKeyboard(binding.panel.searchInput);
            binding.panel.searchPrevious.setVisibility(View.GONE);
            binding.panel.searchNext.setVisibility(View.GONE);
            binding.panel.searchCount.setVisibility(View.GONE);
        } else {
            // hide keyboard
            KeyboardUtils.hideKeyboard(editText);
        }
        // The toolbar and the search bar swap places, so only one of them is visible at a time.
        binding.toolbar.setVisibility(visible ? View.GONE : View.VISIBLE);
        binding.panel.searchBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        searchVisible = visible;
    }
    
    private void setupToolbar() {
        setSupportActionBar(binding.toolbar);
        
        ActionBar actionbar = getSupportActionBar();
        // The action bar is checked for null before its display options are set.
        if (actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
        }
    }
}
