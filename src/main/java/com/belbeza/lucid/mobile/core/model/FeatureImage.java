/*
 * Maps a row of feature_image, adding to BaseImage's columns the feature_id that ties the image to
 * its feature.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.dao.FeatureImageDaoImpl;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An image of a feature.
 */
@DatabaseTable(tableName = "feature_image", daoClass = FeatureImageDaoImpl.class)
public class FeatureImage extends BaseImage {

    @DatabaseField(columnName = "feature_id")
    private int featureId;

    public int getFeatureId() {
        return featureId;
    }
}
