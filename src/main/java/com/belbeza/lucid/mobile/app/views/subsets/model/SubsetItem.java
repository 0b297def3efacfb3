/*
 * Wraps one Subset for a list row together with an on-screen selection flag. It reports
 * SUBSET_TYPE as its view type.
 */
package com.belbeza.lucid.mobile.app.views.subsets.model;

import com.belbeza.lucid.mobile.core.model.Subset;

/**
 * A subset row and whether it is selected on screen.
 */
public class SubsetItem implements BaseItem {

    private final Subset subset;
    /**
     * Starts false. Only setSelected changes it, and the subset itself is fixed.
     */
    private boolean selected;

    public SubsetItem(Subset subset) {
        this.subset = subset;
    }

    public Subset getSubset() {
        return subset;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int getViewType() {
        return SUBSET_TYPE;
    }
}
