/*
 * Shows the loaded entities in a RecyclerView, acting as both the presenter's view and the
 * adapter's data source. The presenter is created in onCreate, attached in onViewCreated, asked to
 * load in onActivityCreated and detached in onDestroyView, and its results arrive through
 * onEntitiesLoaded. The filtering flag decides whether getDataCount and getDataItemAt read the
 * full list or the filtered one, and filterEntities sets that flag. Row and action-button clicks
 * read ids from view tags and open a single entity screen, a pager over entities with factsheets,
 * or the Launcher.
 */
package entities.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import base.BaseFragment;
import app.core.AppConfig;
import app.core.BoolResIds;
import app.core.DimenResIds;
import app.core.ViewIds;
import app.entity.adapter.EntityAdapter;
import navigation.Launcher;
import app.support2.SubsetRules;
import app.support.ResourceUtils;
import app.support.ViewUtils;
import app.ui.binding.PlainRecyclerBinding;
import app.ui.data.DataSource;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.entities.model.EntityItem;
import logging.Logger;
import mobile.util.CollectionUtils;
import mobile.util.StringUtils;
import ui.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class EntityListFragment extends BaseFragment implements DataSource, EntityListView {

    /**
     * Full list as last delivered by the presenter, held by reference; null until the first load
     * arrives.
     */
    private List entities;

    /**
     * Matches of the last non-blank query; reset to an empty list when the query is blank or null.
     */
    private List filteredEntities;

    /**
     * True only while the last non-blank query matched at least one entity; it switches both
     * data-source methods to filteredEntities.
     */
    private boolean filtering;

    private EntityAdapter adapter;

    private EntityPresenter presenter;


    private PlainRecyclerBinding binding;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is created in onCreate, which must have run before this call or the load hits a
        // null presenter.
        presenter.loadEntities();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new EntityPresenterImpl();
        // The adapter holds no list of its own; it pulls count and items back through this
        // fragment as its DataSource.
        adapter = new EntityAdapter(getContext(), com.bumptech.glide.Glide.with(requireActivity()), 1);
        adapter.setDataSource(this);
        // Whole-row clicks and action-button clicks go to separate handlers, which read ids from
        // the clicked view's tags.
        adapter.setItemClickListener(this::onRowClick);
        adapter.setViewClickListener(this::onActionClick);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = PlainRecyclerBinding.inflate(inflater, container, false);
        int dividerSize = ResourceUtils.getDimensionPixelSize2(DimenResIds.dimenRes02);
        // The inset equals the divider size when the boolean resource is true, and zero otherwise.
        int dividerInset = ResourceUtils.getBoolean2(BoolResIds.boolRes32) ? ResourceUtils.getDimensionPixelSize2(DimenResIds.dimenRes02) : 0;
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.addItemDecoration(new DividerDecoration(getContext(), dividerSize, dividerInset, dividerSize));
        binding.recyclerView.setAdapter(adapter);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Detached before the view hierarchy is torn down; onViewCreated attaches it again when
        // the view is recreated.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);
    }

    @Override
    public void onEntitiesLoaded(List entities) {
        Logger.d("onLoadEntities...");
        try {
            this.entities = entities;
        } finally {
            // Runs in finally, so the adapter is refreshed even if the step above fails.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getDataCount() {
        // Before any list has loaded this returns -1, so count-driven loops such as the ones below
        // run zero times.
        if (filtering) return CollectionUtils.sizeOf(filteredEntities);
        else return entities != null ? entities.size() : -1;
    }

    @Override
    public EntityItem getDataItemAt(int position) {
        // Out-of-range positions give null only in full mode; in filtering mode the filtered
        // list's own bounds apply.
        if (filtering) return (EntityItem) filteredEntities.get(position);
        else return position >= 0 && position < getDataCount() ? (EntityItem) entities.get(position) : null;
    }

    private void onRowClick(int viewId, View view) {
        // Only clicks whose view is the row itself open the entity; the id comes from the row's
        // tag.
        if (view.getId() == ViewIds.itemRow) openEntityView(ViewUtils.getTagInt(view, ViewIds.tagItemId));
    }

    private void onActionClick(View view) {
        // The action button carries both the entity type (as a byte) and the item id in its tags.
        if (view.getId() == ViewIds.actionButton) openEntityWithType(ViewUtils.getTagByte(view, ViewIds.tagEntityType), ViewUtils.getTagInt(view, ViewIds.tagItemId));
    }

    private void openEntityWithType(byte type, int imageId) {
        // Uses the in-app entity view only when option 42 is on and the subset rules report a
        // factsheet for this type and id; every other case goes to the Launcher.
        if (AppConfig.isOption42() && SubsetRules.hasFactSheet(type, imageId)) openEntityView(imageId);
        else Launcher.openItem(getContext(), type, imageId);
    }

    private void openEntityView(int itemId) {
        Logger.d("openEntityView: %d", itemId);
        // The lookup only feeds this warning; a missing entity does not stop the screen from
        // opening.
        if (findEntityById(itemId) == null) Logger.w("null entity for itemId: %d", itemId);
        if (AppConfig.isOption02()) {
            // Pages through every listed leaf entity that has a factsheet
            ArrayList itemIds = new ArrayList();
            // Counts and items come from the current data source, so while filtering only the
            // matched entities are paged.
            int itemCount = getDataCount();
            for (int index = 0; index < itemCount; index++) {
                EntityItem entityItem = getDataItemAt(index);
                // Only type 0 entities with a factsheet are collected, in list order; for example,
                // [A: type 0 with a factsheet, B: type 1 with a factsheet, C: type 0 without one]
                // gives [A's id].
                if (entityItem.getEntityType() == 0 && entityItem.hasFactsheet()) itemIds.add(Integer.valueOf(entityItem.getId()));
            }
            Intent intent = new Intent(getContext(), EntityPagerActivity.class);
            // The pager gets the clicked id as its start and the collected ids to page through;
            // both branches use request code 3001.
            intent.putExtra("_item_id", itemId);
            intent.putIntegerArrayListExtra("_item_ids", itemIds);
            startActivityForResult(intent, 3001);
        } else {
            Intent intent = new Intent(getContext(), EntityActivity.class);
            intent.putExtra("_item_id", itemId);
            startActivityForResult(intent, 3001);
        }
    }

    /**
     * Linear scan that returns the first entity with a matching id, or null.
     */
    private EntityItem findEntityById(int itemId) {
        int itemCount = getDataCount();
        for (int index = 0; index < itemCount; index++) {
            EntityItem entityItem = (EntityItem) entities.get(index);
            if (entityItem.getId() == itemId) return entityItem;
        }
        return null;
    }

    private boolean containsIgnoreCase(String searchText, String queryText) {
        // Case-insensitive substring test that lowercases both sides with the default locale; for
        // example, "Alpha" against "PH" is true.
        if (searchText.toLowerCase().contains(queryText.toLowerCase())) return true;
        else return false;
    }

    public void filterEntities(String queryText) {
        Logger.d("filterList: %s", queryText);
        try {
            if (StringUtils.isBlankOrNull(queryText)) {
                filtering = false;
                filteredEntities = CollectionUtils.newArrayList();
            } else {
                List filtered = new ArrayList();
                for (EntityItem entity : (List<EntityItem>) entities) {
                    // && binds tighter than ||, so the other name is tested only when the entity
                    // has one; a match on either name keeps the entity.
                    if (containsIgnoreCase(entity.getName(), queryText) || entity.hasOtherName() && containsIgnoreCase(entity.getOtherName(), queryText)) filtered.add(entity);
                }
                filteredEntities = filtered;
                // With no matches the full list stays visible
                filtering = filtered.size() > 0;
            }
        } finally {
            // The adapter is refreshed even if filtering throws, so the list always redraws after
            // a query.
            adapter.notifyDataSetChanged();
        }
    }
}
