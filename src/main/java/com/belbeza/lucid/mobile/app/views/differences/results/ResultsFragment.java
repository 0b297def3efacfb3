/*
 * Shows results for one feature at a time across a fixed set of entities, with a read-only field
 * that opens a feature picker. onCreate reads the entity and feature ID lists from the arguments.
 * onViewCreated attaches the presenter, fills the field with the first feature name and loads that
 * feature. selectItem turns on the adapter placeholder and asks the presenter to load differences.
 * The DifferencesView callback showDifferences then replaces resultItems and turns the placeholder
 * off. The adapter reads resultItems through an anonymous DataSource, and a row click opens one
 * entity or a pager over all listed entities.
 */
package com.belbeza.lucid.mobile.app.views.differences.results;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.views.differences.model.ResultItem;

import base.BaseFragment;

import app.core.AppConfig;
import app.core.DimenResIds;
import app.core.LayoutIds2;
import app.core.ViewIds;

import app.ui.data.DataSource;

import app.ui.binding.InputFormBinding;

import ui.DividerDecoration;

import differences.DifferencesAdapter;
import differences.DifferencesPresenter;
import differences.DifferencesView;

import app.features.FeaturesResultContract;

import app.support.NameResolver;
import app.support.ResourceUtils;
import app.support.ViewUtils;

import logging.Logger;

import mobile.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ResultsFragment extends BaseFragment implements DifferencesView
{
    /**
     * Raw lists holding Integer IDs; onCreate always leaves both non-null.
     */
    private List       entityIds;
    private List       featureIds;
    private List       resultItems;

    /**
     * Feature titles in the same order as featureIds, so one index finds an ID and its name.
     */
    private List       featureNames;

    private DifferencesAdapter adapter;
    private DifferencesPresenter presenter;

    private InputFormBinding binding;



    // ----------------------------------------------------------------------
    // Feature picker...
    // ----------------------------------------------------------------------

    private final ActivityResultLauncher featurePickerLauncher = registerForActivityResult(new FeaturesResultContract(),
                                                     this::onFeatureSelected);

    private void setupFeatureSelector()
    {
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), LayoutIds2.dropdownItem);
        featureNames = new ArrayList();
        for (int featureId: (List<Integer>) featureIds)
        {
            featureNames.add(NameResolver.getFeatureTitle(featureId));
        }
        adapter.addAll(featureNames);
        // With no features the field stays empty; otherwise it shows the first name, which matches
        // the feature that onViewCreated loads first.
        if (!featureNames.isEmpty())
        {
            binding.inputField.setText((CharSequence) featureNames.get(0));
        }

        // Not focusable, so a tap opens no keyboard and only runs the click listener that launches
        // the picker.
        binding.inputField.setFocusable(false);
        binding.inputField.setOnClickListener((v) -> launchFeaturePicker(v));
    }



    private void launchFeaturePicker(View v)
    {
        // The launcher is registered as a field initializer, as the Activity Result API requires
        // before the fragment starts; the picker gets the full ID list and its answer arrives in
        // onFeatureSelected.
        featurePickerLauncher.launch(featureIds);
    }



    private void onFeatureSelected(Integer featureId)
    {
        Logger.d("onSelectFeature: %d", featureId);
        // indexOf matches by equals on the boxed Integer; an ID not in featureIds gives -1, and
        // the field and list are left as they were.
        int index = featureIds.indexOf(featureId);
        if (index != -1)
        {
            String featureName = (String) featureNames.get(index);
            binding.inputField.setText(featureName);
            selectItem(featureId.intValue());
        }
    }



    // ----------------------------------------------------------------------
    // Entity...
    // ----------------------------------------------------------------------

    private void onItemClicked(int position, View view)
    {
        // The entity ID comes from a tag on the clicked row view, not from the position.
        int itemId = ViewUtils.getTagInt(view, ViewIds.itemIdTag);
        openEntityView(itemId);
    }



    private void selectItem(int featureId)
    {
        try
        {
            // The finally block redraws the list even if loadDifferences throws, so the
            // placeholder always shows.
            adapter.setShowPlaceholder(true);

            presenter.loadDifferences(featureId, entityIds);
        }
        finally
        {
            adapter.notifyDataSetChanged();
        }
    }



    private void openEntityView(int itemId)
    {
        Logger.d("openEntityView: %d", itemId);

        if (AppConfig.isEntityPagerEnabled())
        {
            // Load all item IDs that we can display...
            ArrayList<Integer> itemIds = new ArrayList<>();
            // Collects every current result's entity ID in list order, so the pager gets the whole
            // list along with the clicked ID.
            for (int i = 0, max = resultItems.size(); i < max; i++)
            {
                int entityId = ((ResultItem) resultItems.get(i)).getEntityId();
                itemIds.add(entityId);
            }

            final Intent intent = new Intent(requireActivity(), EntityPagerActivity.class);
            intent.putExtra("_item_id", itemId);
            intent.putIntegerArrayListExtra("_item_ids", itemIds);
            startActivity(intent);
        }
        else
        {
            final Intent intent = new Intent(requireActivity(), EntityActivity.class);
            intent.putExtra("_item_id", itemId);
            startActivity(intent);
        }
    }



    // ----------------------------------------------------------------------
    // DifferencesView Implementation...
    // ----------------------------------------------------------------------

    @Override
    public void showDifferences(List resultItems)
    {
        try
        {
            adapter.setShowPlaceholder(false);

            // Keeps the given list itself; a null list shows zero rows through getDataCount.
            this.resultItems = resultItems;
        }
        finally
        {
            // Redraws even if something above throws, so the list never stays stale behind the
            // placeholder.
            adapter.notifyDataSetChanged();
        }
    }



    // ----------------------------------------------------------------------
    // BaseFragment Overrides...
    // ----------------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        presenter = new DifferencesPresenter();
        adapter = new DifferencesAdapter(requireActivity());

        // The adapter reads through this on every bind, so replacing resultItems and calling
        // notifyDataSetChanged is enough to refresh.
        adapter.setDataSource(new DataSource()
        {
            @Override
            public ResultItem getDataItemAt(int dataIndex)
            {
                return (ResultItem) resultItems.get(dataIndex);
            }

            @Override
            public int getDataCount()
            {
                return resultItems != null ? resultItems.size() : 0;
            }
        });
        adapter.setItemClickListener(this::onItemClicked);

        // Empty defaults mean later code never meets null, even when arguments or extras are
        // missing.
        entityIds = new ArrayList<Integer>();
        featureIds = new ArrayList<Integer>();
        if (getArguments() != null)
        {
            ArrayList<Integer> argEntityIds  = getArguments().getIntegerArrayList("_entity_ids");
            ArrayList<Integer> argFeatureIds = getArguments().getIntegerArrayList("_feature_ids");
            if (argEntityIds != null)
            {
                entityIds = argEntityIds;
            }
            if (argFeatureIds != null)
            {
                featureIds = argFeatureIds;
            }
        }
        // Starts empty so the row count is 0 before the first load returns.
        resultItems = new ArrayList<ResultItem>();
    }



    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container,
                             final Bundle savedInstanceState)
    {
        binding = InputFormBinding.inflate(getLayoutInflater(), container, false);

        int divLeftPadding = ResourceUtils.getDimensionPixelSize2(DimenResIds.dividerInset);
        binding.resultsList.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.resultsList.addItemDecoration(new DividerDecoration(getContext(), divLeftPadding,
                                                          0,
                                                          divLeftPadding));
        // The adapter is created once in onCreate and reattached each time the view is rebuilt.
        binding.resultsList.setAdapter(adapter);

        return binding.getRootView();
    }



    @Override
    public void onDestroyView()
    {
        // Detached before the view goes away, paired with attachView in onViewCreated, so results
        // are not delivered to a destroyed binding.
        presenter.detachView();
        super.onDestroyView();
    }



    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        presenter.attachView(this);

        // Needs featureIds from onCreate and the binding from onCreateView, both already set at
        // this point.
        setupFeatureSelector();

        // For example, featureIds [7, 3] loads feature 7 to match the name shown; an empty list
        // passes -1 to the presenter.
        int featureId = CollectionUtils.isNotEmpty(featureIds) ? (int) featureIds.get(0) : -1;
        selectItem(featureId);
    }
}
