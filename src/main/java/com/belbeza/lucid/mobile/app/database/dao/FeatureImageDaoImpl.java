/*
 * Loads the images stored for one feature through ORMLite, as FeatureImage rows, using the same
 * pattern as the entity and state image DAOs.
 */
package com.belbeza.lucid.mobile.app.database.dao;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.belbeza.lucid.mobile.core.model.FeatureImage;

import java.sql.SQLException;
import java.util.List;

/**
 * ORMLite DAO for feature images, in id order.
 */
public class FeatureImageDaoImpl extends BaseDaoImpl<FeatureImage, Integer> implements FeatureImageDao {

    public FeatureImageDaoImpl(ConnectionSource connectionSource, Class<FeatureImage> dataClass) throws SQLException {
        super(connectionSource, dataClass);
    }

    @Override
    public List<FeatureImage> getImagesForFeature(int featureId) throws SQLException {
        QueryBuilder<FeatureImage, Integer> queryBuilder = queryBuilder();
        // Filters on feature_id and sorts by ascending _id. A feature without images yields an
        // empty list.
        queryBuilder.where().eq("feature_id", featureId);
        return queryBuilder.orderBy("_id", true).query();
    }
}
