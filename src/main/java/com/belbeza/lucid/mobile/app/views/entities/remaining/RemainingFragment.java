/*
 * Shows the entities still remaining as a list or a grid. It adds a subset-filter banner and an
 * optional report toolbar, and routes taps and menu choices to entity screens, sub-key
 * confirmation, search, subsets and report broadcasts. One RemainingPresenter, created in
 * onCreate, backs both adapters; displayMode (0 list, 1 grid) picks the adapter the RecyclerView
 * shows and is carried across recreation in saved state. Row taps are not opened on the spot:
 * queueEntityOpen hands them to a single-thread executor, which posts each open back to the UI
 * thread in submission order. The view-based methods need onCreateView to have bound the views
 * first.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import handlers.ViewClickHandler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;

import menus.BottomMenu;

import listeners.EntitiesListener;
import listeners.EntitiesLoadListener;
import listeners.MenuItemListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.App;
import app.core.AppConfig;
import app.core.DimenIds;
import app.core.FeatureKeys;
import app.core.IconIds;
import app.core.IntegerIds;
import app.core.LayoutIds;
import app.core.MenuIds;
import app.core.ResourceIds;
import app.core.StringIds;

import util.EntityNames;
import utils.IntentUtils;
import util.PermissionUtils;
import utils.ViewHelper;

import base.BaseFragment;

import remaininglist.RemainingListener;
import remaininglist.RemainingPresenter;
import remaininglist.RemainingPresenterImpl;

import entityviews.SpacingItemDecoration;
import entityviews.SubsetFilter;

import access.EntityAccessChecker;
import access.EntityAccessPrompter;

import app.dialogs.ConfirmDialogFragment;

import broadcast.LocalBroadcaster;

import app.keys.SelectionEngine;

import mobile.util.CollectionUtils;

import subsets.SubsetsLauncher;

import logging.Logger;

public class RemainingFragment extends BaseFragment implements RemainingListener, EntitiesListener,
    EntitiesLoadListener, ViewClickHandler, MenuItemListener {
    @BindView(ResourceIds.filter_view)
    ViewGroup mFilterView;
    @BindView(ResourceIds.button_toolbar)
    ViewGroup mButtonToolbar;
    @BindView(ResourceIds.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Shared data source of listAdapter and gridAdapter, and the lookup from item id to
     * EntityItem.
     */
    private RemainingPresenter presenter;
    private EntitiesAdapterNew listAdapter;
    private EntitiesGridAdapter gridAdapter;
    /**
     * Single worker created in onCreate and shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * 1 selects the grid; getAdapter and toggleDisplayMode treat every other value as the list.
     */
    private int displayMode = 0;

    /**
     * Asks whether to open the key at keyPath. The dialog is shown on the parent fragment manager,
     * with the path as "_data" and request code 1008.
     */
    private void confirmOpenSubKey(String keyLabel, String keyPath) {
        Logger.debug("confirmOpenSubKey: %s", keyPath);

        Bundle args = new Bundle();
        args.putString("_title", "Open Key");
        args.putString("_message", String.format("Do you want to open the key for %s", keyLabel));
        args.putString("_positive_text", getString(StringIds.dialog_yes));
        args.putString("_negative_text", getString(StringIds.dialog_no));
        args.putBoolean("_cancelable", true);
        args.putSerializable("_data", keyPath);
        args.putInt("_request_code", 1008);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "_confirm_dialog");
    }

    /**
     * Maps 1 to gridAdapter and every other mode to listAdapter.
     */
    private RecyclerView.Adapter getAdapter(int displayMode) {
        if (1 == displayMode) {
            return gridAdapter;
        }

        return listAdapter;
    }

    private static SelectionEngine getSettingsStore() {
        // Returns the app's player state as a SelectionEngine. updateFilterText reads its subset
        // selection.
        return App.getInstance().getPlayerState();
    }

    /**
     * Hide the bottom context menu.
     *
     * Called when the menu is shown as a Fragment.
     */
    private void hideBottomMenu() {
        Logger.debug("hideBottomMenu...");

        // Looks in the parent fragment manager, where showBottomMenu adds the menu under
        // "_bottom_menu".
        Fragment fragment = getParentFragmentManager().findFragmentByTag("_bottom_menu");
        if (fragment != null) {
            ((BottomMenu) fragment).dismiss();
        }
    }

    private void openQueuedEntity(int itemId) {
        openEntityView(itemId);
    }

    private void showMessage(String title, String message) {
        showAlert(title, message);
    }

    /**
     * Open an entity view in a background thread.
     *
     * @param entityType Type of entity to open.
     * @param itemId     Item identifier.
     */
    private void queueEntityOpen(byte entityType, int itemId) {
        // Only type 3 is queued, and any other type is dropped silently. onItemClicked always
        // passes 3.
        if (3 == entityType) {
            // Opens are queued on the single worker thread in submission order, and each one is
            // then run on the UI thread.
            final FragmentActivity activity = requireActivity();
            // Once onDestroy has shut the executor down, a new submit is rejected with
            // RejectedExecutionException.
            executor.submit(() -> activity.runOnUiThread(() -> openQueuedEntity(itemId)));
        }
    }

    /**
     * Decision order: an unknown id only logs a warning. A sub-key without a factsheet asks to
     * open that key. Any other entity without a factsheet goes to the wiki URL or an alert.
     * Everything else starts the pager or the single-entity screen with request code 3001.
     */
    private void openEntityView(int itemId) {
        Logger.debug("openEntityView: %d", itemId);

        EntityItem entityItem = presenter.getEntityItem(itemId);
        if (entityItem == null) {
            Logger.warn("null entity for itemId: %d", itemId);
            return;
        }

        if (SubsetFilter.isSubKey(entityItem) && !entityItem.hasFactsheet()) {
            String entityPath = entityItem.getComments();
            // The key path is the comments text minus its first 7 characters. Comments shorter
            // than 7 characters make substring throw.
            entityPath = entityPath.substring(7);
            confirmOpenSubKey(entityItem.getName(), entityPath);
            return;
        }

        if (!entityItem.hasFactsheet()) {
            final String name = entityItem.getName();
            if (PermissionUtils.isEnabled(FeatureKeys.open_wiki_url)) {
                String url = "https://species.wikimedia.org/wiki/".concat(name);
                // For example, "Panthera leo" becomes ".../wiki/Panthera%20leo". Only spaces are
                // encoded.
                url = url.replaceAll(" ", "%20");
                Logger.debug("no factsheet, opening url: %s", url);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                IntentUtils.openIntent(requireActivity(), browserIntent);
            } else {
                String message = String.format("%s does not have a fact sheet", name);
                // runOnUiThread runs the alert at once when already on the UI thread, which is
                // where queued opens arrive, and posts it otherwise.
                requireActivity().runOnUiThread(() -> {
                    showMessage("Sorry", message);
                });
            }
            return;
        }

        if (AppConfig.isPagerEnabled()) {
            ArrayList<Integer> itemIds = new ArrayList<>();
            // Collects, in presenter order, the ids of type-0 entities with a factsheet. For
            // example, ids 4 (type 0, sheet), 7 (no sheet) and 9 (type 0, sheet) give [4, 9].
            for (int i = 0, count = presenter.getDataCount(); i < count; i++) {
                EntityItem entity = presenter.getDataItemAt(i);
                if (entity.getEntityType() == 0 && entity.hasFactsheet()) {
                    itemIds.add(entity.getId());
                }
            }

            Intent intent = new Intent(requireActivity(), EntityPagerActivity.class);
            intent.putExtra("_item_id", itemId);
            intent.putIntegerArrayListExtra("_item_ids", itemIds);
            startActivityForResult(intent, 3001);
        } else {
            Intent intent = new Intent(requireActivity(), EntityActivity.class);
            intent.putExtra("_item_id", itemId);
            startActivityForResult(intent, 3001);
        }
    }

    private void openSearchView() {
        Logger.debug("openSearchView...");

        // Does nothing when search is disabled.
        if (App.getInstance().isSearchEnabled()) {
            ArrayList<Integer> selectedIds = new ArrayList<>();
            // Retained ids are sent only when some entities have been removed, sorted ascending.
            // For example, {9, 2, 5} becomes [2, 5, 9]. With none removed, or an empty retained
            // set, the intent carries only its action.
            if (App.getInstance().getPlayerState().countRemovedEntities() > 0) {
                selectedIds.addAll(App.getInstance().getPlayerState().getRetainedEntityIds());
                Collections.sort(selectedIds);
            }

            Intent intent = new Intent();
            intent.setAction(AppConfig.getSearchAction());
            if (CollectionUtils.isNotEmpty(selectedIds)) {
                intent.putIntegerArrayListExtra("_item_ids", selectedIds);
            }
            startActivity(intent);
        }
    }

    private void openSubmitReport() {
        Logger.debug("openSubmitReport...");

        // Sends a local broadcast, not an activity intent. The single remaining entity's id is
        // attached only when exactly one entity is loaded.
        if (PermissionUtils.isEnabled(FeatureKeys.submit_report)) {
            Intent intent = new Intent();
            intent.setAction(getString(StringIds.broadcast_action));
            intent.putExtra("_action", getString(StringIds.action_submit_report));
            if (presenter.getDataCount() == 1) {
                intent.putExtra("_item_id", presenter.getDataItemAt(0).getId());
            }
            Logger.debug("sending broadcast: %s", intent.getAction());
            LocalBroadcaster.getInstance(requireContext()).send(intent);
        }
    }

    private void openSubsetsView() {
        Logger.debug("openSubsetsView...");

        if (AppConfig.isSubsetsEnabled()) {
            // Uses the same type value 2 as the subset lookup in updateFilterText and the
            // filter-banner launcher in onViewClicked.
            final SubsetsLauncher launcher = new SubsetsLauncher(requireActivity(), (byte) 2);

            launcher.open();
        }
    }

    /**
     * Shows the bottom context menu as a Fragment.
     */
    private void showBottomMenu() {
        Logger.debug("showBottomMenu...");

        // The menu always holds a header and the grid toggle. Search and subsets entries appear
        // only when their features are enabled, and the toggle starts checked when displayMode is
        // 1.
        ArrayList<BaseMenuItem> menuItems = new ArrayList<>();

        final String title = getString(StringIds.bottom_menu_title);
        menuItems.add(new HeaderMenuItem(title));

        if (App.getInstance().isSearchEnabled()) {
            ActionMenuItem searchItem = new ActionMenuItem(ResourceIds.action_search);
            searchItem.setTitle(getString(StringIds.menu_search_title));
            searchItem.setHint(getString(StringIds.menu_search_hint));
            searchItem.setIconId(IconIds.ic_search);
            menuItems.add(searchItem);
        }

        if (AppConfig.isSubsetsEnabled()) {
            ActionMenuItem subsetsItem = new ActionMenuItem(ResourceIds.action_subsets);
            subsetsItem.setTitle(getString(StringIds.menu_subsets_title));
            subsetsItem.setHint(getString(StringIds.menu_subsets_hint));
            subsetsItem.setIconId(IconIds.ic_subsets);
            menuItems.add(subsetsItem);
        }

        ToggleMenuItem gridToggle = new ToggleMenuItem(ResourceIds.action_grid_view);
        gridToggle.setTitle(getString(StringIds.menu_grid_title));
        gridToggle.setHint(getString(StringIds.menu_grid_hint));
        gridToggle.setValue(displayMode == 1);
        menuItems.add(gridToggle);

        Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", menuItems);

        MenuFragment fragment = new MenuFragment();
        // Shown on the parent fragment manager with this fragment as target and request code 2001.
        // hideBottomMenu searches the same manager under the same tag.
        fragment.setTargetFragment(this, 2001);
        fragment.setArguments(args);
        fragment.show(getParentFragmentManager(), "_bottom_menu");
    }

    private void toggleDisplayMode(int displayMode) {
        Logger.debug("toggleDisplayMode: %d", displayMode);

        // Stored before the views change, so onSaveInstanceState and getAdapter already see the
        // new mode.
        this.displayMode = displayMode;

        if (1 == displayMode) {
            // The column count comes from the grid_columns integer resource. Every item decoration
            // is removed so list spacing does not carry into the grid.
            int itemCount = getResources().getInteger(IntegerIds.grid_columns);
            mRecyclerView.setLayoutManager(new GridLayoutManager(requireActivity(), itemCount));
            while (mRecyclerView.getItemDecorationCount() > 0) {
                mRecyclerView.removeItemDecorationAt(0);
            }

            mRecyclerView.setAdapter(gridAdapter);
        } else {
            // List mode adds a new SpacingItemDecoration and uses the item spacing as the top
            // offset only when list_edge_spacing is enabled.
            int gridSpacing = PermissionUtils.getDimension(DimenIds.item_spacing);
            int topOffset = 0;
            if (PermissionUtils.isEnabled(FeatureKeys.list_edge_spacing)) {
                topOffset = PermissionUtils.getDimension(DimenIds.item_spacing);
            }
            mRecyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
            mRecyclerView.addItemDecoration(new SpacingItemDecoration(requireActivity(), gridSpacing, topOffset, gridSpacing));

            mRecyclerView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onDestroyView() {
        // Tied to the view lifecycle, pairing the attachView in onCreateView. The presenter object
        // itself lives until the fragment is recreated.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Opens already submitted still run; new submissions are refused.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.debug("onOptionsItemSelected...");

        int itemId = item.getItemId();
        if (itemId == ResourceIds.action_search) {
            openSearchView();
            return true;
        }

        if (itemId == ResourceIds.action_menu) {
            showBottomMenu();
            return true;
        }

        // Returns false for unhandled ids instead of delegating to super.
        return false;
    }

    @Override
    public void onMenuItemSelected(int position, BaseMenuItem item) {
        Logger.debug("onMenuItemSelected: %d", position);

        // Type 1 items are actions and close the menu before acting. Type 3 items are toggles.
        // Other types are ignored.
        if (item.getViewType() == 1) {
            hideBottomMenu();

            final ActionMenuItem action = (ActionMenuItem) item;
            if (action.getActionId() == ResourceIds.action_search) {
                openSearchView();
            } else if (action.getActionId() == ResourceIds.action_subsets) {
                openSubsetsView();
            }
        } else if (item.getViewType() == 3) {
            final ToggleMenuItem toggleItem = (ToggleMenuItem) item;
            if (toggleItem.getActionId() == ResourceIds.action_grid_view) {
                // A checked toggle selects grid (1) and an unchecked one selects list (0). The
                // adapter for the new mode is then refreshed, since onLoadEntities only notifies
                // the adapter that was showing at the time.
                int displayMode = toggleItem.isValue() ? 1 : 0;
                toggleDisplayMode(displayMode);

                RecyclerView.Adapter adapter = getAdapter(this.displayMode);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem searchItem = menu.findItem(ResourceIds.action_search);
        if (searchItem != null) {
            // Hides the search action whenever the app reports search as disabled.
            searchItem.setVisible(App.getInstance().isSearchEnabled());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Restored in onCreateView, which passes the saved value to toggleDisplayMode.
        outState.putInt("_display_mode", displayMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onBackButtonPressed() {
        Logger.debug("onBackButtonPressed...");

        // Returns false on every call and does nothing else.
        return false;
    }

    @Override
    public void onLoadEntities(List<EntityItem> entities) {
        Logger.debug("onLoadEntities...");

        // Only the adapter for the current mode is notified.
        getAdapter(this.displayMode).notifyDataSetChanged();
    }

    @Override
    public void updateFilterText() {
        Logger.debug("updateFilterText...");

        // The banner shows only when the store has subsets and at least one subset of type 2
        // exists. Otherwise it is hidden.
        boolean visible = getSettingsStore().hasSubsets();
        if (visible) {
            Set<Integer> filterIds = getSettingsStore().getSubsetIdsByType((byte) 2);
            if (filterIds.size() == 0) {
                visible = false;
            } else {
                // Names the first id the set's iterator yields, and adds the count of the others
                // when there are several. For example, three ids give filter_name_more with that
                // name and 2.
                String entityName = EntityNames.getName(filterIds.iterator().next());
                if (filterIds.size() > 1) {
                    entityName = getString(StringIds.filter_name_more, entityName,
                            (filterIds.size() - 1));
                }

                String filteredBy = getResources().getString(StringIds.filtered_by, entityName);

                TextView text = (TextView) mFilterView.findViewById(ResourceIds.filter_text_view);
                text.setText(filteredBy);
            }
        }

        mFilterView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void scrollToTop() {
        Logger.debug("scrollToTop...");
        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
    }

    /**
     * Opens directly only when access checking is enabled and the checker allows this type and id.
     * In every other case, the prompter receives the type and id.
     */
    public void openEntityChecked(byte entityType, int itemId) {
        if (AppConfig.isEntityAccessEnabled() && EntityAccessChecker.canOpen(entityType, itemId)) {
            openEntityView(itemId);
        } else {
            EntityAccessPrompter.prompt(requireActivity(), entityType, itemId);
        }
    }

    @Override
    public void onViewClicked(View view) {
        Logger.debug("onViewClicked...");

        // Banner taps open the subsets filter. Entity buttons read their type from tag_entity_type
        // and pass the access check. The send button starts a report.
        if (view.getId() == ResourceIds.filter_view) {
            final SubsetsLauncher launcher = new SubsetsLauncher(requireActivity(), (byte) 2);

            launcher.openFilter();
        } else if (view.getId() == ResourceIds.entity_button) {
            byte entityType = ViewHelper.getByteTag(view, ResourceIds.tag_entity_type);
            int itemId = ViewHelper.getIntTag(view, ResourceIds.tag_item_id);
            openEntityChecked(entityType, itemId);
        } else if (view.getId() == ResourceIds.send_button) {
            openSubmitReport();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Loading starts after onCreateView has attached the presenter.
        presenter.loadEntities();
    }

    @Override
    public void onItemClicked(int position, View view) {
        Logger.debug("onItemClicked: %d", position);

        // Row taps on an item or its entity button are queued as type 3 and skip the access check
        // used in onViewClicked.
        if (view.getId() == ResourceIds.entity_item
                || view.getId() == ResourceIds.entity_button) {
            queueEntityOpen((byte) 3,
                    ViewHelper.getIntTag(view, ResourceIds.tag_item_id));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the adapters so queued opens can be submitted as soon as rows are
        // clickable.
        executor = Executors.newSingleThreadExecutor();

        presenter = new RemainingPresenterImpl();

        // Both adapters share the presenter as their data source, so switching modes shows the
        // same data.
        listAdapter = new EntitiesAdapterNew(requireActivity(),
                Glide.with(requireActivity()), 0);
        listAdapter.setDataSource(presenter);
        listAdapter.setItemClickListener(this);
        listAdapter.setViewClickListener(this);

        gridAdapter = new EntitiesGridAdapter(requireActivity(),
                Glide.with(requireActivity()));
        gridAdapter.setDataSource(presenter);
        gridAdapter.setClickListener(this);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuIds.menu_remaining, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_remaining,
                container, false);
        ButterKnife.bind(this, layout);

        presenter.attachView(this);

        // The banner stays hidden until updateFilterText finds an active type-2 subset. Its filter
        // icon is always hidden.
        mFilterView.setVisibility(View.GONE);
        mFilterView.setOnClickListener(this::onViewClicked);
        mFilterView.findViewById(ResourceIds.filter_icon)
                .setVisibility(View.GONE);

        int displayMode = 0;
        // A fresh start uses the list; after recreation the saved mode is restored.
        if (savedInstanceState != null) {
            displayMode = savedInstanceState.getInt("_display_mode",
                    0);
        }
        toggleDisplayMode(displayMode);

        // The toolbar is visible only when both submit_report and show_button_toolbar are enabled.
        // The send button is wired either way.
        boolean canShowToolbar = PermissionUtils.isEnabled(FeatureKeys.submit_report)
                && PermissionUtils.isEnabled(FeatureKeys.show_button_toolbar);
        mButtonToolbar.setVisibility(canShowToolbar ? View.VISIBLE : View.GONE);

        View sendIcon = mButtonToolbar.findViewById(ResourceIds.send_button);
        sendIcon.setOnClickListener(this::onViewClicked);

        return layout;
    }
}
