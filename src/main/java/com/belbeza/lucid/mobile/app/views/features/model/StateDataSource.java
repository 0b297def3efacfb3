/*
 * Gives per-group access to child rows: count, item and position by group and child index.
 */
package com.belbeza.lucid.mobile.app.views.features.model;

public interface StateDataSource {

    int getChildDataCount(int groupPosition);
    Object getChildDataItemAt(int groupPosition, int childPosition);
    int getChildDataItemPosition(int groupPosition, int childPosition);

}
