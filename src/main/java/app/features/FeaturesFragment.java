/*
 * Shows a list of feature ids passed in the "_feature_ids" argument and returns the tapped one to
 * the calling activity. onCreate builds the adapter with a DataSource that reads featureIds
 * lazily, so replacing the list later is still seen. onCreateView attaches the adapter to a
 * vertical RecyclerView with dividers. A click puts the id from the row's tag into an RESULT_OK
 * result, then finishes the activity.
 */
package app.features;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.core.DimenResIds;
import app.core.ViewIds;

import app.support.ResourceUtils;
import app.support.ViewUtils;

import app.ui.binding.LinearRecyclerBinding;

import app.ui.data.DataSource;

import base.BaseFragment;
import fragments.FragmentView;

import ui.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class FeaturesFragment extends BaseFragment implements FragmentView {

    private LinearRecyclerBinding binding;

    private FeatureListAdapter adapter;
    /**
     * May end up null if the arguments lack the "_feature_ids" key; the data source then reports
     * zero items.
     */
    private List featureIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapter = new FeatureListAdapter(requireActivity());
        // The anonymous source reads the field on each call rather than capturing the current
        // list, so the assignment below still takes effect.
        adapter.setDataSource(new DataSource() {

            @Override
            public Integer getDataItemAt(int position) {
                return (Integer) featureIds.get(position);
            }

            @Override
            public int getDataCount() {
                return featureIds != null ? featureIds.size() : 0;
            }
        });
        adapter.setItemClickListener(this::onFeatureClicked);

        // Gives an empty list when no arguments exist.
        featureIds = new ArrayList();

        if (getArguments() != null) {
            // Bundle.getIntegerArrayList returns null when the key is absent, replacing the empty
            // list.
            featureIds = getArguments().getIntegerArrayList("_feature_ids");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = LinearRecyclerBinding.inflate(getLayoutInflater(), container, false);

        int verticalPadding = ResourceUtils.getDimensionPixelSize2(DimenResIds.DIVIDER_PADDING);

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        // The same pixel value is used for the start and end padding of each divider, with 0 as
        // the middle argument.
        binding.recyclerView.addItemDecoration(new DividerDecoration(requireActivity(), verticalPadding, 0, verticalPadding));
        binding.recyclerView.setAdapter(adapter);

        return binding.getRootView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Refreshes the list after the view exists, so ids loaded in onCreate are shown.
        adapter.notifyDataSetChanged();
    }

    private void onFeatureClicked(int position, View view) {

        // The id comes from the tag set by the adapter when binding, not from the position.
        int featureId = ViewUtils.getTagInt(view, ViewIds.ITEM_ID_TAG);

        // -1 is treated as no id, so no result is set; the caller then sees the default cancelled
        // result.
        if (featureId != -1) {

            Intent data = new Intent();
            data.putExtra("_item_id", featureId);
            requireActivity().setResult(Activity.RESULT_OK, data);
        }

        // The activity finishes on every click, with or without a result.
        requireActivity().finish();
    }
}
