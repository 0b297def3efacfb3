/*
 * Describes a list group's child rows, their view types and expandability.
 */
package com.belbeza.lucid.mobile.app.views.features.model;

public interface ExpandableGroup<T> {

    int getChildCount();
    int getChildViewType(int childPosition);
    boolean isExpandable();
}
