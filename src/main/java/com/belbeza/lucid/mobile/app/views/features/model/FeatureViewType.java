/*
 * Int constants for view modes and row view types; the two sets reuse 0 and 1, so never mix them.
 */
package com.belbeza.lucid.mobile.app.views.features.model;

public interface FeatureViewType {

    int VIEW_MODE_AVAILABLE = 0;
    int VIEW_MODE_SELECTIONS = 1;

    int VIEW_EMPTY = 0;
    int VIEW_HISTORY = 1;
    int VIEW_GROUPING = 2;
    int VIEW_FEATURE = 3;
    int VIEW_COMMENTS = 4;
    int VIEW_STATE = 5;
    int VIEW_INPUT = 6;

    int VIEW_MULTISTATE = 10;
    int VIEW_NUMERIC = 11;
}
