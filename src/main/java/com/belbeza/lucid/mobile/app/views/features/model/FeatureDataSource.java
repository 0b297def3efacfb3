/*
 * Gives indexed access to feature list data and maps an int key back to a position.
 */
package com.belbeza.lucid.mobile.app.views.features.model;

import app.ui.data.DataSource;

public interface FeatureDataSource extends DataSource {

    @Override
    int getDataCount();

    @Override
    Object getDataItemAt(int position);

    int getDataItemPosition(int hashCode);
}
