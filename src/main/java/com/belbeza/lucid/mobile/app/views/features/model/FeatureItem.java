/*
 * Wraps a Feature as an expandable group whose children are an optional comments row followed by
 * rows chosen by featureType: one input row when it is 2, one row per State when it is 1, none
 * otherwise. getChildCount, getChildViewType and isExpandable must agree on this layout, so a
 * change to one needs the same change in the others. States are not taken from the Feature and
 * stay null until setStates is called.
 */
package com.belbeza.lucid.mobile.app.views.features.model;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.State;

import java.util.List;

import mobile.util.StringUtils;

public class FeatureItem implements ExpandableGroup<State> {

    private int id;
    private int groupId;
    private byte featureType;
    private String name;
    private String comments;
    private String units;
    private String factSheetPath;
    private String thumbnailPath;
    /**
     * getStateCount and hasState treat null as no states, but getStates returns it as is.
     */
    private List<State> states;

    public FeatureItem(Feature feature) {
        this.id = feature.getId();
        this.featureType = feature.getFeatureType();
        this.groupId = feature.getGroupId();
        this.comments = feature.getComments();
        this.name = feature.getName();
        this.units = feature.getUnits();
        this.factSheetPath = feature.getFactSheetPath();
        this.thumbnailPath = feature.getThumbnailPath();
    }

    /**
     * Leaves every field at its default, for callers that fill the item through the setters.
     */
    protected FeatureItem() {

    }

    @Override
    public int getChildCount() {
        // Example: comments present and type 1 with 3 states gives 1+3=4 rows; type 2 without
        // comments gives 1; any other type gives just the comments row or nothing.
        int childCount = 0;
        if (hasComments()) {
            childCount++;
        }

        if ((2 == featureType)) {
           childCount++;
        } else if ((1 == featureType)) {
           childCount += getStateCount();
        }

        return childCount;
    }

    @Override
    public int getChildViewType(int position) {
        // the comments row, if any, comes before the feature's own rows
        if (position < (hasComments() ? 1 : 0)) {
            if (hasComments()) {
                return FeatureViewType.VIEW_COMMENTS;
            }
        } else if ((2 == featureType)) {
            return FeatureViewType.VIEW_INPUT;
        } else if ((1 == featureType)) {
            return FeatureViewType.VIEW_STATE;
        }

        // Reached for feature types other than 1 and 2, which have no rows of their own.
        return -1;
    }

    public String getComments() {
        return comments;
    }

    public String getFactSheetPath() {
        return factSheetPath;
    }

    public byte getFeatureType() {
        return featureType;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getStateCount() {
        if (null != states) {
            return states.size();
        }
        return 0;
    }

    public List<State> getStates() {
        return states;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getUnits() {
        return units;
    }

    public boolean hasComments() {
        return StringUtils.hasContent(comments);
    }

    public boolean hasFactsheet() {
        return StringUtils.hasContent(factSheetPath);
    }

    /**
     * Linear scan by state id; false when states is null, since the count is then 0.
     */
    public boolean hasState(int stateId) {
        for (int i = 0; i < getStateCount(); i++) {
            if (states.get(i).getId() == stateId) {
                return true;
            }
        }

        return false;
    }

    public boolean hasThumbnail() {
        return StringUtils.hasContent(thumbnailPath);
    }

    @Override
    public boolean isExpandable() {
        // Only these two types add rows beyond the comments row in getChildCount.
        return ((featureType == 1)
                || (featureType == 2));
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setFactSheetPath(String factSheetPath) {
        this.factSheetPath = factSheetPath;
    }

    public void setFeatureType(byte featureType) {
        this.featureType = featureType;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStates(List<State> states) {
        this.states = states;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
