/*
 * Tells DiffUtil how the list held by a FeatureDataSource maps onto a new list of Feature objects.
 * Items match when their ids are equal, and contents always count as unchanged, so a diff yields
 * only inserts, removals and moves, never change notifications.
 */
package com.belbeza.lucid.mobile.app.views.features.model;

import androidx.recyclerview.widget.DiffUtil;

import com.belbeza.lucid.mobile.core.model.Feature;

import java.util.List;

public class FeatureDiffCallback extends DiffUtil.Callback {

    private final FeatureDataSource mDataSource;
    private final List<Feature> mNewData;

    public FeatureDiffCallback(FeatureDataSource dataSource, List<Feature> newData) {
        mDataSource = dataSource;
        mNewData = newData;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // changes to an item's contents are ignored
        return true;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The data source must hold a Feature at every old position, or this cast throws.
        Feature oldFeature = (Feature)mDataSource.getDataItemAt(oldItemPosition);
        Feature newFeature = mNewData.get(newItemPosition);
        return oldFeature.getId() == newFeature.getId();
    }

    /**
     * Called by DiffUtil to get the payload that can be used to update to the new list position.
     *
     * @param oldItemPosition The position of the item in the old list
     * @param newItemPosition The position of the item in the new list
     * @return A payload object that represents the change between the two items.
     */
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks for a payload only when items match but contents differ, which
        // areContentsTheSame rules out, so this default is not reached.
        return super.getChangePayload(oldItemPosition, newItemPosition);
    }

    @Override
    public int getNewListSize() {
        return mNewData.size();
    }

    @Override
    public int getOldListSize() {
        // Read live from the data source, so the source must not change until the diff has been
        // dispatched.
        return mDataSource.getDataCount();
    }
}
