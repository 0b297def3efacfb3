/*
 * Shows the entities of one group in a RecyclerView, as a list or a grid, and opens whatever each
 * entity links to. An EntityListPresenter, held as an EntityDataSource, feeds both adapters and
 * calls back through the view methods such as showEntities, scrollTo and showRefreshed. Tapping a
 * row with children loads that group and saves the scroll position under the group being left;
 * tapping the parent row brings that position back. The calls must come in lifecycle order:
 * onCreate builds the executor, presenter and adapters; onCreateView installs one adapter;
 * onViewCreated attaches the presenter; onActivityCreated picks the group; onDestroyView detaches
 * the presenter; onDestroy stops the executor.
 */
package app.entities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.LinkMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.ToggleMenuItem;
import com.belbeza.lucid.mobile.core.model.EntityLink;

import analytics.FeatureFlags;

import app.actions.SubsetsAction;
import app.core.AppConfig;
import app.core.BaseApplication;
import app.core.BoolResIds;
import app.core.ColorIds;
import app.core.DimenIds;
import app.core.DimenResIds;
import app.core.IconResIds;
import app.core.StringIds;
import app.core.ViewIds;
import app.dialogs.ConfirmDialogFragment;
import app.entity.adapter.EntityGridAdapter;
import app.keys.SelectionEngine;
import app.support.ContentPaths;
import app.support.EntityLinks;
import app.support.IntentLauncher;
import app.support.NameResolver;
import app.support.ResourceUtils;
import app.support.TextUtils2;
import app.support.ViewUtils;
import app.ui.binding.ButtonPanelBinding;

import navigation.Launcher;
import launch.SubsetRules;

import base.BaseFragment;

import logging.Logger;

import web.WebLauncher;

import menu.ui.MenuDialogFragment;
import menu.ui.MenuItemListener;

import mobile.util.CollectionUtils;
import mobile.util.StringUtils;

import listeners.ItemListener;
import listeners.LoadListener;
import listeners.ResultListener;

import ui.DividerDecoration;
import ui.EntityUtils;

import scroll.ScrollState;

import broadcast.LocalBroadcaster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EntityListFragment extends BaseFragment
        implements EntityListView, ResultListener, ItemListener, MenuItemListener, LoadListener {

    /**
     * List-mode adapter; its selected id doubles as the currently shown group, which showResult
     * and onItemClicked read.
     */
    private app.entity.adapter.EntityAdapter listAdapter;
    private EntityGridAdapter gridAdapter;
    /**
     * One presenter is the data source of both adapters, so switching the display mode re-renders
     * the same data without reloading it.
     */
    private EntityDataSource entityAdapter;
    private ButtonPanelBinding binding;
    /**
     * Single-thread executor made in onCreate and shut down in onDestroy; it keeps queued item
     * opens in click order.
     */
    private ExecutorService executor;
    /**
     * Maps a group id to the ScrollState saved when leaving it for a child group. An entry is
     * removed when it is restored, so each saved state is used at most once.
     */
    private final Map scrollStates = new HashMap();
    /**
     * 0 means list and 1 means grid; it is saved under "_display_mode" and restored in
     * onCreateView.
     */
    private int displayMode = 0;
    /**
     * The last group id passed to showEntities, or -1 before the first load; it is saved under
     * "_group_id".
     */
    private int currentGroupId = -1;

    /**
     * Only action 3 is handled. Opens are queued on the single-thread executor in order, and each
     * one is then run on the UI thread.
     */
    private void submitItemAction(final byte action, final int id) {
        if (3 == action) {
            final FragmentActivity activity = requireActivity();
            // The activity is resolved here on the calling thread, so the queued task only has to
            // post back to that instance.
            executor.submit(() -> activity.runOnUiThread(() -> openQueuedEntity(id)));
        }
    }

    /**
     * Builds a bottom-sheet menu with a header and one item per EntityLink. "description" links
     * get the description icon and every other type gets the link icon. Because this fragment is
     * the dialog's target, the chosen item comes back through the link branch of onItemClick.
     */
    private void openEntityLinksMenu(final List links) {
        Logger.d("openEntityLinksMenu...");

        final List menuItems = new ArrayList();

        final String title = getString(StringIds.entityLinksTitle);

        menuItems.add(new HeaderMenuItem(title));

        for (Iterator ids = links.iterator(); ids.hasNext();) {
            final EntityLink link = (EntityLink) ids.next();
            final LinkMenuItem menuItem = new LinkMenuItem(link.getId());

            menuItem.setTitle(TextUtils2.capitalizeFirst(link.getCaption()));
            menuItem.setPath(link.getPath());
            menuItem.setType(link.getType());
            menuItem.setIconId("description".equals(link.getType()) ? IconResIds.iconDescription : IconResIds.iconLink);

            menuItems.add(menuItem);
        }

        final Bundle args = new Bundle();
        // The cast holds because menuItems was created as an ArrayList; every element must be
        // Parcelable to go into the Bundle.
        args.putParcelableArrayList("_menu_items", (ArrayList) menuItems);

        final MenuDialogFragment dialog = new MenuDialogFragment();

        // Request code 2001 and the "_bottom_menu" tag are shared with showBottomMenu, so
        // hideBottomMenu dismisses either menu.
        dialog.setTargetFragment(this, 2001);
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "_bottom_menu");
    }

    /**
     * Picks the first case that applies: a subkey without a factsheet asks to open its key; an
     * entity with a factsheet opens the pager or a single-entity screen; an entity with links
     * opens the links menu; otherwise it tries the species wiki fallback, and failing that shows
     * an alert. An id the presenter does not know is only logged.
     */
    private void openEntityView(final int itemId) {
        Logger.d("openEntityView: %d", itemId);

        final EntityItem entity = entityAdapter.getEntity2(itemId);

        if (entity == null) {
            Logger.w("null entity for itemId: %d", itemId);
            return;
        }

        if (EntityUtils.isSubkey(entity) && !entity.hasFactsheet()) {
            // The key path is the comment text with its first seven characters removed.
            final String subPath = entity.getComments().substring(7);
            confirmOpenSubKey(entity.getName(), subPath);
        } else if (entity.hasFactsheet()) {
            if (AppConfig.isEntityPagerEnabled()) {
                // The pager gets the ids of every loaded entity that has a factsheet, in adapter
                // order, with the clicked id as the starting page.
                final List itemIds = new ArrayList();
                final int count = entityAdapter.getDataCount();

                for (int i = 0; i < count; i++) {
                    final EntityItem entity2 = (EntityItem) entityAdapter.getDataItemAt(i);
                    if (entity2.hasFactsheet()) {
                        itemIds.add(Integer.valueOf(entity2.getId()));
                    }
                }

                // If no loaded entity qualifies, for example when the clicked entity is not among
                // the loaded items, the pager still gets the clicked id so its list is never
                // empty.
                if (CollectionUtils.isEmpty(itemIds)) {
                    Logger.w("no suitable entities found for pager??");
                    itemIds.add(Integer.valueOf(itemId));
                }

                final Intent intent = new Intent(getActivity(), EntityPagerActivity.class);
                intent.putExtra("_item_id", itemId);
                intent.putIntegerArrayListExtra("_item_ids", (ArrayList) itemIds);
                startActivityForResult(intent, 3001);
            } else {
                final Intent intent = new Intent(getActivity(), EntityActivity.class);
                intent.putExtra("_item_id", itemId);
                startActivityForResult(intent, 3001);
            }
        } else if (EntityLinks.hasLinks(entity.getId())) {
            final List links = EntityLinks.getLinksForEntityOfType(entity.getId(), null);
            openEntityLinksMenu(links);
        } else if (ResourceUtils.getBoolean2(BoolResIds.wikispeciesFallback)) {
            // The entity name is appended to the species wiki base address and spaces become %20;
            // for example "Apis mellifera" ends in "Apis%20mellifera".
            final String factsheetUrl = "https://species.wikimedia.org/wiki/".concat(entity.getName()).replaceAll(" ", "%20");
            openExternalFactsheet(factsheetUrl);
        } else {
            final String message = String.format("'%s' does not have a fact sheet", entity.getName());
            // The dialog is shown on the UI thread.
            requireActivity().runOnUiThread(() -> showNoFactsheetMessage(message));
        }
    }

    /**
     * URLs that contain the marker string get "?app=true" appended. The URL then opens in the
     * in-app browser or through a VIEW intent, and if no activity takes the intent an alert is
     * shown. When feature flags are on, a "view_link" event is logged whether or not the open
     * succeeded, with the URL shortened to 100 characters.
     */
    private void openExternalFactsheet(final String factsheetUrl) {
        Logger.d("openExternalFactsheet: %s", factsheetUrl);

        final String url = factsheetUrl.contains("redirect.example") ? factsheetUrl.concat("?app=true") : factsheetUrl;

        if (AppConfig.useInAppBrowser()) {
            WebLauncher.openUrl(requireActivity(), url);
        } else {
            final Intent webIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));

            if (!IntentLauncher.startActivitySafely(getActivity(), webIntent)) {
                showAlert(getString(StringIds.alertTitle), getString(StringIds.linkOpenFailed));
            }
        }

        if (FeatureFlags.isEnabled()) {

            final String contentPathAbbrev = StringUtils.abbreviate(url, 100);
            final Bundle params = new Bundle();

            params.putString("content_path", contentPathAbbrev);

            final BaseApplication baseApp = BaseApplication.getInstance();

            baseApp.getComponent().logEvent("view_link", params);
        }
    }

    /**
     * Resolves the link path through ContentPaths and shows it in IntroContentActivity with search
     * turned off. It logs the same "view_link" event as the external case, but with the resolved
     * path.
     */
    private void openLocalFactsheet(final String textPath) {
        Logger.d("openLocalFactsheet: %s", textPath);

        final String resPath = ContentPaths.getTextPath(textPath);

        final Intent intent = new Intent(getActivity(), IntroContentActivity.class);

        intent.putExtra("_search_enabled", false);
        intent.putExtra("_content_path", resPath);
        startActivity(intent);

        if (FeatureFlags.isEnabled()) {

            final String contentPathAbbrev = StringUtils.abbreviate(resPath, 100);
            final Bundle params = new Bundle();

            params.putString("content_path", contentPathAbbrev);

            final BaseApplication baseApp = BaseApplication.getInstance();

            baseApp.getComponent().logEvent("view_link", params);
		}
    }

    /**
     * Does nothing when search is disabled. If the selection has removed any entities, the
     * retained ids are sorted and passed so the search covers only them; otherwise the extra is
     * omitted. The intent is tied to this app's package, so only this app can receive it.
     */
    private void openSearchView() {
        Logger.d("openSearchView...");

        final BaseApplication baseApp = BaseApplication.getInstance();

        if (baseApp.isSearchEnabled()) {
            final List itemIds = new ArrayList();

            if (baseApp.getPlayerState().countRemovedEntities() > 0) {
                itemIds.addAll(baseApp.getPlayerState().getRetainedEntityIds());
                Collections.sort(itemIds);
            }

            final Intent intent = new Intent();
            intent.setAction(AppConfig.getSearchAction());
            intent.setPackage(requireActivity().getPackageName());

            if (CollectionUtils.isNotEmpty(itemIds)) {
                intent.putIntegerArrayListExtra("_item_ids", (ArrayList) itemIds);
            }

            startActivity(intent);
        }
    }

    /**
     * Sends a local broadcast asking for a report. The item id is attached only when exactly one
     * entity is loaded; for example, a list of one entity whose id is 42 sends "_item_id" 42.
     */
    private void openSubmitReport() {
        Logger.d("openSubmitReport...");

        if (ResourceUtils.getBoolean2(BoolResIds.reportingEnabled)) {
            final Intent intent = new Intent();

            intent.setAction(getString(StringIds.reportBroadcastAction));
            intent.setPackage(requireActivity().getPackageName());
            intent.putExtra("_action", getString(StringIds.reportActionSubmit));

            if (entityAdapter.getDataCount() == 1) {
                final EntityItem entity = (EntityItem) entityAdapter.getDataItemAt(0);
                intent.putExtra("_item_id", entity.getId());
            }

            Logger.d("sending broadcast: %s", intent.getAction());
            LocalBroadcaster.getInstance(requireContext()).sendBroadcast(intent);
        }
    }

    private void openSubsetsView() {
        Logger.d("openSubsetsView...");

        if (AppConfig.isSubsetsEnabled()) {
            new SubsetsAction(getActivity(), (byte) 2).execute2();
        }
    }

    /**
     * The header and the grid toggle are always present; search and subsets are added only when
     * enabled. The toggle starts checked when grid mode is showing.
     */
    private void showBottomMenu() {
        Logger.d("showBottomMenu...");

        final List menuItems = new ArrayList();

        final String title = getString(StringIds.bottomMenuTitle);
        final BaseApplication baseApp = BaseApplication.getInstance();

        menuItems.add(new HeaderMenuItem(title));

        if (baseApp.isSearchEnabled()) {
            final ActionMenuItem actionItem = new ActionMenuItem(ViewIds.actionSearch);

            actionItem.setTitle(getString(StringIds.searchTitle));
            actionItem.setHint(getString(StringIds.searchHint));
            actionItem.setIconId(IconResIds.iconSearch);

            menuItems.add(actionItem);
        }

        if (AppConfig.isSubsetsEnabled()) {
            // The subsets name is lowercased and inserted into the hint format string.
            final String entityName = getString(StringIds.subsetsName).toLowerCase();
            final String entityNameLwr = getString(StringIds.subsetsHint, entityName);
            final ActionMenuItem actionItem = new ActionMenuItem(ViewIds.actionSubsets);
            actionItem.setTitle(getString(StringIds.subsetsTitle));
            actionItem.setHint(entityNameLwr);
            actionItem.setIconId(IconResIds.iconSubsets);
            menuItems.add(actionItem);
        }

        final ToggleMenuItem toggleItem = new ToggleMenuItem(ViewIds.toggleGridView);
        toggleItem.setTitle(getString(StringIds.gridViewTitle));
        toggleItem.setHint(getString(StringIds.gridViewHint));
        toggleItem.setValue(displayMode == 1);

        menuItems.add(toggleItem);

        final Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", (ArrayList) menuItems);

        final MenuDialogFragment dialog = new MenuDialogFragment();

        dialog.setTargetFragment(this, 2001);
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "_bottom_menu");
    }

    /**
     * Switches the layout manager and adapter but does not notify, so callers call
     * notifyDataSetChanged afterwards. Grid mode takes its column count from resources and removes
     * every item decoration so list dividers are not drawn between cells. List mode adds a divider
     * inset on the left and right; the top and bottom inset is added only when the resource flag
     * is set.
     */
    private void toggleDisplayMode(final int mode) {
        Logger.d("toggleDisplayMode: %d", mode);

        displayMode = mode;

        if (1 == mode) {
            final int columns = getResources().getInteger(DimenIds.gridColumnCount);
            binding.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), columns));

            while (binding.recyclerView.getItemDecorationCount() > 0) {
                binding.recyclerView.removeItemDecorationAt(0);
            }

            binding.recyclerView.setAdapter(gridAdapter);
        } else {
            final int leftRightInset = ResourceUtils.getDimensionPixelSize2(DimenResIds.listInset);
            final int topBottomInset = ResourceUtils.getBoolean2(BoolResIds.listDividerTopBottom) ? ResourceUtils.getDimensionPixelSize2(DimenResIds.listInset) : 0;

            binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
            binding.recyclerView.addItemDecoration(new DividerDecoration(getActivity(), leftRightInset, topBottomInset, leftRightInset));

            binding.recyclerView.setAdapter(listAdapter);
        }
    }

    /**
     * Opens a cancelable confirmation with request code 1008, carrying the key path as "_data" for
     * whoever handles the answer.
     */
    private void confirmOpenSubKey(final String entityName, final String keyPath) {
        Logger.d("confirmOpenSubKey: %s", keyPath);

        final String title = "Open Key";
        final String message = String.format("Do you want to open the key for %s", entityName);
        final String btnPositiveText = getString(StringIds.positiveButton);
        final String btnNegativeText = getString(StringIds.negativeButton);
        final Bundle args = new Bundle();

        args.putString("_title", title);
        args.putString("_message", message);
        args.putString("_positive_text", btnPositiveText);
        args.putString("_negative_text", btnNegativeText);
        args.putBoolean("_cancelable", true);
        args.putSerializable("_data", keyPath);
        args.putInt("_request_code", 1008);

        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();
        dialog.setArguments(args);
        dialog.show(getParentFragmentManager(), "_confirm_dialog");
    }

    private RecyclerView.Adapter getActiveAdapter(final int displayMode) {
        // 1 selects the grid adapter; every other value selects the list adapter.
        return 1 == displayMode ? (RecyclerView.Adapter) gridAdapter : (RecyclerView.Adapter) listAdapter;
    }

    private static SelectionEngine getSelection() {
        // The application's player state acts as the selection engine that showRefreshed queries.
        return BaseApplication.getInstance().getPlayerState();
    }

    private void hideBottomMenu() {
        Logger.d("hideBottomMenu...");
        final Fragment f = getParentFragmentManager().findFragmentByTag("_bottom_menu");
        // Does nothing when no bottom menu is showing; the cast assumes the tagged fragment is a
        // dialog fragment.
        if (f != null) {
            ((AppCompatDialogFragment) f).dismiss();
        }
    }

    /**
     * Runs on the UI thread, posted there by the task that submitItemAction queues.
     */
    private void openQueuedEntity(final int entityId) {
        openEntityView(entityId);
    }

    private void showNoFactsheetMessage(final String msg) {
        showAlert(getString(StringIds.alertTitle), msg);
    }

    private void scrollListToTop() {
        // The cast also works in grid mode because GridLayoutManager extends LinearLayoutManager.
        final LinearLayoutManager layout = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        layout.scrollToPositionWithOffset(0, 0);
    }

    private void setEmptyViewVisible(final boolean visible) {
        // The footer holds the subset filter label that showRefreshed fills in; tapping it goes to
        // onViewClicked.
        binding.footerContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Action items (view type 1) and link items (view type 4) dismiss the menu before acting. A
     * toggle (view type 3) leaves the menu open and switches between list and grid at once.
     */
    @Override
    public void onItemClick(final int requestCode, final BaseMenuItem item) {
        Logger.d("onMenuItemSelected: %d", requestCode);

        if (item.getViewType() == 1) {
            hideBottomMenu();
            final ActionMenuItem actionItem = (ActionMenuItem) item;
            if (actionItem.getActionId() == ViewIds.actionSearch) {
                openSearchView();
            } else if (actionItem.getActionId() == ViewIds.actionSubsets) {
                openSubsetsView();
            }
        } else if (item.getViewType() == 3) {
            final ToggleMenuItem toggleItem = (ToggleMenuItem) item;
            if (toggleItem.getActionId() == ViewIds.toggleGridView) {
                toggleDisplayMode(toggleItem.isValue() ? 1 : 0);
                // Called after the adapter swap so the newly installed adapter rebinds.
                getActiveAdapter(displayMode).notifyDataSetChanged();
            }
        } else if (item.getViewType() == 4) {
            hideBottomMenu();

            final LinkMenuItem linkItem = (LinkMenuItem) item;

            if ("description".equals(linkItem.getType())
                    || "file".equals(linkItem.getType())) {
                openLocalFactsheet(linkItem.getPath());
            }
            else {
                openExternalFactsheet(linkItem.getPath());
            }
        }
    }

    /**
     * A saved group is kept only if it is -1 or flagged; any other value falls back to -1. For
     * example, a saved unflagged group 12 becomes -1. The presenter was already attached in
     * onViewCreated, which runs before this method.
     */
    @Override
    public void onActivityCreated(final Bundle savedState) {
        super.onActivityCreated(savedState);
        final int groupId;
        if (savedState != null) {
            final int group = savedState.getInt("_group_id", -1);
            groupId = (group == -1 || EntityUtils.isEntityFlagged(group)) ? group : -1;
        } else {
            groupId = -1;
        }
        this.entityAdapter.setGroupId(groupId);
        this.showRefreshed();
    }

    /**
     * Opens the entity directly only when direct open is enabled and SubsetRules allow it;
     * otherwise Launcher handles the item.
     */
    public void openEntityOrLocked(final byte keyType, final int keyId) {
        if (!AppConfig.isDirectOpenEnabled() || !SubsetRules.isOpenable(keyType, keyId)) {
            Launcher.openItem(getActivity(), keyType, keyId);
        } else {
            openEntityView(keyId);
        }
    }

    /**
     * Everything here must exist before onCreateView, because toggleDisplayMode there installs one
     * of these adapters. Both adapters share the same presenter, and each gets a Glide request
     * manager bound to the activity.
     */
    @Override
    public void onCreate(final Bundle savedState) {
        super.onCreate(savedState);
        executor = Executors.newSingleThreadExecutor();
        entityAdapter = new EntityListPresenter();
        listAdapter = new app.entity.adapter.EntityAdapter(getActivity(), com.bumptech.glide.Glide.with(requireActivity()), 0);
        listAdapter.setDataSource(entityAdapter);
        listAdapter.setItemClickListener(this);
        // Only the list adapter forwards inner view clicks to onViewClicked; the grid adapter
        // reports item clicks alone.
        listAdapter.setViewClickListener(this::onViewClicked);
        gridAdapter = new EntityGridAdapter(getActivity(), com.bumptech.glide.Glide.with(requireActivity()));
        gridAdapter.setDataSource(entityAdapter);
        gridAdapter.setItemClickListener(this);
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onBackPressed() {
        Logger.d("onBackButtonPressed...");
        return false;
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(ColorIds.entityListMenu, menu);
    }

    /**
     * Switches to list mode if needed, then loads the entity's parent group unless the list
     * already shows it. For example, for entity 57 whose parent is 12, nothing reloads if 12 is
     * already selected.
     */
    public void showResult(final int entityId) {
        Logger.d("showResult: %d", entityId);

        if (displayMode != 0) {
            toggleDisplayMode(0);
            getActiveAdapter(displayMode).notifyDataSetChanged();
        }

        final int parentId = EntityUtils.getParentId2(entityId);
        if (parentId != listAdapter.getSelectedId()) {
            entityAdapter.setGroupId(parentId);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedState) {
        this.binding = ButtonPanelBinding.inflate(inflater, container, false);
        // The footer stays hidden until showRefreshed finds a subset filter to show.
        this.binding.footerContainer.setVisibility(View.GONE);
        this.binding.footerContainer.setOnClickListener(this::onViewClicked);
        this.binding.trailingContainer.setVisibility(View.GONE);
        // Defaults to list mode (0) when there is no saved state.
        final int displayMode = savedState != null ? savedState.getInt("_display_mode", 0) : 0;
        toggleDisplayMode(displayMode);
        // The report button area shows only when reporting is enabled and the button is marked
        // visible.
        final boolean leadingVisible = ResourceUtils.getBoolean2(BoolResIds.reportingEnabled) && ResourceUtils.getBoolean2(BoolResIds.reportButtonVisible);
        this.binding.leadingContainer.setVisibility(leadingVisible ? View.VISIBLE : View.GONE);
        this.binding.actionButton.setOnClickListener(this::onViewClicked);
        return this.binding.getRootView();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached before the view goes away so it stops calling into a dead
        // binding; this pairs with attach in onViewCreated.
        entityAdapter.detach();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // shutdown lets tasks already queued run but accepts no new ones.
        executor.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        Logger.d("onOptionsItemSelected...");

        final int item = menuItem.getItemId();

        // Search and the overflow "more" item are handled here; any other item returns false.
        if (item == ViewIds.actionSearch) {
            openSearchView();
            return true;
        }

        if (item == ViewIds.actionMore) {
            showBottomMenu();
            return true;
        }

        return false;
    }

    @Override
    public void onPrepareOptionsMenu(final Menu menu) {
        super.onPrepareOptionsMenu(menu);
        final MenuItem searchItem = menu.findItem(ViewIds.actionSearch);

        if (searchItem != null) {
            // Keeps the toolbar search item in step with whether search is enabled.
            searchItem.setVisible(BaseApplication.getInstance().isSearchEnabled());
        }
    }

    /**
     * The filter label shows only when the selection has subsets, the filter feature is on, and
     * the set of type-2 subset ids is not empty. The label names the first id the set's iterator
     * returns, and adds how many others there are; for example, three ids give the first name plus
     * a count of 2. The visibility change is posted to the UI thread.
     */
    @Override
    public void showRefreshed() {
        Logger.d("updateFilterText...");

        boolean visible = false;

        if (getSelection().hasSubsets() && AppConfig.isSubsetFilterEnabled()) {
            visible = true;
        }

        if (visible) {
            final Set subsetIds = getSelection().getSubsetIdsByType((byte) 2);

            if (!subsetIds.isEmpty()) {
                final String subsetName = NameResolver.getSubsetName2((Integer) subsetIds.iterator().next());
                final String name = subsetIds.size() > 1
                        ? getString(StringIds.subsetNameAndMore, subsetName, Integer.valueOf(subsetIds.size() - 1))
                        : subsetName;
                final String text = getResources().getString(StringIds.subsetFilterText, name);

                binding.label.setText(text);
            } else {
                visible = false;
            }
        }

        // An effectively final copy is needed for the lambda.
        final boolean visible2 = visible;

        requireActivity().runOnUiThread(() -> setEmptyViewVisible(visible2));
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // These keys are read back in onCreateView and onActivityCreated.
        outState.putInt("_display_mode", displayMode);
        outState.putInt("_group_id", currentGroupId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedState) {
        super.onViewCreated(view, savedState);
        // The presenter is attached only once the view exists, so its callbacks can reach the
        // binding.
        this.entityAdapter.attach(this);
    }

    @Override
    public void scrollTo(final int position, final int topOffset) {
        Logger.d("scrollToPosition: %d, %d", position, topOffset);

        ((LinearLayoutManager) binding.recyclerView.getLayoutManager())
                .scrollToPositionWithOffset(position, topOffset);
    }

    @Override
    public void scrollToTop() {
        Logger.d("scrollToTop...");
        // The scroll to the top is posted on the main looper to run 500 ms later rather than at
        // once.
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> scrollListToTop(), 500);
    }

    @Override
    public void onViewClicked(final View view) {
        Logger.d("onViewClicked...");

        // The subset filter footer opens the subsets action. An item action with type tag 2 opens
        // the entity directly, while other types go through openEntityOrLocked. The report button
        // sends a report.
        if (view.getId() == ViewIds.subsetFilter) {
            new SubsetsAction(getActivity(), (byte) 2).execute2();
        } else if (view.getId() == ViewIds.itemAction) {
            final byte keyType = ViewUtils.getTagByte(view, ViewIds.itemTypeTag);
            final int keyId = ViewUtils.getTagInt(view, ViewIds.itemIdTag);
            if (2 == ViewUtils.getTagByte(view, ViewIds.itemTypeTag)) {
                openEntityView(keyId);
            }
            else {
                openEntityOrLocked(keyType, keyId);
            }
        } else if (view.getId() == ViewIds.reportButton) {
            openSubmitReport();
        }
    }

    @Override
    public void showEntities(final int groupId, final List items) {
        Logger.d("onLoadEntities: %d", groupId);
        // Recorded so that it can be saved in onSaveInstanceState.
        currentGroupId = groupId;

        // Only the list adapter tracks a selected id; grid mode just refreshes.
        if (displayMode == 0) {
            listAdapter.setSelectedId(groupId);
        }

        getActiveAdapter(displayMode).notifyDataSetChanged();
    }

    /**
     * Here requestCode is the row's adapter position. For example, inside group 12 at position 5
     * with a top offset of 40, tapping child 57 stores 12 -> (5, 40) and loads 57; tapping the
     * parent row inside 57 finds that 12 has a saved state, removes it, and restores it. If no
     * state was saved, the parent group is simply loaded.
     */
    @Override
    public void onItemClicked(final int requestCode, final View view) {
        Logger.d("onItemClicked: %d", requestCode);

        if (view.getId() == ViewIds.itemRow) {
            final int entityId = ViewUtils.getTagInt(view, ViewIds.itemIdTag);

            if (EntityUtils.hasChildEntities(entityId)) {
                final int position = requestCode;
                final app.entity.adapter.EntityAdapter adapter = listAdapter;
                // The offset is measured from the list's top padding so the restored row sits at
                // the same height.
                final int topOffset = view.getTop() - binding.recyclerView.getPaddingTop();

                scrollStates.put(adapter.getSelectedId(), new ScrollState(position, topOffset));

                entityAdapter.setGroupId(entityId);
            }
        } else if (view.getId() == ViewIds.itemParentRow) {
            final int groupId = ViewUtils.getTagInt(view, ViewIds.itemIdTag);
            final int parentId = EntityUtils.getParentId2(groupId);

            if (scrollStates.containsKey(parentId)) {
                final ScrollState scrollState = (ScrollState) scrollStates.remove(parentId);

                entityAdapter.restoreScrollState(parentId, scrollState);
            } else {
                entityAdapter.setGroupId(parentId);
            }
        }

        // This check is separate from the row checks above, so entity-view and action taps are
        // queued through the executor in every case.
        if (view.getId() == ViewIds.itemEntityView || view.getId() == ViewIds.itemAction) {
            submitItemAction((byte) 3, ViewUtils.getTagInt(view, ViewIds.itemIdTag));
        }
    }
}
