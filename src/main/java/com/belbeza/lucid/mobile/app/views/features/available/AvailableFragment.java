/*
 * Shows the features of one group in a RecyclerView and lets the user pick states, enter numeric
 * feature values, open factsheets or images, and move between parent and child groups. A
 * FeaturesPresenter does the loading and state changes and reports back through the FeaturesView
 * callbacks here, which update a FeaturesAdapterNew that also tracks the current group id.
 * Selection state is read from the app-wide SelectionEngine. The adapter and presenter are built
 * in onCreate, the view is bound and the presenter attached in onCreateView, and the group is
 * loaded in onActivityCreated. onDestroyView detaches the presenter. Confirmation results come
 * back through onActivityResult under request code 1003.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import handlers.ViewClickHandler;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.ui.StateActivity;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.model.FeatureItem;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.HeaderMenuItem;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import menus.BottomMenu;

import listeners.EntitiesListener;
import listeners.EntitiesLoadListener;
import listeners.ItemClickListener;
import listeners.MenuItemListener;

import listeners.RefreshListener;

import presenters.FeaturesPresenter;
import presenters.FeaturesPresenterImpl;
import presenters.FeaturesView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.content.FeatureInputDialogFragment;

import app.dialogs.ConfirmDialogFragment;
import dialogs.ErrorDialogFragment;
import app.dialogs.ProgressDialogFragment;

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
import util.PermissionUtils;
import utils.ViewHelper;

import subsets.SubsetsLauncher;

import base.BaseFragment;

import access.EntityAccessPrompter;

import logging.Logger;

import app.feature.FeatureUtils;
import entityviews.SpacingItemDecoration;

import app.keys.SelectionEngine;

import text.NumericInputParser;
import text.StringHelper;

import app.gallery.GalleryImageMapper;

/**
 * Serves as the presenter's view and as the listener for adapter clicks, group expansion, menu
 * picks and refresh calls, so both UI events and presenter callbacks arrive at this one object.
 */
public class AvailableFragment extends BaseFragment implements FeaturesView, EntitiesListener, EntitiesLoadListener, RefreshListener, ViewClickHandler, ItemClickListener, MenuItemListener {
  /**
   * When true, each group load also sets page 1's title on MainActivity.
   */
  private boolean updateTitle = true;
  private FeaturesPresenter presenter;
  private FeaturesAdapterNew adapter;
  private LinearLayoutManager layoutManager;
  @BindView(ResourceIds.filterView)
  ViewGroup mFilterView;
  @BindView(ResourceIds.recyclerView)
  RecyclerView mRecyclerView;

  /**
   * The request code 1003 goes both into the arguments and into setTargetFragment, and
   * onActivityResult keys on it. The state id travels as a String in "_data" and is parsed back
   * there. The dialog is not cancelable, so the user has to choose either confirm or cancel.
   */
  private void showConfirmDialog(final int stateId) {
    final Bundle args = new Bundle();
    args.putString("_title", getString(StringIds.confirmTitle));
    args.putString("_message", getString(StringIds.confirmMessage));
    args.putString("_message_2", getString(StringIds.confirmMessage2));
    args.putString("_positive_text", getString(StringIds.positiveText));
    args.putString("_negative_text", getString(StringIds.negativeText));
    args.putBoolean("_cancelable", false);
    args.putInt("_request_code", 1003);
    args.putSerializable("_data", Integer.toString(stateId));
    final ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
    confirmDialog.setTargetFragment(this, 1003);
    confirmDialog.setArguments(args);
    confirmDialog.show(getParentFragmentManager(), "_confirm_dialog");
  }

  /**
   * Selection state is held by the App singleton and looked up again on every call rather than
   * cached in a field.
   */
  private static SelectionEngine getStateManager() {
    return App.getInstance().getPlayerState();
  }

  /**
   * Uses the same "_bottom_menu" tag that showBottomMenu uses, and does nothing if no menu is
   * currently showing.
   */
  private void hideBottomMenu() {
    Logger.d("hideBottomMenu...");
    final Fragment menuFragment = getParentFragmentManager().findFragmentByTag("_bottom_menu");
    if (menuFragment != null) {
      ((BottomMenu) menuFragment).dismissMenu();
    }
  }

  private void collapseAdapter() {
    adapter.resetExpandedState();
  }

  /**
   * The menu always has a header and the primary action. The secondary action is added only when
   * the map is enabled, and the tertiary only when subsets are enabled. The action ids set here
   * are the ones onMenuItemSelected compares against.
   */
  private void showBottomMenu() {
    Logger.d("showBottomMenu...");
    final ArrayList<BaseMenuItem> menuItems = new ArrayList<>();
    final String headerTitle = getString(StringIds.menuHeader);
    menuItems.add(new HeaderMenuItem(headerTitle));
    final ActionMenuItem actionItem1 = new ActionMenuItem(ResourceIds.actionPrimary);
    actionItem1.setTitle(getString(StringIds.actionPrimaryTitle));
    actionItem1.setHint(getString(StringIds.actionPrimaryHint));
    actionItem1.setIconId(IconIds.iconPrimary);
    menuItems.add(actionItem1);
    if (AppConfig.isMapEnabled()) {
      final ActionMenuItem actionItem2 = new ActionMenuItem(ResourceIds.actionSecondary);
      actionItem2.setTitle(getString(StringIds.actionSecondaryTitle));
      actionItem2.setHint(getString(StringIds.actionSecondaryHint));
      actionItem2.setIconId(IconIds.iconSecondary);
      menuItems.add(actionItem2);
    }
    if (AppConfig.isSubsetsEnabled()) {
      final ActionMenuItem actionItem3 = new ActionMenuItem(ResourceIds.actionTertiary);
      actionItem3.setTitle(getString(StringIds.actionTertiaryTitle));
      actionItem3.setHint(getString(StringIds.actionTertiaryHint));
      actionItem3.setIconId(IconIds.iconTertiary);
      menuItems.add(actionItem3);
    }

    final Bundle menuArgs = new Bundle();
    menuArgs.putParcelableArrayList("_menu_items", menuItems);
    final MenuFragment menuFragment = new MenuFragment();
    menuFragment.setTargetFragment(this, 2001);
    menuFragment.setArguments(menuArgs);
    menuFragment.show(getParentFragmentManager(), "_bottom_menu");
  }

  /**
   * The presenter is detached first so no callback reaches views that are being torn down. The
   * adapter is removed from the RecyclerView because it was created in onCreate and outlives this
   * view.
   */
  @Override
  public void onDestroyView() {
    presenter.detach();
    mRecyclerView.setAdapter(null);
    super.onDestroyView();
  }

  @Override
  public void onGroupExpanded(int groupPos, boolean expanded) {
    Logger.d("onGroupExpanded, groupPos: %d, isExpanded: %b", groupPos, expanded);
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    Logger.d("onOptionsItemSelected...");
    final int itemId = item.getItemId();
    if (itemId == ResourceIds.menuOptions) {
      showBottomMenu();
      return true;
    }
    return false;
  }

  /**
   * Only items with view type 1 are treated as actions; the header and any other type are ignored.
   * The menu is dismissed before the action runs. The first two actions require the host activity
   * to be a MainActivity.
   */
  @Override
  public void onMenuItemSelected(int position, BaseMenuItem item) {
    Logger.d("onMenuItemSelected: %d", position);
    if (item.getViewType() == 1) {
      hideBottomMenu();
      ActionMenuItem actionItem = (ActionMenuItem) item;
      if (actionItem.getActionId() == ResourceIds.actionPrimary) {
        ((MainActivity) requireActivity()).doFindBest();
      } else if (actionItem.getActionId() == ResourceIds.actionSecondary) {
        ((MainActivity) requireActivity()).doPruneFeatures();
      } else if (actionItem.getActionId() == ResourceIds.actionTertiary) {
        // The byte 1 here matches the type used for feature subsets in updateFilterText.
        final SubsetsLauncher launcher = new SubsetsLauncher(requireActivity(), (byte) 1);
        launcher.open();
      }
    }
  }

  /**
   * A groupId of -1 yields an empty page title instead of an entity name.
   */
  @Override
  public void onLoadFeatures(final int groupId, final List<FeatureItem> features) {
    Logger.d("onLoadFeatures: %d", groupId);
    adapter.updateFeatures(groupId, features);
    if (updateTitle) {
      final String title = groupId != -1 ? EntityNames.getName(groupId) : "";
      ((MainActivity) requireActivity()).setPageTitle(1, title);
    }
  }

  /**
   * The adapter is only touched on the main thread, so this call can come from any thread.
   */
  @Override
  public void collapseAll() {
    Logger.d("collapseAll...");
    requireActivity().runOnUiThread(() -> collapseAdapter());
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {
    // The group id is saved with the adapter state, and onActivityCreated restores both.
    outState.putInt("_group_id", adapter.getFeaturesId());
    adapter.saveState(outState);
    super.onSaveInstanceState(outState);
  }

  /**
   * Blank input clears the value if the feature is selected and otherwise does nothing. Non-blank
   * input must both validate and parse to a non-null holder. If it does not, an error dialog is
   * shown on the child fragment manager.
   */
  @Override
  public void onNumericInput(final int featureId, final String input) {
    Logger.d("onNumericInput, featureId: %d, input: %s", featureId, input);
    if (StringHelper.isNotBlank(input)) {
      NumericInputHolder holder = null;
      final boolean success = NumericInputParser.isValid(input);
      if (success) {
        holder = NumericInputParser.parse(input);
      }
      if (success && holder != null) {
        Logger.d("holder: %s", holder);
        // Skipping the presenter call when a selected feature already holds an equal value avoids
        // a redundant update. For example, entering "5" again for a feature that already stores 5
        // does nothing.
        if (getStateManager().isFeatureSelected(featureId) && holder.equals(getStateManager().getNumericInput(featureId))) {
          // input is unchanged, done
        } else {
          presenter.updateNumericValue(featureId, holder);
        }
      } else {
        final Bundle args = new Bundle();
        final String message = PermissionUtils.getStringByName("error_invalid_numeric_input");
        final String message2 = PermissionUtils.getStringByName("error_invalid_numeric_input_2");
        args.putString("_message", message);
        args.putString("_message_2", message2);
        final ErrorDialogFragment errorDialog = new ErrorDialogFragment();
        errorDialog.setArguments(args);
        errorDialog.show(getChildFragmentManager(), "error_dialog");
      }
    } else {
      if (getStateManager().isFeatureSelected(featureId)) {
        presenter.clearValue(featureId);
      } else {
        // input is blank, done
      }
    }
  }

  /**
   * Moves up one level. When the current group is -1 (top level), it returns false so the caller
   * can handle the event. Otherwise it loads the parent of the current group and returns true.
   */
  @Override
  public boolean onCurrentGroupSelected() {
    final int groupId = adapter.getFeaturesId();
    if (groupId != -1) {
      int parentId = FeatureUtils.getFeatureGroupId(groupId);
      presenter.loadGroup(parentId);
      return true;
    }
    return false;
  }

  /**
   * The fixed progress title is always used, and the caller's text becomes the dialog message. The
   * "_progress_dialog" tag is what dismissProgressDialog looks up.
   */
  @Override
  public void showProgressDialog(final String title) {
    final Bundle args = new Bundle();
    args.putString("_title", getString(StringIds.progressTitle));
    args.putString("_message", title);
    args.putBoolean("_cancelable", false);
    final ProgressDialogFragment progressDialog = new ProgressDialogFragment();
    progressDialog.setArguments(args);
    progressDialog.show(getParentFragmentManager(), "_progress_dialog");
  }

  /**
   * States are shown inside their owning feature's row, so the state id is mapped to that feature
   * id and only that row is refreshed.
   */
  @Override
  public void refreshState(final int stateId) {
    Logger.d("refreshState: %d", stateId);
    final int itemId = FeatureUtils.getStateFeatureId(stateId);
    adapter.refreshFeature(itemId);
  }

  @Override
  public void dismissProgressDialog() {
    dismissDialog("_progress_dialog");
  }

  /**
   * If the feature belongs to a different group, the presenter loads that group and opens the
   * feature there. Otherwise every row is collapsed, and then the feature's row is expanded and
   * scrolled into view.
   */
  public void expandAndScrollToFeature(final int featureId) {
    Logger.d("expandAndScrollToFeature: %d", featureId);
    final int groupId = FeatureUtils.getFeatureGroupId(featureId);
    if (groupId != adapter.getFeaturesId()) {
      presenter.openFeatureInGroup(groupId, featureId);
    } else {
      adapter.resetExpandedState();
      final int pos = adapter.getDataItemPosition(featureId);
      adapter.setGroupExpanded(pos, true);
      adapter.scrollToGroup(pos);
    }
  }

  @Override
  public void refreshFeature(final int featureId) {
    Logger.d("refreshFeature: %d", featureId);
    adapter.refreshFeature(featureId);
  }

  /**
   * The filter bar is shown only when subsets of type 1 exist and the set is non-empty. The text
   * uses the first name from the set's iteration order. For example, with 3 ids the text becomes
   * the first name plus a count of 2 more.
   */
  @Override
  public void updateFilterText() {
    Logger.d("updateFilterText...");
    boolean show = getStateManager().hasSubsets();
    if (show) {
      final Set<Integer> featureIds = getStateManager().getSubsetIdsByType((byte) 1);
      if (featureIds.size() > 0) {
        String filterText = EntityNames.getNameOf(featureIds.iterator().next());
        if (featureIds.size() > 1) {
          filterText = getString(StringIds.filterSummaryMore, filterText, featureIds.size() - 1);
        }
        ((TextView) mFilterView.findViewById(ResourceIds.filterText)).setText(getResources().getString(StringIds.filterSummary, filterText));
      } else {
        show = false;
      }
    }
    mFilterView.setVisibility(!show ? View.GONE : View.VISIBLE);
  }

  /**
   * The selection is the index of the first image whose filename equals the state's thumbnail
   * path. It stays -1 if the path is empty or nothing matches.
   */
  @Override
  public void onLoadStateImages(final int stateId, final List<Image> images) {
    Logger.d("onLoadStateImages: %d", stateId);
    final int spanCount = PermissionUtils.getIntegerResource(IntegerIds.stateSpanCount);
    final String imageFile = FeatureUtils.getStateThumbnailPath(stateId);
    int selection = -1;
    if (StringHelper.isNotEmpty(imageFile)) {
      for (int i = 0; i < images.size(); i++) {
        final Image image = images.get(i);
        if (imageFile.equals(image.getFilename())) {
          selection = i;
          break;
        }
      }
    }
    EntityAccessPrompter.promptImages(requireActivity(), GalleryImageMapper.toGalleryImages(new ArrayList<>(images)), spanCount, selection);
  }

  public void loadFeatures(final int groupId) {
    Logger.d("loadFeatures: %d", groupId);
    presenter.loadGroup(groupId);
  }

  /**
   * The dialog reports back through onNumericInput, since this fragment is its listener.
   */
  public void onFeatureSelected(int featureId) {
    Logger.d("onFeatureSelected, featureId: %d", featureId);
    final FeatureInputDialogFragment numericDialog = FeatureInputDialogFragment.newInstance(featureId);
    numericDialog.setListener(this);
    numericDialog.show(getParentFragmentManager(), "numeric_input");
  }

  /**
   * Selecting goes straight to the presenter. Deselecting a state that has selected dependents
   * either asks for confirmation or, when confirmation is not required, calls confirmState
   * directly. Deselecting without dependents removes the state.
   */
  public void onStateSelected(final int stateId, final boolean selected) {
    Logger.d("onStateSelected, stateId: %d, selected: %b", stateId, selected);
    if (selected) {
      presenter.selectState(stateId);
    } else {
      if (getStateManager().hasSelectedDependents(stateId)) {
        if (AppConfig.isConfirmationRequired()) {
          showConfirmDialog(stateId);
        } else {
          presenter.confirmState(stateId);
        }
      } else {
        presenter.removeState(stateId);
      }
    }
  }

  /**
   * Type 2 is a state and type 1 is a feature. A state opens StateActivity when it has a fact
   * sheet and details are enabled. Otherwise, if it has images and selection is enabled, the
   * presenter opens its details. If it has no images, nothing happens. A feature opens
   * FeatureActivity when it has a factsheet that is enabled, and a feature without a thumbnail
   * does nothing. Only the remaining cases fall through to openEntity at the end.
   */
  public void onThumbnailClicked(final byte type, final int id) {
    Logger.d("onThumbnailClicked...");
    if (2 == type) {
      final String imageUrl = FeatureUtils.getStateFactSheetPath(id);
      if (StringHelper.isNotEmpty(imageUrl) && PermissionUtils.isFeatureEnabled(FeatureKeys.STATE_DETAILS)) {
        Intent intent = new Intent(requireActivity(), StateActivity.class);
        intent.putExtra("_item_id", id);
        startActivity(intent);
        return;
      } else {
        if (FeatureUtils.stateHasImages(id)) {
          if (PermissionUtils.isFeatureEnabled(FeatureKeys.STATE_SELECTION)) {
            presenter.openStateDetails(id);
            return;
          }
        } else {
          // A state without a fact sheet or images has nothing to open.
          return;
        }
      }
    } else if (1 == type) {
      final FeatureItem item = (FeatureItem) adapter.findFeatureById(id);
      if (item.hasFactsheet() && PermissionUtils.isFeatureEnabled(FeatureKeys.FEATURE_FACTSHEET)) {
        Intent intent = new Intent(requireActivity(), FeatureActivity.class);
        intent.putExtra("_item_id", id);
        startActivity(intent);
        return;
      } else if (!item.hasThumbnail()) {
        return;
      }
    } else {
      Logger.w("unknown itemType: %d", type);
      return;
    }
    // Reached for a state that has images while selection is disabled, or for a feature that has a
    // thumbnail but no enabled factsheet.
    EntityAccessPrompter.openEntity(requireActivity(), type, id);
  }

  /**
   * Every branch reads the item's type and id from view tags set by the adapter. Tapping the row
   * container toggles a state, or clears a selected feature and prompts for an unselected one. The
   * feature button and label always prompt, so a selected value can be edited.
   */
  @Override
  public void onViewClicked(final View v) {
    Logger.d("onViewClicked...");
    if (v.getId() == ResourceIds.itemContainer) {
      final byte type = ViewHelper.getByteTag(v, ResourceIds.tagType);
      final int id = ViewHelper.getIntTag(v, ResourceIds.tagId);
      if (2 == type) {
        // The new selection is the inverse of the current one, so each tap toggles the state.
        final boolean selected = !FeatureUtils.isStateSelected(id);
        onStateSelected(id, selected);
      } else if (1 == type) {
        if (FeatureUtils.isFeatureSelected(id)) {
          presenter.clearValue(id);
        } else {
          onFeatureSelected(id);
        }
      }
    } else if (v.getId() == ResourceIds.featureButton || v.getId() == ResourceIds.featureLabel) {
      final byte type = ViewHelper.getByteTag(v, ResourceIds.tagType);
      final int id = ViewHelper.getIntTag(v, ResourceIds.tagId);
      if (1 == type) {
        onFeatureSelected(id);
      }
    } else if (v.getId() == ResourceIds.thumbnailImage || v.getId() == ResourceIds.thumbnailOverlay) {
      final byte type = ViewHelper.getByteTag(v, ResourceIds.tagType);
      final int id = ViewHelper.getIntTag(v, ResourceIds.tagId);
      onThumbnailClicked(type, id);
    } else if (v.getId() == ResourceIds.filterView) {
      final SubsetsLauncher launcher = new SubsetsLauncher(requireActivity(), (byte) 1);
      launcher.openFilter();
    }
  }

  /**
   * The saved group id and adapter state are restored first. The group is then validated and
   * loaded, and finally the filter bar is refreshed.
   */
  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Logger.d("onActivityCreated...");
    int groupId = -1;
    if (savedInstanceState != null) {
      groupId = savedInstanceState.getInt("_group_id", -1);
      adapter.restoreState(savedInstanceState);
    }
    // a saved group that is no longer valid falls back to the top level
    groupId = groupId == -1 || FeatureUtils.isValidGroup(groupId) ? groupId : -1;
    presenter.loadGroup(groupId);

    updateFilterText();
  }

  /**
   * Only request code 1003 from the confirm dialog is handled, and its data must carry "_data". A
   * resultCode of -1 (Activity.RESULT_OK) confirms the state, and any other result removes it.
   */
  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Logger.d("onActivityResult, request: %d result: %d", requestCode, resultCode);
    if (1003 == requestCode) {
      final String extra = data.getSerializableExtra("_data").toString();
      final int stateId = Integer.valueOf(extra);
      // This rejects a data value that decodes to -1 before either presenter call.
      if (stateId == -1) {
        Logger.w("invalid stateId: %d", stateId);
        return;
      }
      if (-1 == resultCode) {
        presenter.confirmState(stateId);
      } else {
        presenter.removeState(stateId);
      }
    }
  }

  @Override
  public void refreshAll() {
    Logger.d("refreshAll...");
    adapter.refreshAll();
  }

  /**
   * The group toggle drills down only when the item has children. The collapse toggle loads the
   * item's parent group. The info button expands comments at that position, and the checkbox
   * toggles state selection exactly as a row tap does.
   */
  @Override
  public void onItemClicked(int position, final View v) {
    Logger.d("onItemClicked: %d", position);
    if (v.getId() == ResourceIds.groupToggle) {
      final int itemId = ViewHelper.getIntTag(v, ResourceIds.tagId);
      if (FeatureUtils.hasChildFeatures(itemId)) {
        presenter.loadGroup(itemId);
      }
    } else if (v.getId() == ResourceIds.collapseToggle) {
      final int itemId = ViewHelper.getIntTag(v, ResourceIds.tagId);
      final int groupId = FeatureUtils.getFeatureGroupId(itemId);
      presenter.loadGroup(groupId);
    } else if (v.getId() == ResourceIds.infoButton) {
      adapter.toggleCommentsExpanded(position);
    } else if (v.getId() == ResourceIds.stateCheckbox) {
      final byte type = ViewHelper.getByteTag(v, ResourceIds.tagType);
      final int id = ViewHelper.getIntTag(v, ResourceIds.tagId);
      if (2 == type) {
        final boolean selected = !FeatureUtils.isStateSelected(id);
        onStateSelected(id, selected);
      }
    }
  }

  /**
   * The adapter gets a Glide request manager for the activity and is set up with this fragment as
   * its expand, click and view-click listener. Rows are expandable only when the filter feature is
   * enabled, and setHasOptionsMenu makes onCreateOptionsMenu run.
   */
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new FeaturesPresenterImpl();
    // The presenter and adapter are built here, before onCreateView and onActivityCreated use them.
    adapter = new FeaturesAdapterNew(requireActivity(), com.bumptech.glide.Glide.with(requireActivity()), 1);
    adapter.setHasStableIds(false);
    adapter.setExpandListener(this);
    adapter.setClickListener(this);
    adapter.setViewClickListener(this);
    adapter.setExpandable(PermissionUtils.isFeatureEnabled(FeatureKeys.FEATURE_FILTER));
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
    inflater.inflate(MenuIds.available, menu);
  }

  /**
   * Unlike expandAndScrollToFeature, this leaves other rows expanded and does not scroll.
   */
  @Override
  public void expandFeature(int featureId) {
    Logger.d("expandFeature: %d", featureId);
    final int pos = adapter.getDataItemPosition(featureId);
    adapter.setGroupExpanded(pos, true);
  }

  /**
   * Views must be bound before the presenter is attached and before mFilterView is used. The
   * filter bar and its clear button start hidden until updateFilterText runs. A new layout manager
   * is created for each view, while the adapter from onCreate is reused.
   */
  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View view = inflater.inflate(LayoutIds.availableFragment, container, false);
    ButterKnife.bind(this, view);

    presenter.attachView(this);

    mFilterView.setVisibility(View.GONE);
    mFilterView.setOnClickListener(this::onViewClicked);
    final View clearView = mFilterView.findViewById(ResourceIds.filterClear);
    clearView.setVisibility(View.GONE);

    layoutManager = new LinearLayoutManager(requireActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(adapter);

    // The same spacing dimension is passed for both spacing arguments.
    final SpacingItemDecoration spacingItemDecoration = new SpacingItemDecoration(
        requireActivity(),
        PermissionUtils.getDimensionPixelSize(DimenIds.itemSpacing),
        PermissionUtils.getDimensionPixelSize(DimenIds.itemSpacing));
    mRecyclerView.addItemDecoration(spacingItemDecoration);

    return view;
  }
}
