package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.Dao;
import com.belbeza.lucid.mobile.core.model.FeatureImage;

import java.sql.SQLException;
import java.util.List;

/**
 * Data access for the images of a feature.
 */
public interface FeatureImageDao extends Dao<FeatureImage, Integer> {

    List<FeatureImage> getImagesForFeature(int featureId) throws SQLException;
}
