/*
 * Shows discarded entities in a vertical RecyclerView and sends taps and menu choices on to entity
 * screens, a species wiki page, or a "why discarded" sheet. onCreate builds the presenter and
 * adapter, onCreateView binds the views and attaches the presenter, and onActivityCreated asks the
 * presenter to load. onLoadEntities, the EntitiesLoadListener callback, then retitles the activity
 * and refreshes the adapter. The presenter is both the adapter's data source and the lookup from
 * item id to EntityItem, so it must exist before any row is drawn or clicked.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.model.ActionMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.model.BaseMenuItem;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;

import menus.BottomMenu;

import listeners.EntitiesLoadListener;
import listeners.MenuItemListener;

import java.util.ArrayList;
import java.util.List;

import app.core.AppConfig;
import app.core.DimenIds;
import app.core.FeatureKeys;
import app.core.LayoutIds;
import app.core.MenuIds;
import app.core.ResourceIds;
import app.core.StringIds;

import utils.IntentUtils;
import util.PermissionUtils;
import utils.ViewHelper;

import base.BaseFragment;

import discardedlist.EntityPresenter;
import discardedlist.EntityPresenterImpl;
import discardedlist.ItemClickListener;

import entityviews.SpacingItemDecoration;

import access.EntityAccessChecker;
import access.EntityAccessPrompter;

import logging.Logger;

public class DiscardedFragment extends BaseFragment implements ItemClickListener,
    EntitiesLoadListener, ViewClickHandler, MenuItemListener {
  @BindView(ResourceIds.recycler_view)
  RecyclerView mRecyclerView;

  /**
   * Created in onCreate and read by every click path. It is also the data source of the adapter.
   */
  private EntityPresenter presenter;

  private EntitiesAdapterNew adapter;

  /**
   * Hide the bottom context menu.
   *
   * Called when the menu is shown as a Fragment.
   */
  private void hideBottomMenu() {
    Logger.debug("hideBottomMenu...");

    // Searches the child fragment manager under the same tag that onOptionsItemSelected uses. If
    // no menu is showing, nothing happens.
    Fragment fragment = getChildFragmentManager().findFragmentByTag("_bottom_menu");
    if (fragment != null) {
      ((BottomMenu) fragment).dismiss();
    }
  }

  /**
   * Decision order: an unknown id only logs a warning. An entity without a factsheet goes to the
   * wiki URL or an alert. Anything else starts EntityPagerActivity or EntityActivity for result
   * with request code 3001.
   */
  private void openEntityView(int itemId) {
    Logger.debug("openEntityView: %d", itemId);

    EntityItem entityItem = presenter.getEntityItem(itemId);
    if (entityItem == null) {
      Logger.warn("null entity for itemId: %d", itemId);
      return;
    }

    if (!entityItem.hasFactsheet()) {
      final String name = entityItem.getName();
      if (PermissionUtils.isEnabled(FeatureKeys.open_wiki_url)) {
        // For example, the name "Panthera leo" becomes ".../wiki/Panthera%20leo". Only spaces are
        // encoded; any other character in the name goes into Uri.parse unchanged.
        String url = "https://species.wikimedia.org/wiki/".concat(name);
        url = url.replaceAll(" ", "%20");
        Logger.debug("no factsheet, opening url: %s", url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        IntentUtils.openIntent(getActivity(), browserIntent);
      } else {
        showAlert("Sorry", String.format("%s does not have a fact sheet", name));
      }
      return;
    }

    if (AppConfig.isPagerEnabled()) {
      ArrayList<Integer> itemIds = new ArrayList<>();
      // Collects, in presenter order, the ids of type-0 entities that have a factsheet. For
      // example, ids 4 (type 0, sheet), 7 (no sheet) and 9 (type 0, sheet) give [4, 9]. The tapped
      // id is sent separately as "_item_id".
      for (int i = 0, count = presenter.getDataCount(); i < count; i++) {
        EntityItem entity = presenter.getDataItemAt(i);
        if (entity.getEntityType() == 0 && entity.hasFactsheet()) {
          itemIds.add(entity.getId());
        }
      }

      Intent intent = new Intent(getActivity(), EntityPagerActivity.class);
      intent.putExtra("_item_id", itemId);
      intent.putIntegerArrayListExtra("_item_ids", itemIds);
      startActivityForResult(intent, 3001);
    } else {
      Intent intent = new Intent(getActivity(), EntityActivity.class);
      intent.putExtra("_item_id", itemId);
      startActivityForResult(intent, 3001);
    }
  }

  /**
   * Shows WhyDiscardedFragment on the parent fragment manager, passing the entity id under
   * "_item_id".
   */
  private void openWhyDiscarded(int itemId) {
    Logger.debug("openWhyDiscarded: %d", itemId);

    Bundle args = new Bundle();
    args.putInt("_item_id", itemId);

    WhyDiscardedFragment fragment = new WhyDiscardedFragment();
    fragment.setArguments(args);
    fragment.show(getParentFragmentManager(), "_bottom_sheet");
  }

  @Override
  public void onDestroy() {
    // Drops the presenter's link to this fragment as the fragment is destroyed. attachView runs in
    // onCreateView.
    presenter.detachView();
    super.onDestroy();
  }

  @Override
  public void onMenuItemSelected(int position, BaseMenuItem item) {
    Logger.debug("onMenuItemSelected: %d", position);

    // Only view type 1 is handled, and it is cast to ActionMenuItem. The bottom menu is dismissed
    // before the follow-up screen or sheet opens. Other view types are ignored.
    if (item.getViewType() == 1) {
      hideBottomMenu();

      final ActionMenuItem action = (ActionMenuItem) item;
      if (action.getActionId() == ResourceIds.action_why_discarded) {
        // For why-discarded entries, the id comes from the setItemId call in
        // onOptionsItemSelected.
        openWhyDiscarded(action.getItemId());
      } else if (action.getActionId() == ResourceIds.action_view_entity) {
        openEntityView(action.getItemId());
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(MenuIds.discarded, menu);
  }

  /**
   * Why discarded: the discarded entities are offered in the bottom menu, shown in this
   * fragment's own manager so that the choice comes back to onMenuItemSelected.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() != ResourceIds.action_why_discarded) {
      return super.onOptionsItemSelected(item);
    }
    // Adds one entry per loaded entity, in presenter order, titled with the entity name and
    // carrying its id. With no entities, the menu opens empty.
    ArrayList<BaseMenuItem> menuItems = new ArrayList<>();
    for (int i = 0, count = presenter.getDataCount(); i < count; i++) {
      EntityItem entity = presenter.getDataItemAt(i);
      ActionMenuItem menuItem = new ActionMenuItem(ResourceIds.action_why_discarded, entity.getName());
      menuItem.setItemId(entity.getId());
      menuItems.add(menuItem);
    }
    Bundle args = new Bundle();
    args.putParcelableArrayList("_menu_items", menuItems);
    MenuFragment menu = new MenuFragment();
    menu.setArguments(args);
    menu.show(getChildFragmentManager(), "_bottom_menu");
    return true;
  }

  @Override
  public void onLoadEntities(List<EntityItem> entities) {
    Logger.debug("onLoadEntities...");

    // The entity count fills the title string's format argument. For example, 5 loaded entities
    // puts 5 into it.
    String subtitle = getString(StringIds.discarded_title, entities.size());
    // The finally block refreshes the adapter even when setting the title throws, for example when
    // getActivity() returns null. The exception still propagates afterwards.
    try {
      getActivity().setTitle(subtitle);
    } finally {
      adapter.notifyDataSetChanged();
    }
  }

  /**
   * Opens directly only when access checking is enabled and the checker allows this type and id.
   * In every other case, the prompter receives the type and id.
   */
  public void openEntityChecked(byte entityType, int itemId) {
    if (AppConfig.isEntityAccessEnabled() && EntityAccessChecker.canOpen(entityType, itemId)) {
      openEntityView(itemId);
    } else {
      EntityAccessPrompter.prompt(getActivity(), entityType, itemId);
    }
  }

  @Override
  public void onViewClicked(View view) {
    Logger.debug("onViewClicked...");

    // Image taps read the entity type and id from view tags and go through the access check. Other
    // view ids are ignored.
    if (view.getId() == ResourceIds.image_layout) {
      byte entityType = ViewHelper.getByteTag(view, ResourceIds.entity_source);
      int itemId = ViewHelper.getIntTag(view, ResourceIds.tag_item_id);
      openEntityChecked(entityType, itemId);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Loading starts here, after onCreateView has attached the presenter to this fragment.
    presenter.loadEntities();
  }

  @Override
  public void onItemClicked(int position, View view) {
    Logger.debug("onItemClicked: %d", position);

    // Row taps open the entity straight away, without the access check used for image taps.
    if (view.getId() == ResourceIds.entity_item) {
      int itemId = ViewHelper.getIntTag(view, ResourceIds.tag_item_id);
      openEntityView(itemId);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    presenter = new EntityPresenterImpl();
    setHasOptionsMenu(true);

    // The adapter is given the presenter as its data source, so the presenter must be created
    // first.
    adapter = new EntitiesAdapterNew(getActivity(),
        Glide.with(getActivity()), 1);
    adapter.setDataSource(presenter);
    adapter.setItemClickListener(this);
    adapter.setViewClickListener(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View layout = inflater.inflate(LayoutIds.fragment_discarded, container, false);
    ButterKnife.bind(this, layout);

    // Attached after ButterKnife binding, so the bound RecyclerView exists by the time the
    // presenter can call back.
    presenter.attachView(this);

    // setup recycler view
    int gridSpacing = PermissionUtils.getDimension(DimenIds.item_spacing);
    // The top offset is the item spacing only when list_edge_spacing is enabled, and 0 otherwise.
    // gridSpacing is passed on both sides of it.
    int topOffset = 0;
    if (PermissionUtils.isEnabled(FeatureKeys.list_edge_spacing)) {
      topOffset = PermissionUtils.getDimension(DimenIds.item_spacing);
    }
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    mRecyclerView.addItemDecoration(new SpacingItemDecoration(getActivity(), gridSpacing, topOffset, gridSpacing));
    mRecyclerView.setAdapter(adapter);

    return layout;
  }
}
