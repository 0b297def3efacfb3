/*
 * Shows a swipeable series of entity pages, built from the entity id list passed in the launching
 * Intent or, when none is passed, from every entity id in the repository. The adapter creates a
 * fact-sheet or entity-detail fragment for each id. The page-change listener records the current
 * position, which the menu, fab and broadcast actions read through getCurrentEntityId, and it also
 * updates the title and screen tracking. The fab is hidden on every change of primary page and on
 * resume, and is shown again only through the overlay callback. Asset links tapped in page web
 * views are routed to other entity pages or to intro content.
 */
package com.belbeza.lucid.mobile.app.ui;

import analytics.FeatureFlags;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import base.BaseActivity;

import app.ui.binding.ActivityMainBinding;

import broadcast.LocalBroadcaster;

import callbacks.EntityHost;
import callbacks.LinkListener;
import callbacks.ViewClickListener;

import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Entity;

import app.content.EntityDetailFragment;
import app.content.EntityIntents;

import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.IntegerIds;
import app.core.MenuIds;
import app.core.StringIds;
import app.core.ViewIds;

import app.discard.DiscardDetailsSheet;

import factsheet.FactSheetFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import listeners.FabVisibilityListener;
import listeners.MenuItemListener;

import logging.Logger;

import prefs.Preferences;

import ui.ActionSheetFragment;

import app.support.AssetUtils;
import app.support.ContentPaths;
import app.support.IdLookup;
import app.support.NameResolver;
import app.support.ResourceUtils;
import app.support.ViewUtils;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

/** An activity for viewing a series of entity detail pages in a Viewpager. */
public class EntityPagerActivity extends BaseActivity
        implements EntityHost, ViewClickListener, LinkListener {

    private ActivityMainBinding binding;
    /**
     * Holds Integer entity ids in page order; values are cast back to int when read, and the list
     * index of an id is its pager position.
     */
    private List entityIds;
    private EntityPagerAdapter pagerAdapter;
    private EntityPageChangeListener pageChangeListener;
    /**
     * Index of the page last reported as selected; it starts at 0 and is written only by the
     * page-change listener.
     */
    private int currentPosition;
    /**
     * Starts from a resource flag and can be overridden by the _enable_search extra; it decides
     * whether the search menu group is inflated.
     */
    private boolean searchEnabled;
    /**
     * Title from the _title extra or the title_entity string; it is also the fallback action bar
     * title when an entity has no name.
     */
    private String title;
    // cached prefix
    private String contentPathPrefix;

    // entity fab overlay callback
    private EntityHost overlayCallback =
            new FabVisibilityListener() {
                // Overlay changes forwarded from onOverlayChanged reach this listener; its hide
                // and show callbacks toggle the fab and return the state that was set.
                @Override
                public boolean hideFab() {
                    return setFabVisible(false);
                }

                @Override
                public boolean showFab() {
                    return setFabVisible(true);
                }
            };

    /**
     * Maps currentPosition to an id, returning -1 when the position is outside the list; with ids
     * [7, 42, 9], position 1 gives 42 and position 3 gives -1, which the menu and fab actions pass
     * on unchanged.
     */
    private int getCurrentEntityId() {
        if (currentPosition >= 0 && currentPosition < entityIds.size()) {
            return (int) entityIds.get(currentPosition);
        }
        return -1;
    }

    /**
     * Called by the adapter only when a different fragment becomes the primary page, so the fab
     * starts hidden on each new page until that page's overlay callback shows it.
     */
    private void onPrimaryFragmentSet(final Fragment fragment) {
        // hide fab on page transition
        setFabVisible(false);
    }

    /**
     * Returns the text-content path of the entity's fact sheet, or null when the entity has no
     * fact sheet or the database query throws.
     */
    private String loadFactSheetPath(final int entityId) {
        try {
            // load fact sheet entry
            final Entity entityItem = getDatabaseHelper().getEntityDao().getEntity(entityId);
            // check fact sheet flag
            if (entityItem.getHasFactSheet()) {
                // get path
                return ContentPaths.getTextPath(entityItem.getFactSheetPath());
            }
        } catch (final SQLException e) {
            Logger.error(e, "Exception: %s", e.getMessage());
        }
        return null;
    }

    /**
     * Toggle fab visibility.
     *
     * @param visible The visible flag, true to show, false to hide.
     * @return The resulting state.
     */
    private boolean setFabVisible(final boolean visible) {
        Logger.debug("setFabVisible: %b", visible);
        ViewUtils.setVisibleOrGone(binding.fab, visible);
        return visible;
    }

    private void setupActionBar() {
        // set toolbar
        setSupportActionBar(binding.toolbar);
        final androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // Options are applied only when setSupportActionBar produced a bar.
        if (actionBar != null) {
            // set options
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    // INTERFACE EntityHost

    @Override
    public void onOverlayChanged(final int top, final int bottom) {
        // Page fragments report overlay changes here through EntityHost; the activity passes them
        // on to overlayCallback rather than acting on them itself.
        overlayCallback.onOverlayChanged(top, bottom);
    }

    // INTERFACE LinkListener

    @Override
    public boolean shouldInterceptUrlLoading(final WebView view, final String url) {
        Logger.debug("shouldInterceptUrlLoading: %s", url);
        // Any asset URI is consumed here, with true returned even when the path is invalid, so the
        // web view never loads asset links itself; other URLs return false and load normally.
        if (AssetUtils.isAssetUri(url)) {
            // check for ID links
            final String contentPath = url.substring(22);
            // An asset path under the cached text-content prefix may be an entity's fact sheet;
            // the part after the prefix is looked up and, when it matches anything other than -1,
            // that entity is opened instead.
            if (contentPath.startsWith(contentPathPrefix)) {
                // lookup entity
                final int entityId =
                        IdLookup.getEntityIdByFactSheetPath(
                                contentPath.substring(contentPathPrefix.length()));
                // check result
                if (entityId != -1) {
                    // open entity content
                    EntityIntents.openEntity(this, entityId);
                    return true;
                }
            }
            // handle intro content link
            if (AssetUtils.isAssetPathValid(contentPath)) {
                // open intro activity with content path as data source and back navigation
                final Intent introIntent = new Intent(this, IntroContentActivity.class);
                // Paths that are not entity fact sheets, including unmatched ones under the
                // prefix, open in IntroContentActivity with back navigation and an empty title.
                introIntent.putExtra("_content_path", contentPath);
                introIntent.putExtra("_back_navigation", true);
                introIntent.putExtra("_title", "");
                startActivity(introIntent);
            } else {
                Logger.warn("invalid contentPath or does not exist: " + contentPath);
            }
            return true;
        }
        return false;
    }

    // LIFECYCLE

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inflate
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        // Every later step reads its views from binding, so the layout must be inflated and set
        // first.
        setContentView(binding.getRoot());
        // setup toolbar
        setupActionBar();
        // build content path prefix
        contentPathPrefix = ContentPaths.getTextPath("");
        // read extras
        int itemId = getIntent().getIntExtra("_item_id", -1);
        entityIds = getIntent().getIntegerArrayListExtra("_item_ids");
        if (entityIds == null) {
            // use remaining database records
            Logger.warn("entityIds not specified, using remaining set");
            // Falls back to all entity ids from the repository, placed in a new ArrayList.
            entityIds = new ArrayList<>(getEntityRepository().getAllEntityIds());
        }
        // read search flag
        searchEnabled =
                ResourceUtils.getBoolean2(BoolResIds.enableSearchInEntityPager);
        // The extra is read only when present, so a missing extra leaves the resource default in
        // place instead of forcing false.
        if (getIntent().hasExtra("_enable_search")) {
            searchEnabled = getIntent().getBooleanExtra("_enable_search", searchEnabled);
        }
        // create adapter
        pagerAdapter = new EntityPagerAdapter(getSupportFragmentManager());
        pageChangeListener = new EntityPageChangeListener();
        // setup pager
        binding.pager.addOnPageChangeListener(pageChangeListener);
        binding.pager.setAdapter(pagerAdapter);
        // An offscreen limit of one keeps one page on either side of the current page alive.
        binding.pager.setOffscreenPageLimit(1);
        // check if hint content is available
        if (binding.pageContent != null) {
            // show hint if there are multiple entities and remaining hint view count
            final boolean visible =
                    (CollectionUtils.sizeOf(entityIds) > 1)
                            && Preferences.getInstance().getInt("pager_hint_dismiss_count")
                                    <= ResourceUtils.getInteger2(
                                            IntegerIds.maxDismissCount);
            // The hint shows only for more than one entity and while the stored dismiss count is
            // at most maxDismissCount; with a max of 3, counts 0 to 3 show it, and the fourth
            // dismissal, raising the count to 4, hides it at every later start.
            Logger.debug("banner visible: %b", visible);
            binding.pageContent.hintView.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                // The dismiss button gets a listener only when the hint is shown.
                binding.pageContent.hintDismissButton.setOnClickListener(this::onViewClicked);
            }
        }
        // setup buttons
        binding.fab.setOnClickListener(this::onViewClicked);
        // hide fab
        setFabVisible(false);
        // put aside
        if (ResourceUtils.getBoolean2(BoolResIds.enableDiscard)) {
            // The bottom bar is shown and wired only when discard is enabled; otherwise it stays
            // gone.
            binding.bottomBarLayout.actionButton.setOnClickListener(this::onViewClicked);
            binding.bottomBarLayout.actionContainer.setVisibility(View.VISIBLE);
        } else {
            binding.bottomBarLayout.actionContainer.setVisibility(View.GONE);
        }
        // get title
        title = getIntent().getStringExtra("_title");
        if (StringUtils.isBlankOrNull(title)) {
            title = ResourceUtils.getStringByName("title_entity");
        }
        setTitle(title);
        // setup position
        int pagerItem = 0;
        // Opens on the page of the _item_id extra when that id is in the list, else on page 0;
        // with ids [7, 42, 9] and item 42, pagerItem is 1.
        if (itemId != -1 && entityIds.contains(itemId)) {
            pagerItem = entityIds.indexOf(itemId);
        }
        binding.pager.setCurrentItem(pagerItem);
        // When the pager stays on page 0 it reports no selection, because the item did not change,
        // so c is called directly to record the position, set the title and track the screen.
        if (pagerItem == 0 && CollectionUtils.isNotEmpty(entityIds)) {
            pageChangeListener.onPageSelected(pagerItem);
        }
    }

    /**
     * Inflates the base menu and adds each optional group only when its flag is on; the report
     * item needs both report submission and online reports enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // inflate menu
        getMenuInflater().inflate(MenuIds.entity_detail, menu);
        // optionally, enable report item
        if (ResourceUtils.getBoolean2(BoolResIds.enableReportSubmission)
                && ResourceUtils.getBoolean2(BoolResIds.reportsOnline)) {
            getMenuInflater().inflate(MenuIds.entity_detail_online, menu);
        }
        if (ResourceUtils.getBoolean2(BoolResIds.enableDescriptions)) {
            getMenuInflater().inflate(MenuIds.entity_detail_words, menu);
        }
        if (ResourceUtils.getBoolean2(BoolResIds.enableLinks)) {
            getMenuInflater().inflate(MenuIds.entity_detail_url, menu);
        }
        // optionally enable search
        if (searchEnabled) {
            getMenuInflater().inflate(MenuIds.menu_search, menu);
        }
        // optionally enable share item
        if (ResourceUtils.getBoolean2(BoolResIds.enableContentSharing)) {
            getMenuInflater().inflate(MenuIds.entity_detail_share, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Every handled item returns true even when its flag is off, so the click is consumed without
     * action; actions on the current entity use getCurrentEntityId, which may be -1.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        Logger.debug("onOptionsItemSelected, itemId: %d", itemId);
        if (itemId == ViewIds.menu_search) {
            // open search for current entity, if enabled
            if (searchEnabled) {
                EntityIntents.openSearch(this, getCurrentEntityId());
            }
            return true;
        } else if (item.getItemId() == ViewIds.entity_detail_words) {
            // open entity description, if enabled
            if (ResourceUtils.getBoolean2(BoolResIds.enableDescriptions)) {
                EntityIntents.openDescription(this, getCurrentEntityId());
            }
            return true;
        } else if (item.getItemId() == ViewIds.entity_detail_url) {
            // open links, if enabled
            if (ResourceUtils.getBoolean2(BoolResIds.enableLinks)) {
                // Links come from the current page only when it is an entity detail fragment; on a
                // fact sheet page this does nothing.
                final Fragment fragment = pagerAdapter.getPrimaryFragment();
                // if the current fragment is an entity fragment
                if (fragment instanceof EntityDetailFragment) {
                    // show the links menu
                    ((EntityDetailFragment) fragment).openEntityLinksMenu();
                }
            }
            return true;
        } else if (itemId == ViewIds.entity_detail_online) {
            // open online report, if enabled
            if (ResourceUtils.getBoolean2(BoolResIds.enableReportSubmission)) {
                EntityIntents.submitReport(this, getCurrentEntityId());
            }
            return true;
        } else if (itemId == ViewIds.entity_detail_share) {
            // open share dialog, if enabled
            if (ResourceUtils.getBoolean2(BoolResIds.enableContentSharing)) {
                EntityIntents.shareEntity(this, getCurrentEntityId());
            }
            return true;
        } else if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // hide fab
        setFabVisible(false);
        // log entity screen view
        if (FeatureFlags.isEnabled()) {
            // Uses the pager's current item rather than currentPosition and logs the name unknown
            // when the list is empty; the key is /entity/ followed by the resource key of the
            // name.
            final int entityId =
                    CollectionUtils.isNotEmpty(entityIds)
                            ? (int) entityIds.get(binding.pager.getCurrentItem())
                            : -1;
            // create key
            final String key =
                    String.format(
                            "/entity/%s",
                            NameResolver.toResourceKey(
                                    entityId != -1 ? NameResolver.getEntityName2(entityId) : "unknown"));
            // log screen
            BaseApplication.getInstance().getComponent().trackScreen(this, key);
        }
    }

    // LISTENERS

    @Override
    public void onViewClicked(final View view) {
        Logger.debug("onViewClicked...");
        // Clicks are routed by view id; views with none of these ids fall through to the tag test
        // for the action: prefix.
        if (view.getId() == ViewIds.actionButton) {
            // get related entity
            final int entityId = ViewUtils.getTagInt(view, ViewIds.association_id);
            // populate input bundle
            final Bundle inputData = new Bundle();
            // The discard sheet receives the entity id stored in the clicked button's
            // association_id tag, not the current page's id.
            inputData.putInt("_item_id", entityId);
            // show bottom sheet
            final DiscardDetailsSheet sheet = new DiscardDetailsSheet();
            sheet.setArguments(inputData);
            sheet.show(getSupportFragmentManager(), "bottom_sheet");
        } else if (view.getId() == ViewIds.button_favorite) {
            // get current fragment
            final Fragment fragment = pagerAdapter.getPrimaryFragment();
            // check fragment
            if (fragment != null && fragment instanceof MenuItemListener) {
                // pass event to fragment
                ((MenuItemListener) fragment).onMenuItemSelected();
            }
        } else if (view.getId() == ViewIds.fab) {
            // The fab either submits a report for the current entity or shows an action sheet,
            // depending on fabSubmitsReport.
            if (ResourceUtils.getBoolean2(BoolResIds.fabSubmitsReport)) {
                EntityIntents.submitReport(this, getCurrentEntityId());
            } else {
                final ActionSheetFragment sheet = new ActionSheetFragment();
                sheet.show(getSupportFragmentManager(), "bottom_sheet");
            }
        } else if (view.getId() == ViewIds.hintDismissButton) {
            // update shared preference
            final int dismissCount =
                    Preferences.getInstance().getInt("pager_hint_dismiss_count");
            // The count is stored in preferences, so it carries across launches and each dismissal
            // brings the hint closer to staying hidden at creation.
            Preferences.getInstance()
                    .putInt("pager_hint_dismiss_count", dismissCount + 1);
            // hide overlay
            binding.pageContent.hintView.setVisibility(View.GONE);
        } else if (ViewUtils.getDefaultTagString(view).startsWith("action:")) {
            // The text after action: becomes the _action extra; a tag of action:map sends map
            // together with the current entity id in a broadcast addressed to this app's package.
            final String action = view.getTag().toString().substring("action:".length());
            // create intent
            final Intent intent = new Intent();
            intent.setAction(getString(StringIds.quickAction));
            intent.setPackage(getPackageName());
            intent.putExtra("_action", action);
            intent.putExtra("_item_id", getCurrentEntityId());
            Logger.debug("sending broadcast: %s", intent.getAction());
            LocalBroadcaster.getInstance(this).sendBroadcast(intent);
        }
    }

    /** A pager adapter for the entity pages. */
    private class EntityPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Last fragment passed to n; the favorite and links actions read it, and it stays null
         * until the first call.
         */
        private Fragment primaryFragment;

        /**
         * Instantiates a new entity pager adapter.
         *
         * @param fragmentManager the fragment manager.
         */
        public EntityPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // INTERFACE adapter

        @Override
        public int getCount() {
            // d reports the page count as the size of entityIds, zero when the list is null.
            return entityIds != null ? entityIds.size() : 0;
        }

        /**
         * For each position, s builds a fact sheet fragment when entity fact sheets are enabled
         * and the entity has a fact sheet path with content, else an entity detail fragment that
         * also receives any _search_query extra from the launching Intent.
         */
        @Override
        public Fragment getItem(final int position) {
            // log
            Logger.debug("getItem: %d", position);
            // get entity id
            final int entityId = (Integer) entityIds.get(position);
            // check fact sheet path
            final String factSheetPath = loadFactSheetPath(entityId);
            // if fact sheets are used and the fact sheet exists
            if (AppConfig.useEntityFactSheets() && StringUtils.hasContent(factSheetPath)) {
                // return fact sheet fragment
                return FactSheetFragment.newInstance(factSheetPath);
            }
            // create new entity fragment for entity id
            final Fragment fragment = EntityDetailFragment.newInstance(entityId);
            // check for search query
            if (getIntent().hasExtra("_search_query")) {
                final String query = getIntent().getStringExtra("_search_query");
                // pass query in entity fragment
                fragment.getArguments().putString("_search_query", query);
            }
            // return fragment
            return fragment;
        }

        // OVERRIDDEN OPERATIONS

        @Override
        public Parcelable saveState() {
            // Puts null under states in the saved Bundle, so the saved state carries no per-page
            // fragment states and pages are rebuilt fresh after restoration.
            final Parcelable state = super.saveState();
            if (state instanceof Bundle) {
                // clear saved state
                ((Bundle) state).putParcelableArray("states", null);
            }
            return state;
        }

        /**
         * n can run repeatedly for the same page; the identity check means onPrimaryFragmentSet,
         * and so the fab hide, runs only when a different fragment takes over.
         */
        @Override
        public void setPrimaryItem(final ViewGroup container, final int position, final Object object) {
            // log
            Logger.debug("setPrimaryItem: %d", position);
            // check if current
            if (primaryFragment != object) {
                // check fragment
                if (object instanceof Fragment) {
                    // get fragment
                    primaryFragment = (Fragment) object;
                    // notify
                    onPrimaryFragmentSet(primaryFragment);
                }
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            Logger.debug("destroyItem: %d", position);
            super.destroyItem(container, position, object);
        }

        /**
         * Current primary fragment.
         *
         * @return The primary fragment.
         */
        public Fragment getPrimaryFragment() {
            return primaryFragment;
        }
    }

    /** A page change listener for the entity pages. */
    private class EntityPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        /**
         * c stores the position read by getCurrentEntityId, sets the title to the entity name when
         * showEntityNameAsTitle is on, falling back to the default title, and logs a screen view
         * keyed by the entity name.
         */
        @Override
        public void onPageSelected(final int position) {
            Logger.debug("onPageSelected: %d", position);
            // store
            currentPosition = position;
            // get entity id
            final int entityId = (Integer) entityIds.get(position);
            binding.bottomBarLayout.actionButton.setTag(ViewIds.association_id, entityId);
            if (AppConfig.showEntityNameAsTitle()) {
                // update title on page change
                String entityName = NameResolver.getEntityName2(entityId);
                // check name field
                if (StringUtils.hasContent(entityName)) {
                    getSupportActionBar().setTitle(entityName);
                } else {
                    getSupportActionBar().setTitle(title);
                }
            }
            // log entity screen view
            if (FeatureFlags.isEnabled()) {
                // get entity name
                final String entityName =
                        NameResolver.getEntityName2(entityId);
                // create key
                final String key =
                        String.format("/entity/%s", NameResolver.toResourceKey(entityName));
                // log screen
                BaseApplication.getInstance().getComponent().trackScreen(EntityPagerActivity.this, key);
            }
        }
    }
}
