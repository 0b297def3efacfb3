/*
 * Shows one group of features and their states at a time in a RecyclerView and turns taps on rows,
 * icons and menus into calls on the presenter. The adapter is built in onCreate and attached in
 * onCreateView. The fragment becomes the presenter's view in onViewCreated and is detached again
 * in onDestroyView; in between, the presenter drives the screen through the FeatureListView
 * callbacks. Drilling into a child group stores a ScrollState keyed by the group being left, so
 * going back can ask the presenter to restore that position instead of reloading from the top.
 * Selection state is read from the application-wide SelectionEngine, and some deselections pass
 * through a confirm dialog whose answer returns in onActivityResult.
 */
package app.features2;

import app.content.FeatureInputDialogFragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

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
import app.dialogs.MessageDialogFragment;
import app.dialogs.ProgressDialogFragment;
import app.feature.DividerDecoration;
import app.feature.FeatureUtils;
import app.features.list.FeatureListAdapter;
import app.glide.GlideApp;
import app.keys.SelectionEngine;
import app.support.IntentLauncher;
import app.support.NameResolver;
import app.support.ResourceUtils;
import app.support.ViewUtils;
import app.ui.binding.RecyclerPanelBinding;

import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.ui.StateActivity;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import navigation.Launcher;

import app.gallery.GalleryImageMapper;

import base.BaseFragment;

import logging.Logger;

import web.WebLauncher;

import mobile.util.NumericInputParser;
import mobile.util.StringUtils;

import menu.ui.MenuDialogFragment;
import menu.ui.MenuItemListener;

import listeners.GroupExpandListener;
import listeners.ResultListener;
import listeners.ItemListener;
import listeners.LoadListener;

import scroll.ScrollState;

import input.NumericInputListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FeatureListFragment extends BaseFragment implements FeatureListView, ResultListener, ItemListener, NumericInputListener, MenuItemListener, GroupExpandListener, LoadListener {

    /**
     * Created in onCreate; its view is attached only between onViewCreated and onDestroyView.
     */
    private FeatureListPresenter presenter;
    /**
     * Null after onDestroyView, so code that reads it (scrolling, filter text) needs a live view.
     */
    private RecyclerPanelBinding binding;
    private FeatureListAdapter adapter;
    /**
     * Assigned in onCreateView, but the scroll methods read the manager back from the RecyclerView
     * rather than using this field.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Constant true; it is only passed to setHasOptionsMenu.
     */
    private final boolean initialized = true;
    /**
     * Maps the group id that was shown when the user drilled into a child group to the ScrollState
     * saved at that moment. loadParentFeatures removes the entry when it returns to that group, so
     * each saved position is restored at most once.
     */
    private final Map scrollStates = new HashMap();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // The concrete presenter is created here, before any view exists; attachView comes later
        // in onViewCreated.
        presenter = new FeaturePresenter();

        // The adapter lives in a field of the fragment rather than in the view, so it outlasts
        // view recreation and can restore its own saved state in onActivityCreated.
        adapter = new FeatureListAdapter(getActivity(), GlideApp.with(requireActivity()), 0);

        adapter.setHasStableIds(false);
        // The fragment receives the adapter's item, group-expand and click callbacks.
        adapter.setListener(this);
        adapter.setExpandListener(this);
        adapter.setClickListener(this);
        // Whether groups can be expanded and collapsed comes from a boolean resource.
        adapter.setExpandCollapseEnabled(ResourceUtils.getBoolean2(BoolResIds.featureExpandCollapse));

        setHasOptionsMenu(initialized);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Logger.d("onActivityCreated...");

        // -1 stands for the top-level list, both here and in the saved bundle.
        int groupId = -1;
        if (null != bundle) {
            groupId = bundle.getInt("_group_id", -1);
            // The adapter restores its own state from the same bundle that saveInstanceState
            // wrote.
            adapter.restoreInstanceState(bundle);
        }
        // A saved group that no longer passes isValidGroup falls back to the top level. For
        // example, a saved 42 that is now invalid loads -1 instead.
        if (groupId == -1 || FeatureUtils.isValidGroup(groupId)) {
            loadFeatures(groupId);
        } else {
            loadFeatures(-1);
        }
        // Runs after onCreateView, so binding exists when the posted UI-thread updates run.
        updateFilterText();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        binding = RecyclerPanelBinding.inflate(inflater, container, false);

        // The bottom frame holds the filter text and stays hidden until updateFilterText finds an
        // active subset; the top frame is never shown here.
        binding.bottomFrame.setVisibility(View.GONE);
        // Taps on the bottom frame go through the same id dispatch as the row views in
        // onViewClicked.
        binding.bottomFrame.setOnClickListener(this::onViewClicked);
        binding.topFrame.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(getActivity());
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.addItemDecoration(new DividerDecoration(getActivity(),
            ResourceUtils.getDimensionPixelSize2(DimenResIds.dividerInset),
            ResourceUtils.getDimensionPixelSize2(DimenResIds.dividerInset)));

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // Attaching only once the view exists lets presenter callbacks touch binding straight
        // away.
        presenter.attachView(this);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Stores the group currently shown (the adapter's selected feature id, -1 at top level)
        // under the key that onActivityCreated reads back.
        int selectedId = adapter.getSelectedFeatureId();
        savedInstanceState.putInt("_group_id", selectedId);

        adapter.saveInstanceState(savedInstanceState);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(ColorIds.featureMenu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Logger.d("onOptionsItemSelected...");

        // Other items return false, so the host activity or other fragments can still handle them.
        if (item.getItemId() == ViewIds.optionsItemId) {
            showBottomMenu();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        // Setting the adapter to null unregisters the RecyclerView from the adapter, which this
        // fragment keeps after the view is gone. After this call binding is null.
        presenter.detachView();
        binding.recyclerView.setAdapter(null);
        binding = null;
        super.onDestroyView();
    }

    @Override
    public void onItemClick(int itemId, BaseMenuItem menuItem) {
        Logger.d("onMenuItemSelected: %d", itemId);

        // Only view type 1 (action items) reacts; other types, such as the header, are ignored.
        // The menu is dismissed before the chosen action runs.
        if (menuItem.getViewType() == 1) {
            hideBottomMenu();
            ActionMenuItem actionItem = (ActionMenuItem) menuItem;
            // The first two actions assume the host is MainActivity and hand the work to it.
            if (actionItem.getActionId() == ViewIds.primaryActionId) {
                ((MainActivity) getActivity()).doFindBest();
            } else if (actionItem.getActionId() == ViewIds.secondaryActionId) {
                ((MainActivity) getActivity()).doPruneFeatures();
            } else if (actionItem.getActionId() == ViewIds.tertiaryActionId) {
                new SubsetsAction(getActivity(), (byte) 1).execute2();
            }
        }
    }

    @Override
    public void showFeatures(int groupId, List featureList) {
        Logger.d("onLoadFeatures: %d", groupId);
        // The adapter receives the rows first. The title is then set on page 1 of the host
        // MainActivity.
        adapter.updateFeatures(groupId, featureList);

        String groupName = "";
        // The top level (-1) gets an empty title; any other group shows its resolved name.
        if (-1 != groupId) {
            groupName = NameResolver.getFeatureName2(groupId);
        }

        MainActivity activity = (MainActivity) requireActivity();
        activity.setPageTitle(1, groupName);
    }

    @Override
    public void showStateImages(int stateId, List imageList) {
        Logger.d("onLoadStateImages: %d", stateId);

        // The spacing is read from an integer resource and passed unchanged to the gallery.
        int spacing = ResourceUtils.getInteger2(DimenIds.imageSpacing);

        // index of the state's thumbnail among the images, or -1
        int startIndex = -1;
        // An empty thumbnail path leaves startIndex at -1.
        String thumbnailPath = FeatureUtils.getStateThumbnailPath(stateId);
        if (StringUtils.hasContent(thumbnailPath)) {
            // The search stops at the first image whose filename equals the path. If the third
            // image matches, startIndex is 2.
            for (int i = 0; i < imageList.size(); i++) {
                if (thumbnailPath.equals(((Image) imageList.get(i)).getFilename())) {
                    startIndex = i;
                    break;
                }
            }
        }

        // The image list is copied into a new ArrayList before it is mapped to gallery images.
        Launcher.showImageGallery(getActivity(), GalleryImageMapper.toGalleryImages(new ArrayList(imageList)), spacing, startIndex);
    }

    @Override
    public void expandFeature(int featureId) {
        Logger.d("expandFeature: %d", featureId);

        // The adapter expands by flat position, so the feature id is first mapped to its row
        // position.
        int position = adapter.getDataItemPosition(featureId);
        adapter.setGroupExpanded(position, true);
    }

    @Override
    public void showProgress(String message) {
        // The progress dialog cannot be cancelled. It is tagged "_progress_dialog", the tag
        // hideProgress uses to dismiss it.
        Bundle args = new Bundle();
        args.putString("_title", getString(StringIds.progressTitle));
        args.putString("_message", message);
        args.putBoolean("_cancelable", false);

        ProgressDialogFragment progressFragment = new ProgressDialogFragment();
        progressFragment.setArguments(args);
        progressFragment.show(getParentFragmentManager(), "_progress_dialog");
    }

    @Override
    public void hideProgress() {
        dismissDialog("_progress_dialog");
    }

    @Override
    public void updateFilterText() {
        Logger.d("updateFilterText...");

        // The filter text can only appear when the player state has subsets and the config allows
        // filter text.
        boolean visible = BaseApplication.getInstance().getPlayerState().hasSubsets()
            && AppConfig.isFilterTextEnabled();

        if (visible) {
            Set subsets = BaseApplication.getInstance()
                .getPlayerState()
                .getSubsetIdsByType((byte) 1);

            if (!subsets.isEmpty()) {
                // Only the first subset id in the Set's iteration order is named. With 3 subsets,
                // the "multiple" string gets that name and the count 2.
                int subsetId = (Integer) subsets.iterator().next();
                String subsetName = NameResolver.getSubsetName2(subsetId);
                if (subsets.size() > 1) {
                    subsetName = getString(StringIds.filterTextMultiple, subsetName, subsets.size() - 1);
                }

                String filterText = getResources().getString(StringIds.filterText, subsetName);
                // Text and visibility are posted to the UI thread, so this method can be called
                // off that thread. binding is read only when the post runs.
                requireActivity().runOnUiThread(() -> binding.titleText.setText(filterText));
            } else {
                // Subsets exist but none of type 1, so the frame is hidden.
                visible = false;
            }
        }
        // A final copy is needed because the lambda below cannot capture the reassigned variable.
        final boolean showText = visible;

        requireActivity().runOnUiThread(() -> setFilterTextVisible(showText));
    }

    @Override
    public void refreshState(int stateId) {
        Logger.d("refreshState: %d", stateId);

        // The adapter refreshes by feature, so the state is first mapped to the feature that owns
        // it.
        int featureId = FeatureUtils.getStateFeatureId(stateId);
        adapter.refreshFeatureState(featureId, stateId);
    }

    @Override
    public void refreshFeature(int featureId) {
        Logger.d("refreshFeature: %d", featureId);
        adapter.refreshFeature(featureId);
    }

    @Override
    public void scrollToPosition(int position, int offset) {
        Logger.d("scrollToPosition: %d, %d", position, offset);

        // Both scroll methods put the requested row at the given pixel offset from the top;
        // scrollToTop uses row 0 at offset 0.
        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(position, offset);
    }

    @Override
    public void scrollToTop() {
        Logger.d("scrollTop...");

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerView.getLayoutManager();
        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public boolean onBackPressed() {
        // Inside a subgroup, back goes to the parent group and the press is consumed. At the top
        // level (-1) it returns false, so the host handles back.
        int selectedId = adapter.getSelectedFeatureId();

        if (-1 != selectedId) {
            loadParentFeatures(selectedId);
            return true;
        }
        return false;
    }

    @Override
    public void onViewClicked(View view) {
        Logger.d("onViewClicked...");

        // On the icon, a state (type 2) toggles its selection. A feature (type 1) that is already
        // selected goes to presenter.selectFeature; otherwise the numeric input dialog opens.
        if (view.getId() == ViewIds.icon) {
            byte type = ViewUtils.getTagByte(view, ViewIds.tagItemType);
            int itemId = ViewUtils.getTagInt(view, ViewIds.tagItemId);

            if (2 == type) {
                onStateSelected(itemId, !FeatureUtils.isStateSelected(itemId));
            } else if (1 == type) {
                if (FeatureUtils.isFeatureSelected(itemId)) {
                    presenter.selectFeature(itemId);
                } else {
                    showNumericInput(itemId);
                }
            }
        } else if (view.getId() == ViewIds.text
            || view.getId() == ViewIds.featureIconId) {

            byte type = ViewUtils.getTagByte(view, ViewIds.tagItemType);
            int itemId = ViewUtils.getTagInt(view, ViewIds.tagItemId);

            if (1 == type) {
                showNumericInput(itemId);
            }
        } else if (view.getId() == ViewIds.frame || view.getId() == ViewIds.iconFrame) {
            onThumbnailClicked(ViewUtils.getTagByte(view, ViewIds.tagItemType),
                ViewUtils.getTagInt(view, ViewIds.tagItemId));
        } else if (view.getId() == ViewIds.action || view.getId() == ViewIds.actionIcon) {
            openItem(ViewUtils.getTagByte(view, ViewIds.tagItemType),
                ViewUtils.getTagInt(view, ViewIds.tagItemId));
        } else if (view.getId() == ViewIds.subsetsButtonId) {
            new SubsetsAction(requireActivity(), (byte) 1).runInBackground();
        }
    }

    /**
     * While prune mode is not 1, or the state is not pruned, selecting goes straight to
     * presenter.selectState. Deselecting a state with selected dependents asks for confirmation
     * when that is enabled, and otherwise calls confirmState at once. Deselecting a state without
     * selected dependents calls cancelStateChange.
     */
    public void onStateSelected(int stateId, boolean selected) {
        Logger.d("onStateSelected, stateId: %d, selected: %b", stateId, selected);

        // in prune mode 1, clicks on pruned states are ignored
        if (1 == AppConfig.getPruneMode() &&
            getStateStore().isStatePruned(stateId)) {
            Logger.d("ignoring pruned state...");
            return;
        }
        if (selected) {
            presenter.selectState(stateId);
        } else {
            if (getStateStore().hasSelectedDependents(stateId)) {
                if (AppConfig.isConfirmDeselectEnabled()) {
                    showConfirmDialog(stateId);
                } else {
                    presenter.confirmState(stateId);
                }
            } else {
                presenter.cancelStateChange(stateId);
            }
        }
    }

    /**
     * Decides what a thumbnail tap does. For a state, a fact sheet path with the matching flag
     * opens the fact sheet. Without that, a state with no images does nothing, and the images flag
     * sends it to presenter.openState. Features follow the same fact-sheet and no-images rules.
     * Any other item type is logged and ignored.
     */
    public void onThumbnailClicked(byte itemType, int id) {
        Logger.d("onThumbnailClicked...");

        if (2 == itemType) {
            if (StringUtils.hasContent(FeatureUtils.getStateFactSheetPath(id))
                && ResourceUtils.getBoolean2(BoolResIds.stateThumbnailFactSheet)) {

                openItem(itemType, id);
                return;
            } else if (!FeatureUtils.stateHasImages(id)) {
                return;
            } else if (ResourceUtils.getBoolean2(BoolResIds.stateThumbnailImages)) {
                presenter.openState(id);
                return;
            }
        } else if (1 == itemType) {
            if (StringUtils.hasContent(FeatureUtils.getFactSheetPathForFeature(id))
                && ResourceUtils.getBoolean2(BoolResIds.featureThumbnailFactSheet)) {

                openItem(itemType, id);
                return;
            } else if (!FeatureUtils.featureHasImages(id)) {
                return;
            }
        } else {
            Logger.w("unknown itemType: %d", itemType);
            return;
        }

        // Reached by a state that has images while the state images flag is off, or by a feature
        // that has images but no fact-sheet route.
        Launcher.openItem(requireActivity(), itemType, id);
    }

    @Override
    public void onGroupExpanded(int groupId, boolean expanded) {
        // Only logs; expanding and collapsing are handled inside the adapter.
        Logger.d("onGroupExpanded, groupPos: %d, isExpanded: %b", groupId, expanded);
    }

    @Override
    public void onItemClicked(int itemId, View view) {
        Logger.d("onItemClicked: %d", itemId);

        // The children button drills down only if the feature has child features; otherwise the
        // tap is ignored.
        if (view.getId() == ViewIds.childrenButtonId) {
            int featureId = ViewUtils.getTagInt(view, ViewIds.tagItemId);

            if (FeatureUtils.hasChildFeatures(featureId)) {
                // save the current scroll state so we can restore it later (if user navigates back)
                int offset = view.getTop() - binding.recyclerView.getPaddingTop();
                // The key is the group being left, which is the key loadParentFeatures looks up
                // when it goes back to that group.
                scrollStates.put(adapter.getSelectedFeatureId(), new ScrollState(itemId, offset));

                loadFeatures(featureId);
            }
        } else if (view.getId() == ViewIds.parentButtonId) {
            int featureId = ViewUtils.getTagInt(view, ViewIds.tagItemId);
            loadParentFeatures(featureId);
        } else if (view.getId() == ViewIds.pruneButtonId) {
            // For the prune button, itemId is used directly as the adapter's flat position.
            adapter.toggleGroupAtFlatPosition(itemId);
        } else if (view.getId() == ViewIds.selectToggleId) {
            byte type = ViewUtils.getTagByte(view, ViewIds.tagItemType);
            int stateId = ViewUtils.getTagInt(view, ViewIds.tagItemId);

            // The select toggle only acts on states (type 2) and flips their current selection.
            if (2 == type) {
                onStateSelected(stateId, !FeatureUtils.isStateSelected(stateId));
            }
        }
    }

    @Override
    public void collapseAll() {
        Logger.d("collapseAll...");
        // Collapsing is posted to the UI thread because it changes adapter state.
        getActivity().runOnUiThread(() -> collapseList());
    }

    @Override
    public void refreshAll() {
        Logger.d("refreshAll...");
        adapter.refreshAll();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d("onActivityResult, request: %d result: %d", requestCode, resultCode);

        // 1003 is the request code of the confirm dialog. Its "_data" extra carries the state id
        // as a string, as written by showConfirmDialog.
        if (1003 == requestCode) {
            int id = Integer.parseInt(data.getSerializableExtra("_data").toString());
            // An id of -1 is logged and dropped.
            if (id == -1) {
                Logger.w("invalid stateId: %d", id);
                return;
            }

            // OK confirms the pending deselection; any other result cancels it.
            if (Activity.RESULT_OK == resultCode) {
                presenter.confirmState(id);
            } else {
                presenter.cancelStateChange(id);
            }
        }
    }

    /**
     * Builds the bottom sheet from a header and the primary action; the secondary and subsets
     * actions are added only when the config enables them. The dialog gets this fragment as its
     * target with request code 2001, so it can reach this fragment, which implements
     * MenuItemListener.
     */
    private void showBottomMenu() {
        Logger.d("showBottomMenu...");

        ArrayList items = new ArrayList();

        String headerTitle = getString(StringIds.bottomMenuHeader);
        HeaderMenuItem headerItem = new HeaderMenuItem(headerTitle);
        items.add(headerItem);

        ActionMenuItem primaryItem = new ActionMenuItem(ViewIds.primaryActionId);
        primaryItem.setTitle(getString(StringIds.primaryItemTitle));
        primaryItem.setHint(getString(StringIds.primaryItemHint));
        primaryItem.setIconId(IconResIds.primaryItemIcon);
        items.add(primaryItem);

        if (AppConfig.isSecondaryActionEnabled()) {
            ActionMenuItem secondaryItem = new ActionMenuItem(ViewIds.secondaryActionId);
            secondaryItem.setTitle(getString(StringIds.secondaryItemTitle));
            secondaryItem.setHint(getString(StringIds.secondaryItemHint));
            secondaryItem.setIconId(IconResIds.secondaryItemIcon);
            items.add(secondaryItem);
        }
        if (AppConfig.isSubsetsActionEnabled()) {
            ActionMenuItem tertiaryItem = new ActionMenuItem(ViewIds.tertiaryActionId);
            tertiaryItem.setTitle(getString(StringIds.tertiaryItemTitle));
            tertiaryItem.setHint(getString(StringIds.tertiaryItemHint));
            tertiaryItem.setIconId(IconResIds.tertiaryItemIcon);
            items.add(tertiaryItem);
        }

        Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", items);

        MenuDialogFragment menuFragment = new MenuDialogFragment();
        menuFragment.setTargetFragment(this, 2001);
        menuFragment.setArguments(args);
        menuFragment.show(getParentFragmentManager(), "_bottom_menu");
    }

    private void hideBottomMenu() {
        Logger.d("hideBottomMenu...");

        // Looks the menu up by the same "_bottom_menu" tag used to show it; if no such fragment
        // exists, nothing happens.
        Fragment fragment = getParentFragmentManager().findFragmentByTag("_bottom_menu");
        if (null != fragment) {
            AppCompatDialogFragment menuFragment = (AppCompatDialogFragment) fragment;
            menuFragment.dismiss();
        }
    }

    public void loadFeatures(int groupId) {
        Logger.d("loadFeatures: %d", groupId);
        presenter.loadGroup(groupId);
    }

    public void loadParentFeatures(int featureId) {
        Logger.d("loadParentFeatures: %d", featureId);

        // The parent is the group that contains featureId. If a ScrollState was stored when
        // drilling from that group, it is removed and handed to the presenter; otherwise the
        // parent group is simply loaded.
        int parentFeatureId = FeatureUtils.getFeatureGroupId(featureId);

        if (scrollStates.containsKey(parentFeatureId)) {
            ScrollState scrollState = (ScrollState) scrollStates.remove(parentFeatureId);

            presenter.restoreScrollPosition(parentFeatureId, scrollState);
        } else {
            presenter.loadGroup(parentFeatureId);
        }
    }

    public void expandAndScrollToFeature(int featureId) {
        Logger.d("expandAndScrollToFeature: %d", featureId);

        // A feature in another group is left to the presenter, which loads that group and expands
        // the feature. A feature in the current list is handled here: all groups collapse, then
        // its group expands and the list scrolls to it.
        int targetGroupId = FeatureUtils.getFeatureGroupId(featureId);
        if (targetGroupId != adapter.getSelectedFeatureId()) {
            presenter.expandToFeature(targetGroupId, featureId);
        } else {
            // it's a feature in the current list; expand it and scroll to it
            adapter.clearExpandedState();

            int flatPosition = adapter.getDataItemPosition(featureId);
            adapter.setGroupExpanded(flatPosition, true);
            adapter.scrollToFeature(flatPosition);
        }
    }

    public void showNumericInput(int featureId) {
        Logger.d("onFeatureSelected, featureId: %d", featureId);

        FeatureInputDialogFragment dialog = FeatureInputDialogFragment.newInstance(featureId);
        // The dialog's answer comes back to onNumericInput through this method reference.
        dialog.setListener(this::onNumericInput);
        dialog.show(getParentFragmentManager(), "numeric_input");
    }

    private void collapseList() {
        adapter.clearExpandedState();
    }

    private void showConfirmDialog(int stateId) {
        Bundle args = new Bundle();
        args.putString("_title", getString(StringIds.confirmTitle));
        args.putString("_message", getString(StringIds.confirmMessage));
        args.putString("_message_2", getString(StringIds.confirmMessage2));
        args.putString("_positive_text", getString(StringIds.positiveText));
        args.putString("_negative_text", getString(StringIds.negativeText));
        // The dialog cannot be dismissed without a choice. Request code 1003 is sent in the
        // arguments and as the target request code, and onActivityResult matches on that code.
        args.putBoolean("_cancelable", false);
        args.putInt("_request_code", 1003);
        // Stored as a string; onActivityResult parses it back with Integer.parseInt.
        args.putSerializable("_data", Integer.toString(stateId));

        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
        dialogFragment.setTargetFragment(this, 1003);
        dialogFragment.setArguments(args);
        dialogFragment.show(getParentFragmentManager(), "_confirm_dialog");
    }

    private void setFilterTextVisible(boolean visible) {
        // GONE also removes the frame's space from the layout.
        binding.bottomFrame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * For a state (2) or feature (1): an empty fact-sheet path does nothing. A path starting with
     * "http" (which includes https) opens on the web. Any other path opens StateActivity or
     * FeatureActivity with the id in "_item_id". Unknown types are only logged.
     */
    private void openItem(byte itemType, int itemId) {
        Logger.d("onTextIconClicked...");

        if (2 == itemType) {
            String factSheetPath = FeatureUtils.getStateFactSheetPath(itemId);

            if (!StringUtils.hasContent(factSheetPath)) {
                return;
            } else if (factSheetPath.startsWith("http")) {
                // With the in-app browser, a path ending in "pdf" (case-insensitive) is wrapped in
                // an embedded document viewer URL. Without it, an ACTION_VIEW intent is started
                // through startActivitySafely.
                if (AppConfig.useInAppBrowser()) {
                    if (factSheetPath.toLowerCase().endsWith("pdf")) {
                        factSheetPath = "https://docs.google.com/gview?embedded=true&url=" + factSheetPath;
                    }

                    String url = factSheetPath;
                    WebLauncher.open(requireActivity(), url);
                } else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(factSheetPath));
                    IntentLauncher.startActivitySafely(requireActivity(), viewIntent);
                }
                return;
            }

            Intent intent = new Intent(requireActivity(), StateActivity.class);
            intent.putExtra("_item_id", itemId);

            startActivity(intent);
        } else if (1 == itemType) {
            // Same routing as the state branch above, but using the feature's fact-sheet path and
            // FeatureActivity.
            String factSheetPath = FeatureUtils.getFactSheetPathForFeature(itemId);

            if (!StringUtils.hasContent(factSheetPath)) {
                return;
            } else if (factSheetPath.startsWith("http")) {
                if (AppConfig.useInAppBrowser()) {
                    if (factSheetPath.toLowerCase().endsWith("pdf")) {
                        factSheetPath = "https://docs.google.com/gview?embedded=true&url=" + factSheetPath;
                    }

                    String url = factSheetPath;
                    WebLauncher.open(requireActivity(), url);
                } else {
                    Intent viewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(factSheetPath));
                    IntentLauncher.startActivitySafely(requireActivity(), viewIntent);
                }
                return;
            }

            Intent intent = new Intent(requireActivity(), FeatureActivity.class);
            intent.putExtra("_item_id", itemId);

            startActivity(intent);
        } else {
            Logger.w("unknown itemType: %d", itemType);
        }
    }

    @Override
    public void onNumericInput(int featureId, String value) {
        Logger.d("onNumericInput, featureId: %d, input: %s", featureId, value);

        // A non-blank value is checked first and parsed only if valid. A failed check or a null
        // parse result shows an error dialog with messages looked up by resource name.
        if (StringUtils.isNotBlank(value)) {
            boolean valid = NumericInputParser.isValidInput(value);
            NumericInputHolder holder = null;
            if (valid) {
                holder = NumericInputParser.parseInput(value);
            }

            if (!valid || holder == null) {
                // show an error dialog
                Bundle messageArgs = new Bundle();
                messageArgs.putString("_message", ResourceUtils.getStringByName("error_invalid_numeric_input"));
                messageArgs.putString("_message_2", ResourceUtils.getStringByName("error_invalid_numeric_input_2"));

                MessageDialogFragment dialogFragment = new MessageDialogFragment();
                dialogFragment.setArguments(messageArgs);
                dialogFragment.show(getParentFragmentManager(), "error_dialog");
            } else {
                Logger.d("holder: %s", holder);

                // don't do anything if the selected value has not changed
                if (getStateStore().isFeatureSelected(featureId)
                    && holder.equals(getStateStore().getNumericInput(featureId))) {

                    return;
                }

                presenter.saveNumericInput(featureId, holder);
            }
        } else {
            // Blank input on a selected feature makes the same presenter.selectFeature call as
            // tapping that feature's icon; blank input on an unselected feature is ignored.
            if (getStateStore().isFeatureSelected(featureId)) {
                presenter.selectFeature(featureId);
            }
        }
    }
    /**
     * Every selection check in this fragment reads the application's current player state through
     * this method.
     */
    private static SelectionEngine getStateStore() {
        return BaseApplication.getInstance().getPlayerState();
    }
}
